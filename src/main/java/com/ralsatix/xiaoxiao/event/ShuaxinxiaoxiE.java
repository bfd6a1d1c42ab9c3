package com.ralsatix.xiaoxiao.event;

/**
 * Holds the raw JSON of a chat list frame.
 */
public class ShuaxinxiaoxiE {
    private String data;

    public ShuaxinxiaoxiE(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
