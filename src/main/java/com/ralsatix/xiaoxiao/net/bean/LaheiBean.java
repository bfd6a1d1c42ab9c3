/*
 * List reply in which data wraps a second data list, and each entry's person sits under users,
 * with id, nickname and avatar string. The nesting matches FensiBean and GuanzhurenBean; only that
 * key differs.
 */
package com.ralsatix.xiaoxiao.net.bean;

import java.util.List;

public class LaheiBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private UsersBean users;

            public UsersBean getUsers() {
                return users;
            }

            public static class UsersBean {

                private int id;
                private String nickname;
                private String avatar;

                public int getId() {
                    return id;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
