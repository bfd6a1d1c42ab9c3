package com.ralsatix.xiaoxiao.utils;

import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.net.bean.BiaoqianBean;
import com.ralsatix.xiaoxiao.net.bean.FenleiBean;

public class BiaoqianUtils {

    public static BiaoqianBean getBiaoqianByid(String s) {
        if (MainActivity.getInstance().getFenleiBean() != null) {
            for (FenleiBean.DataBean bean : MainActivity.getInstance().getFenleiBean().getData()) {
                if ((bean.getId() + "").equals(s)) {
                    if (bean.getLevel() == 1) {
                        return new BiaoqianBean(bean.getId() + "", bean.getTitle());
                    }
                }
            }
            return new BiaoqianBean("0", "");
        } else {
            return new BiaoqianBean("0", "");
        }
    }

    public static BiaoqianBean getBiaoqianByName(String s) {
        if (MainActivity.getInstance().getFenleiBean() != null) {
            for (FenleiBean.DataBean bean : MainActivity.getInstance().getFenleiBean().getData()) {
                if (bean.getTitle().equals(s)) {
                    if (bean.getLevel() == 1) {
                        return new BiaoqianBean(bean.getId() + "", bean.getTitle());
                    }
                }
            }
            return new BiaoqianBean("0", "");
        } else {
            return new BiaoqianBean("0", "");
        }
    }

    public static int getBiaoqianIDByName(String s) {
        if (MainActivity.getInstance().getFenleiBean() != null) {
            for (FenleiBean.DataBean bean : MainActivity.getInstance().getFenleiBean().getData()) {
                if (bean.getTitle().equals(s)) {
                    if (bean.getLevel() == 1) {
                        return Integer.parseInt(new BiaoqianBean(bean.getId() + "", bean.getTitle()).getId());
                    }
                }
            }
            return Integer.parseInt(new BiaoqianBean("0", "").getId());
        } else {
            return Integer.parseInt(new BiaoqianBean("0", "").getId());
        }
    }
}
