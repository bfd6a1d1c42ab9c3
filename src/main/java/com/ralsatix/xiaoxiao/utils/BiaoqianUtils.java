/*
 * Looks up first-level tags in the category data held by MainActivity's singleton. Each lookup
 * scans that list in order and returns the first entry whose level is 1 and whose id or title
 * matches. If the data is null or nothing matches, it falls back to id 0 with an empty title.
 */
package com.ralsatix.xiaoxiao.utils;

import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.net.bean.BiaoqianBean;
import com.ralsatix.xiaoxiao.net.bean.FenleiBean;

public class BiaoqianUtils {

    /**
     * Compares by turning the integer id into a string, so an id of 12 matches "12" but not "012"
     * or " 12".
     */
    public static BiaoqianBean getBiaoqianByid(String id) {
        if (MainActivity.getInstance().getFenleiBean() != null) {
            for (FenleiBean.DataBean bean : MainActivity.getInstance().getFenleiBean().getData()) {
                if ((bean.getId() + "").equals(id)) {
                    // Entries at other levels are skipped even when their id matches.
                    if (bean.getLevel() == 1) {
                        return new BiaoqianBean(bean.getId() + "", bean.getTitle());
                    }
                }
            }
            // Fallback tag with id 0 and an empty title, used both when no entry matches and when
            // the data is missing.
            return new BiaoqianBean("0", "");
        } else {
            return new BiaoqianBean("0", "");
        }
    }

    public static BiaoqianBean getBiaoqianByName(String name) {
        if (MainActivity.getInstance().getFenleiBean() != null) {
            for (FenleiBean.DataBean bean : MainActivity.getInstance().getFenleiBean().getData()) {
                if (bean.getTitle().equals(name)) {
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

    /**
     * Same scan as getBiaoqianByName but returns only the id, with 0 meaning not found.
     */
    public static int getBiaoqianIDByName(String name) {
        if (MainActivity.getInstance().getFenleiBean() != null) {
            for (FenleiBean.DataBean bean : MainActivity.getInstance().getFenleiBean().getData()) {
                if (bean.getTitle().equals(name)) {
                    if (bean.getLevel() == 1) {
                        return bean.getId();
                    }
                }
            }
            return 0;
        } else {
            return 0;
        }
    }
}
