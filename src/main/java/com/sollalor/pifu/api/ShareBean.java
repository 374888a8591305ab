/*
 * Reply of getShare: a code and one data object holding a value string.
 */
package com.sollalor.pifu.api;

public class ShareBean {
    private int code;
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
