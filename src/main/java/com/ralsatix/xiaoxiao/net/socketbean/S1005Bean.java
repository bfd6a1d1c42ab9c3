/*
 * Here data is one object, not a list: the notice kind in system_type and its unread
 * message_count, which reads as 0 when unset.
 */
package com.ralsatix.xiaoxiao.net.socketbean;

/**
 * One unread count frame from the socket (type "unread").
 */
public class S1005Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String system_type;
        private int message_count;

        public String getSystem_type() {
            return system_type;
        }

        public int getMessage_count() {
            return message_count;
        }
    }
}
