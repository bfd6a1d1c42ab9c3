/*
 * Each history record holds the author's int id, the text, a message type string and a creation
 * time string; data stays null when never set.
 */
package com.ralsatix.xiaoxiao.net.socketbean;

import java.util.List;

/**
 * Conversation history frame from the socket (type "history"), newest first.
 */
public class LiaotianjiluBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int user_id;
        private String message;
        private String message_type;
        /**
         * Kept as the raw string received; nothing in this class parses it.
         */
        private String created_at;

        public int getUser_id() {
            return user_id;
        }

        public String getMessage() {
            return message;
        }

        public String getMessage_type() {
            return message_type;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
