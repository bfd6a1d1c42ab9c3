/*
 * Builds the Novate HTTP clients for the app server and the map service. Each getter rebuilds the
 * shared static client from the application's base context and the current Host root, then returns
 * it. A new client therefore replaces the previous one on every call. Callers that kept an earlier
 * instance go on using their old base URL.
 */
package com.ralsatix.xiaoxiao.net;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.tamic.novate.Novate;
import com.ralsatix.xiaoxiao.App;

import okhttp3.Interceptor;

public class NovateCreator {


    private static Novate novate;
    private static Novate novate2;

    /**
     * Replaces the static client with one that has cookies, cache and Novate's own logging turned
     * off, and that logs through the flag-0 interceptor instead.
     */
    public static void initNovate(Context mContext, String base_url) {
        novate = new Novate.Builder(mContext)
                .addCookie(false)
                .addCache(false)
                .baseUrl(base_url)
                .addLog(false)
                .addInterceptor(getInterceptor(0))
                .build();
    }

    /**
     * Synchronized so that the rebuild and the read of the shared field cannot interleave with a
     * getNovate2 call. For example, getNovate2 followed by getNovate gives a map-rooted client
     * first and then a client rooted at BASE_URL.
     */
    public static synchronized Novate getNovate() {
        initNovate(App.getInstance().getBaseContext(), Host.BASE_URL);
        return novate;
    }

    /**
     * Rebuilds the same shared field with MAP_URL, so the returned client is rooted at the map
     * service.
     */
    public static synchronized Novate getNovate2() {
        initNovate(App.getInstance().getBaseContext(), Host.MAP_URL);
        return novate;
    }


    /**
     * Flag 0 gives a LoggingInterceptor set to its BODY level, which writes each message through
     * Logger under the tag NET. Any other flag returns null.
     */
    public static Interceptor getInterceptor(int intFlag) {
        Interceptor mInterceptor = null;
        switch (intFlag) {
            case 0:
                LoggingInterceptor loggingInterceptor = new LoggingInterceptor(new LoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Logger.t("NET").i(message);
                    }
                });
                loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
                mInterceptor = loggingInterceptor;
                break;
        }
        return mInterceptor;
    }
}
