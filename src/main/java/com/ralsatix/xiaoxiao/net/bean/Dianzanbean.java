/*
 * Reply pairing an int code with a single int data value.
 */
package com.ralsatix.xiaoxiao.net.bean;

public class Dianzanbean {

    private int code;
    private int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
