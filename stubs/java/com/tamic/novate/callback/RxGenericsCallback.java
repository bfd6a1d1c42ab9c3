// Stand-in for Novate's RxGenericsCallback: a ResponseCallback that reads the JSON body into T with Gson.
package com.tamic.novate.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public abstract class RxGenericsCallback<T, E> extends ResponseCallback<T, E> {

    @Override
    public T onHandleResponse(ResponseBody response) throws Exception {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return new Gson().fromJson(response.string(), ((ParameterizedType) type).getActualTypeArguments()[0]);
    }
}
