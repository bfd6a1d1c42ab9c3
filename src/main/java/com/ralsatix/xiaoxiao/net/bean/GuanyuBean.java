/*
 * Reply whose data holds a single body string.
 */
package com.ralsatix.xiaoxiao.net.bean;

public class GuanyuBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String body;

        public String getBody() {
            return body;
        }
    }
}
