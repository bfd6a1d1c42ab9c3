package com.ralsatix.xiaoxiao.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and, at BODY, the response body. The body is read with peekBody, so the
 * caller can still read it.
 */
public class LoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    public enum Level {
        NONE, BODY
    }

    private final Logger logger;
    private Level level = Level.NONE;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        // The query is left out of the line: it may hold the login token.
        logger.log("--> " + request.method() + " " + request.url().newBuilder().query(null).build());
        Response response = chain.proceed(request);
        logger.log("<-- " + response.code() + " " + response.request().url().newBuilder().query(null).build());
        if (level == Level.BODY) {
            logger.log(response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
