/*
 * Reply of getConfig: a code and a list of entries, each an image string and a value string,
 * filled by Gson.
 */
package com.sollalor.pifu.api;

import java.util.List;

public class ConfigBean {
    private int code;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String image;
        private String value;

        public String getImage() {
            return image;
        }

        public String getValue() {
            return value;
        }
    }
}
