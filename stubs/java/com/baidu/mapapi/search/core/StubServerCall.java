// Stand-in helper of the search SDK's searches: a GET to the stand-in server, whose url is the
// system property "xiaoxiao.server" (the app's server setting; without it this call uses "http://127.0.0.1:8080/"),
// read at each call. The JSON answer, parsed, is handed over on the main thread; null when the
// call failed.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class StubServerCall {

    public interface Receiver<T> {
        void receive(T answer);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** GET path with the query's name/value pairs (a null value goes as ""). */
    public static <T> void get(String path, final Class<T> type, final Receiver<T> receiver, String... query) {
        HttpUrl.Builder url = HttpUrl.parse(System.getProperty("xiaoxiao.server", "http://127.0.0.1:8080/") + path).newBuilder();
        for (int i = 0; i < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1] == null ? "" : query[i + 1]);
        }
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(receiver, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    deliver(receiver, new Gson().fromJson(body.string(), type));
                }
            }
        });
    }

    private static <T> void deliver(final Receiver<T> receiver, final T answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.receive(answer);
            }
        });
    }
}
