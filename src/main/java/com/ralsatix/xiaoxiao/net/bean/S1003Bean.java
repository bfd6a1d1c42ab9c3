/*
 * Each row describes one conversation: chat and group ids, the sender id, the other party's
 * nickname and avatar, the last message and an unread count. Setters exist only for send_id,
 * nickname, avatar and message_count, so those four can be changed on a row after it arrives,
 * while chat_id, group_id and message stay as received.
 */
package com.ralsatix.xiaoxiao.net.bean;

import java.util.List;

/**
 * Chat list frame from the socket (type "chatlist").
 */
public class S1003Bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int chat_id;
        private int group_id;
        private int send_id;
        private String nickname;
        private String avatar;
        private String message;
        /**
         * An int, so a missing count reads as 0 rather than null.
         */
        private int message_count;

        public int getChat_id() {
            return chat_id;
        }

        public int getGroup_id() {
            return group_id;
        }

        public int getSend_id() {
            return send_id;
        }

        public void setSend_id(int send_id) {
            this.send_id = send_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMessage() {
            return message;
        }

        public int getMessage_count() {
            return message_count;
        }

        public void setMessage_count(int message_count) {
            this.message_count = message_count;
        }
    }
}
