/*
 * Reply of getGoods and searchGoods: a code and a list of goods, each with id, name, image, money,
 * active and url, filled by Gson from JSON fields of the same names.
 */
package com.sollalor.pifu.api;

import java.util.List;

public class GoodsBean {
    private int code;
    private String msg;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private int id;
        private String name;
        private String image;
        /**
         * money and active are ints, shown by SearchResultActivity after "金币" and "活跃度".
         */
        private int money;
        private int active;
        private String url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getMoney() {
            return money;
        }

        public int getActive() {
            return active;
        }

        public String getUrl() {
            return url;
        }
    }
}
