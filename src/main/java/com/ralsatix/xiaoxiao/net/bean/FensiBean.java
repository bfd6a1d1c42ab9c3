/*
 * Follower list reply: data wraps a list in a second data field, and each entry holds a person
 * with id, nickname and avatar string. It has the same nesting as GuanzhurenBean and LaheiBean;
 * only the key differs, user here, follow and users there.
 */
package com.ralsatix.xiaoxiao.net.bean;

import java.util.List;

public class FensiBean {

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

            private UserBean user;

            public UserBean getUser() {
                return user;
            }

            public static class UserBean {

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
