/*
 * Single-method callback that receives a response as a raw JSON string.
 */
package com.ralsatix.xiaoxiao.net;

public interface MyOnNext {
    void onNext(String json);
}
