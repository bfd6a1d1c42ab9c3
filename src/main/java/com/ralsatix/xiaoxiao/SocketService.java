/*
 * Service without binding: onBind returns null, so it can be started but not bound, and it opens
 * no connection itself.
 */
package com.ralsatix.xiaoxiao;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 聊天服务：首页启动它，连接由 MainActivity.initSocket() 建立
 */
public class SocketService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
