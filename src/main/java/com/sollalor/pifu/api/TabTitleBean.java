/*
 * Reply of getGoodsCate: a code and a list of categories, each an int id and a name.
 */
package com.sollalor.pifu.api;

import java.util.List;

public class TabTitleBean {
    private int code;
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
