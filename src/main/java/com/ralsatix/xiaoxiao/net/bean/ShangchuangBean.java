/*
 * Result of an upload: data holds the stored item's id and url, both strings, and stays null when
 * never set.
 */
package com.ralsatix.xiaoxiao.net.bean;

public class ShangchuangBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
