/*
 * Category list reply: each entry has an id, a title and an int level. MainActivity stores one as
 * session state.
 */
package com.ralsatix.xiaoxiao.net.bean;

import java.util.List;

public class FenleiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private int level;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getLevel() {
            return level;
        }
    }
}
