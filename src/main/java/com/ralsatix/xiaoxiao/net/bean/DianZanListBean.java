/*
 * Paged reply of like entries: data wraps a second data list, and each entry has a creation time
 * and the post it concerns. The post reuses the category, user and image types nested in
 * WenzhangBean, so a change there changes this shape too. There are no setters or constructors, so
 * only a reflective reader can fill the fields.
 */
package com.ralsatix.xiaoxiao.net.bean;

import java.util.List;

public class DianZanListBean {

    /**
     * Outer data object; the list sits one level deeper in its own data field.
     */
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

            /**
             * Creation time is kept as the server's string and is not parsed.
             */
            private String create_time;
            private DiscussBean discuss;

            public String getCreate_time() {
                return create_time;
            }

            public DiscussBean getDiscuss() {
                return discuss;
            }

            public static class DiscussBean {

                private int id;
                private int type;
                private int fabulous_count;
                private int comment_count;
                /**
                 * Like the other int fields, parent_id and tag stay 0 when the reply leaves them
                 * out.
                 */
                private int parent_id;
                private String body;
                /**
                 * Types borrowed from WenzhangBean, so a liked post parses the same way as an
                 * article.
                 */
                private WenzhangBean.DataBeanX.DataBean.CategoryBean category;
                private WenzhangBean.DataBeanX.DataBean.UserBean user;
                private int tag;
                /**
                 * Stays null, not empty, when the reply has no images field.
                 */
                private List<WenzhangBean.DataBeanX.DataBean.ImagesBean> images;

                public int getId() {
                    return id;
                }

                public int getType() {
                    return type;
                }

                public int getFabulous_count() {
                    return fabulous_count;
                }

                public int getComment_count() {
                    return comment_count;
                }

                public int getParent_id() {
                    return parent_id;
                }

                public String getBody() {
                    return body;
                }

                public WenzhangBean.DataBeanX.DataBean.CategoryBean getCategory() {
                    return category;
                }

                public WenzhangBean.DataBeanX.DataBean.UserBean getUser() {
                    return user;
                }

                public int getTag() {
                    return tag;
                }

                public List<WenzhangBean.DataBeanX.DataBean.ImagesBean> getImages() {
                    return images;
                }
            }
        }
    }
}
