// Stand-in for Novate's ResponseCallback: the callback of a request; onHandleResponse turns the body into T.
package com.tamic.novate.callback;

import com.tamic.novate.Throwable;

import okhttp3.Call;
import okhttp3.ResponseBody;

public abstract class ResponseCallback<T, E> {

    /** Called on the calling thread before the request goes out. */
    public void onStart(Object tag) {
    }

    public boolean isReponseOk(Object tag, ResponseBody responseBody) {
        return true;
    }

    /** Runs on the network thread. */
    public abstract T onHandleResponse(ResponseBody response) throws Exception;

    public abstract void onNext(Object tag, Call call, T response);

    public abstract void onError(Object tag, Throwable e);

    public abstract void onCancel(Object tag, Throwable e);

    public void onCompleted(Object tag) {
    }
}
