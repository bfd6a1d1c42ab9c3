package com.ralsatix.xiaoxiao.net.socketbean;

/**
 * Both unread counts frame from the socket (type "counts").
 */
public class S1006Bean2 {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int fabulous;
        private int comment;

        public int getFabulous() {
            return fabulous;
        }

        public int getComment() {
            return comment;
        }
    }
}
