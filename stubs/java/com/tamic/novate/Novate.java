// Stand-in for Novate's Novate: form GET/POST and multipart upload over one OkHttpClient; callbacks on the main thread.
package com.tamic.novate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tamic.novate.callback.ResponseCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Novate {
    private final OkHttpClient client;
    private final HttpUrl baseUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Novate(OkHttpClient client, String baseUrl) {
        this.client = client;
        this.baseUrl = HttpUrl.get(baseUrl);
    }

    /** GET; the map goes out as query parameters. */
    public <T> void rxGet(String url, Map<String, Object> maps, ResponseCallback<T, ResponseBody> callback) {
        HttpUrl.Builder builder = baseUrl.resolve(url).newBuilder();
        for (Map.Entry<String, Object> entry : maps.entrySet()) {
            builder.addQueryParameter(entry.getKey(), text(entry.getValue()));
        }
        execute(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    /** POST; the map goes out as form fields. */
    public <T> void rxPost(String url, Map<String, Object> fields, ResponseCallback<T, ResponseBody> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            form.add(entry.getKey(), text(entry.getValue()));
        }
        execute(new Request.Builder().url(baseUrl.resolve(url)).post(form.build()).build(), callback);
    }

    /** POST multipart/form-data with the one part. */
    public <T> void RxUploadWithPart(String url, MultipartBody.Part part, ResponseCallback<T, ResponseBody> callback) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addPart(part).build();
        execute(new Request.Builder().url(baseUrl.resolve(url)).post(body).build(), callback);
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private <T> void execute(Request request, final ResponseCallback<T, ResponseBody> callback) {
        final Object tag = request.url().toString();
        callback.onStart(tag);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            callback.onCancel(tag, new Throwable(e));
                        } else {
                            callback.onError(tag, new Throwable(e));
                        }
                        callback.onCompleted(tag);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final int code = response.code();
                T result = null;
                Exception failure = null;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        failure = new IOException("HTTP " + code);
                    } else if (!callback.isReponseOk(tag, body)) {
                        failure = new IOException("response not ok");
                    } else {
                        result = callback.onHandleResponse(body);
                    }
                } catch (Exception e) {
                    failure = e;
                }
                final T value = result;
                final Exception error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            callback.onError(tag, new Throwable(error));
                        } else {
                            callback.onNext(tag, call, value);
                        }
                        callback.onCompleted(tag);
                    }
                });
            }
        });
    }

    public static final class Builder {
        private final OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        private String baseUrl;

        /**
         * The context is ignored in this stub, unlike Novate, which keeps it for its cache and
         * cookie setup.
         */
        public Builder(Context context) {
        }

        /**
         * addCookie, addCache and addLog ignore their flag in this stub, whereas the Builder in
         * Novate turns on cookie handling, response caching and request logging with them.
         */
        public Builder addCookie(boolean isCookie) {
            return this;
        }

        public Builder addCache(boolean isCache) {
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addLog(boolean isLog) {
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            okBuilder.addInterceptor(interceptor);
            return this;
        }

        public Novate build() {
            return new Novate(okBuilder.build(), baseUrl);
        }
    }
}
