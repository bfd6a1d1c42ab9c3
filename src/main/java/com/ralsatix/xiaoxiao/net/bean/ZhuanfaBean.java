/*
 * A flat response of a status code, a message and an int result in data, all read-only.
 */
package com.ralsatix.xiaoxiao.net.bean;

public class ZhuanfaBean {

    private int code;
    private String msg;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
