/*
 * Single activity that hosts the fragment stack and keeps session state: login, user info,
 * categories and location, set by callers, plus like and comment counts taken from the socket. It
 * also owns one WebSocket to the chat server, opened lazily by initSocket with the login token.
 * Text sent before the socket opens is queued and flushed on open. Incoming frames are handled on
 * the main thread: they are posted to EventBus by their "type", or handed to the oldest waiting
 * callback. Callers must set the login bean before anything reaches initSocket.
 */
package com.ralsatix.xiaoxiao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.ralsatix.xiaoxiao.event.DianzanliebiaoE;
import com.ralsatix.xiaoxiao.event.DianzanliebiaoE2;
import com.ralsatix.xiaoxiao.event.ShuaxinxiaoxiE;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.bean.DizhiBean;
import com.ralsatix.xiaoxiao.net.bean.FenleiBean;
import com.ralsatix.xiaoxiao.net.bean.LoginBean;
import com.ralsatix.xiaoxiao.net.bean.UserInfoBean;
import com.ralsatix.xiaoxiao.net.socketbean.S1005Bean;
import com.ralsatix.xiaoxiao.net.socketbean.S1006Bean2;
import com.ralsatix.xiaoxiao.net.socketbean.ShouxiaoxiE;
import com.ralsatix.xiaoxiao.view.BaseFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class MainActivity extends SupportActivity {
    /**
     * Set in onCreate; null before the activity is first created.
     */
    private static MainActivity instance;

    private LoginBean loginBean;
    private UserInfoBean userInfoBean;
    private FenleiBean fenleiBean;
    private DizhiBean dizhiBean;
    /**
     * Like and comment counts as strings, taken from the latest "counts" frame; null until one
     * arrives.
     */
    private String zannum;
    private String pinglunnum;

    private WebSocket webSocket;
    /**
     * True once onOpen has run on the main thread; until then sendSocket queues frames in
     * weifasong.
     */
    private boolean yilianjie;
    /**
     * Frames sent before the connection opens; they are sent in order and the list is cleared in
     * onOpen.
     */
    private final List<String> weifasong = new ArrayList<>();
    /**
     * Callbacks waiting for a reply, in send order; each frame whose type matches no known case
     * completes the oldest one.
     */
    private final List<MyOnNext> dengdai = new ArrayList<>();
    /**
     * OkHttp calls the listener on its own thread, so each callback is posted here and the queue,
     * the flag and the counts are only touched on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        loadRootFragment(R.id.fl_container, BaseFragment.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webSocket != null) {
            // Closes with the normal-closure code 1000 and drops the reference, so a later
            // initSocket opens a new socket instead of returning early.
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    /**
     * 连接聊天服务器，连接带着登录的 token
     */
    public void initSocket() {
        // Only one socket is created, so repeated calls return here, including the one each queued
        // sendSocket makes before the connection opens.
        if (webSocket != null) {
            return;
        }
        // Needs loginBean set first, because the token from its data goes into the query string.
        Request request = new Request.Builder()
                .url(Host.SOCKET_URL + "?token=" + loginBean.getData().getToken())
                .build();
        webSocket = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                // Setting the flag and flushing in the same posted task means a later sendSocket
                // either lands in the queue before the flush or goes straight to the socket after
                // it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        yilianjie = true;
                        for (String s : weifasong) {
                            webSocket.send(s);
                        }
                        weifasong.clear();
                    }
                });
            }

            @Override
            public void onMessage(WebSocket socket, final String text) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        shoudaoxiaoxi(text);
                    }
                });
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                Logger.t("socket").e("连接失败：" + t);
            }
        });
    }

    /**
     * Routes a frame by its "type" field. Chat list and message frames go out as raw text, unread
     * and counts frames are parsed into beans first, and counts also update zannum and pinglunnum.
     */
    private void shoudaoxiaoxi(String text) {
        Logger.t("socket").i("收到：" + text);
        JsonObject json = new Gson().fromJson(text, JsonObject.class);
        String type = json.get("type").getAsString();
        switch (type) {
            case "chatlist":
                EventBus.getDefault().post(new ShuaxinxiaoxiE(text));
                break;
            case "unread":
                EventBus.getDefault().post(new DianzanliebiaoE(new Gson().fromJson(text, S1005Bean.class)));
                break;
            case "counts":
                S1006Bean2 s1006Bean2 = new Gson().fromJson(text, S1006Bean2.class);
                // Concatenating with an empty string turns the number into text, e.g. 3 becomes
                // "3".
                zannum = "" + s1006Bean2.getData().getFabulous();
                pinglunnum = "" + s1006Bean2.getData().getComment();
                EventBus.getDefault().post(new DianzanliebiaoE2(s1006Bean2));
                break;
            case "message":
                EventBus.getDefault().post(new ShouxiaoxiE(text));
                break;
            default:
                // Any other type is treated as a reply: the oldest callback is removed and
                // receives the raw text, and when no callback is waiting the frame is dropped.
                if (!dengdai.isEmpty()) {
                    dengdai.remove(0).onNext(text);
                }
                break;
        }
    }

    public void sendSocket(String send) {
        // Sends at once when connected; otherwise it queues the frame and makes sure a connection
        // is being opened.
        if (yilianjie) {
            webSocket.send(send);
        } else {
            weifasong.add(send);
            initSocket();
        }
    }

    public void sendSocket(String send, MyOnNext myOnNext) {
        // The callback is queued before sending, so it is in place when the reply arrives; replies
        // are matched only by order, not by anything inside the frame.
        dengdai.add(myOnNext);
        sendSocket(send);
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public FenleiBean getFenleiBean() {
        return fenleiBean;
    }

    public void setFenleiBean(FenleiBean fenleiBean) {
        this.fenleiBean = fenleiBean;
    }

    public DizhiBean getDizhiBean() {
        return dizhiBean;
    }

    public void setDizhiBean(DizhiBean dizhiBean) {
        this.dizhiBean = dizhiBean;
    }

    /**
     * Null until the first counts frame has been handled.
     */
    public String getZannum() {
        return zannum;
    }

    public String getPinglunnum() {
        return pinglunnum;
    }
}
