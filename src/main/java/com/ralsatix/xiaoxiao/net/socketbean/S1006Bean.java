/*
 * Each notice names its kind in system_type and carries the acting user's id, nickname and avatar,
 * a text body, a time string and a list of discuss items, each with an id, a body and pictures.
 * These nested classes are separate from WenzhangBean's, so the int image type exists only on this
 * ImagesBean.
 */
package com.ralsatix.xiaoxiao.net.socketbean;

import java.util.List;

/**
 * Notice list frame from the socket (type "notices").
 */
public class S1006Bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String system_type;
        private int user_id;
        private String nickname;
        private String avatar;
        private String body;
        /**
         * Named create_at, not create_time or created_at as in the other beans, so its getter is
         * getCreate_at().
         */
        private String create_at;
        /**
         * A list, so one notice may carry zero or several discuss items; null when never set.
         */
        private List<DiscussBean> discuss;

        public String getSystem_type() {
            return system_type;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBody() {
            return body;
        }

        public String getCreate_at() {
            return create_at;
        }

        public List<DiscussBean> getDiscuss() {
            return discuss;
        }

        public static class DiscussBean {

            private int id;
            private String body;
            private List<ImagesBean> images;

            public int getId() {
                return id;
            }

            public String getBody() {
                return body;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public static class ImagesBean {

                private String path;
                private int type;

                public String getPath() {
                    return path;
                }

                public int getType() {
                    return type;
                }
            }
        }
    }
}
