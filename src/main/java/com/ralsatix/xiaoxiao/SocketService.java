package com.ralsatix.xiaoxiao;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保持聊天连接：启动时让 MainActivity 连上聊天服务器（已连上时不再连）
 */
public class SocketService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().initSocket();
        }
        return START_STICKY;
    }
}
