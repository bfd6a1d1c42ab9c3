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
    public static void getLiebiao() {
        LIaotianliebiao ss = new LIaotianliebiao("chatlist");
        String send = new Gson().toJson(ss);
        MainActivity.getInstance().sendSocket(send);
    }

    public static void fasong(FasongBean ss) {
        String send = new Gson().toJson(ss);
        Logger.t("socket").i("发送参数：" + send);
        MainActivity.getInstance().sendSocket(send);
    }

    public static void huoquduihua(HuoquduihuaBean ss, MyOnNext myOnNext) {
        String send = new Gson().toJson(ss);
        MainActivity.getInstance().sendSocket(send, myOnNext);
    }


    public static void dianzan(DianzanBean ss) {
        String send = new Gson().toJson(ss);
        Logger.t("socket").i("发送参数：" + send);
        MainActivity.getInstance().sendSocket(send);
    }

    public static void pinglun(DianzanBean ss) {
        String send = new Gson().toJson(ss);
        Logger.t("socket").i("发送参数：" + send);
        MainActivity.getInstance().sendSocket(send);
    }

    public static void dianzanList(MyOnNext ss) {
        String send = new Gson().toJson(new DianzanListBean());
        Logger.t("socket").i("发送参数：" + send);
        MainActivity.getInstance().sendSocket(send, ss);
    }

    public static void pinglunList(MyOnNext ss) {
        String send = new Gson().toJson(new PinglunListBean());
        Logger.t("socket").i("发送参数：" + send);
        MainActivity.getInstance().sendSocket(send, ss);
    }


}
