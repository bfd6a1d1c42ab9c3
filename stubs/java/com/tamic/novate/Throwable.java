// Stand-in for Novate's Throwable: the error handed to onError/onCancel, with a code (HTTP status, or -1).
package com.tamic.novate;

public class Throwable extends java.lang.Exception {
    private final int code;

    public Throwable(java.lang.Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
