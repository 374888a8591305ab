package com.sollalor.pifu.api;

/** WeChat pay result posted on EventBus: 1 paid, -1 error, -2 cancelled. */
public class WxPayResult {
    /**
     * Set once in the constructor and never changed.
     */
    private final int code;

    public WxPayResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
