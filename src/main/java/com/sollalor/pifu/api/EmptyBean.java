/*
 * Reply of calls that return only a code, a msg and a string data.
 */
package com.sollalor.pifu.api;

public class EmptyBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
