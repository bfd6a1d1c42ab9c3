package com.ralsatix.xiaoxiao.net.socketbean;

/**
 * Holds the raw JSON of a new-message frame.
 */
public class ShouxiaoxiE {
    private String data;

    public ShouxiaoxiE(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
