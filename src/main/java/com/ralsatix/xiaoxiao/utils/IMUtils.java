/*
 * Sends chat and notification requests over the app's socket through MainActivity's singleton.
 * Each method serializes a bean or a fixed request object with Gson and passes the JSON to
 * sendSocket. The methods that take a MyOnNext pass it to the two-argument sendSocket overload.
 * All of them except getLiebiao and huoquduihua log the outgoing JSON under the tag socket.
 */
package com.ralsatix.xiaoxiao.utils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.socketbean.DianzanBean;
import com.ralsatix.xiaoxiao.net.socketbean.DianzanListBean;
import com.ralsatix.xiaoxiao.net.socketbean.FasongBean;
import com.ralsatix.xiaoxiao.net.socketbean.HuoquduihuaBean;
import com.ralsatix.xiaoxiao.net.socketbean.PinglunListBean;
import com.ralsatix.xiaoxiao.sendjson.LIaotianliebiao;

public class IMUtils {
    /**
     * Sends {"type":"chatlist"} and passes no callback.
     */
    public static void getLiebiao() {
        String send = new Gson().toJson(new LIaotianliebiao("chatlist"));
        MainActivity.getInstance().sendSocket(send);
    }

    public static void fasong(FasongBean fasongBean) {
        String send = new Gson().toJson(fasongBean);
        Logger.t("socket").i("发送参数：" + send);
        MainActivity.getInstance().sendSocket(send);
    }

    /**
     * Unlike the other methods that take a callback, it does not log the request before sending.
     */
    public static void huoquduihua(HuoquduihuaBean huoquduihuaBean, MyOnNext myOnNext) {
        String send = new Gson().toJson(huoquduihuaBean);
        MainActivity.getInstance().sendSocket(send, myOnNext);
    }


    public static void dianzan(DianzanBean dianzanBean) {
        String send = new Gson().toJson(dianzanBean);
        Logger.t("socket").i("发送参数：" + send);
        MainActivity.getInstance().sendSocket(send);
    }

    /**
     * Sends exactly what dianzan sends; only the method name differs.
     */
    public static void pinglun(DianzanBean dianzanBean) {
        String send = new Gson().toJson(dianzanBean);
        Logger.t("socket").i("发送参数：" + send);
        MainActivity.getInstance().sendSocket(send);
    }

    /**
     * Builds a new DianzanListBean for each call, so the request carries only that bean's default
     * field values.
     */
    public static void dianzanList(MyOnNext myOnNext) {
        String send = new Gson().toJson(new DianzanListBean());
        Logger.t("socket").i("发送参数：" + send);
        MainActivity.getInstance().sendSocket(send, myOnNext);
    }

    public static void pinglunList(MyOnNext myOnNext) {
        String send = new Gson().toJson(new PinglunListBean());
        Logger.t("socket").i("发送参数：" + send);
        MainActivity.getInstance().sendSocket(send, myOnNext);
    }


}
