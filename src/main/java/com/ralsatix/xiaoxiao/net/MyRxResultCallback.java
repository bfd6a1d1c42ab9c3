/*
 * Novate generic callback whose response check never fails.
 */
package com.ralsatix.xiaoxiao.net;

import com.tamic.novate.callback.RxGenericsCallback;

import okhttp3.ResponseBody;

public abstract class MyRxResultCallback<T> extends RxGenericsCallback<T, ResponseBody> {
    @Override
    public boolean isReponseOk(Object tag, ResponseBody responseBody) {
        return true;
    }
}
