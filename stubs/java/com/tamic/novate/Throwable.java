// Stand-in for Novate's Throwable: the error handed to onError/onCancel.
package com.tamic.novate;

public class Throwable extends java.lang.Exception {

    public Throwable(java.lang.Throwable cause) {
        super(cause);
    }
}
