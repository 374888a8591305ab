/*
 * Gson fills this from the getArticles reply: a list of articles, each with an id, title, read
 * count, image and content.
 */
package com.sollalor.pifu.api;

import java.util.List;

public class ArticleBean {
    private int code;
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * Also the data type of ArticleDetailBean, which holds a single one of these.
     */
    public static class DataDTO {
        private int id;
        private String title;
        private int readNum;
        private String image;
        private String content;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getReadNum() {
            return readNum;
        }

        public String getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }
    }
}
