/*
 * Reply of getUser, login and setName: a code, a msg and one user. NickNameActivity stores the
 * user part as JSON under "userData", and other screens read it back.
 */
package com.sollalor.pifu.api;

public class UserBean {
    private int code;
    private String msg;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * Boxed, so a field absent from the JSON stays null instead of 0.
         */
        private Integer id;
        private String name;
        private Integer money;
        private Integer active;
        /** id of the user who invited this one, 0 for none */
        private int invite;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getMoney() {
            return money;
        }

        public Integer getActive() {
            return active;
        }

        public int getInvite() {
            return invite;
        }
    }
}
