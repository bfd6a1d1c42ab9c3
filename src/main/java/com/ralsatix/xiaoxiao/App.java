/*
 * Sets up the application at launch: keeps a static handle to itself, registers the Android log
 * adapter and initialises the permission library. When the server system property is set, it
 * points the base, map and socket URLs of Host at that server.
 */
package com.ralsatix.xiaoxiao;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.qw.soul.permission.SoulPermission;
import com.ralsatix.xiaoxiao.net.Host;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        SoulPermission.init(this);
        // 服务器地址：系统属性 xiaoxiao.server 指向本机的服务器
        String server = System.getProperty("xiaoxiao.server");
        if (server != null) {
            Host.BASE_URL = server;
            Host.MAP_URL = server + "map/";
            // Only a leading "http" is replaced, so http becomes ws and https becomes wss, and
            // "socket" is appended to the server value.
            Host.SOCKET_URL = server.replaceFirst("^http", "ws") + "socket";
        }
    }
}
