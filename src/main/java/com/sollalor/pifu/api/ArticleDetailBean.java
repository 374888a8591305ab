/*
 * Reply of getArticle: a code, a msg for failures and one article as ArticleBean.DataDTO.
 */
package com.sollalor.pifu.api;

public class ArticleDetailBean {
    private int code;
    private String msg;
    private ArticleBean.DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArticleBean.DataDTO getData() {
        return data;
    }
}
