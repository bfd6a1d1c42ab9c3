/*
 * Here data is one message, not a list: the sender's int id, nickname and avatar, the text, a
 * message type string and a creation time string. It has the same fields as a LiaotianjiluBean
 * record plus nickname and avatar, so a single incoming message carries enough to show its sender.
 */
package com.ralsatix.xiaoxiao.net.socketbean;

/**
 * New chat message frame from the socket (type "message").
 */
public class ShouxiaoxiBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int user_id;
        private String nickname;
        private String avatar;
        private String message;
        private String message_type;
        private String created_at;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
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
