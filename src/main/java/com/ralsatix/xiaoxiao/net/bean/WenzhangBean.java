/*
 * Models a page of posts: an outer data object wraps a list of DataBean entries, each a post with
 * counts, body text, category, author, pictures and inline comments. Its nested CategoryBean,
 * UserBean, ImagesBean and CommentsBean are reused by PinglunListBean and XiangqingBean, so
 * changing them changes those responses too. An entry can be built whole through its constructor,
 * and only the like count, relay count, liked flag and follow flag have setters, so those four are
 * all that can change on an entry afterwards.
 */
package com.ralsatix.xiaoxiao.net.bean;

import java.util.List;

public class WenzhangBean {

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

            private int id;
            private String create_time;
            private int type;
            private int fabulous_count;
            private int comment_count;
            private int parent_id;
            private String body;
            /**
             * A String, unlike the int counts beside it, so any arithmetic on it must parse it
             * first and handle a null or non-numeric value.
             */
            private String relay_count;
            private CategoryBean category;
            private UserBean user;
            private boolean is_fabulous;
            private boolean is_follow;
            private int tag;
            private List<ImagesBean> images;
            private List<CommentsBean> comments;

            /**
             * Takes every field in declaration order; with fifteen positional arguments, several
             * of the same type, swapping two ints or two booleans compiles but stores wrong
             * values.
             */
            public DataBean(int id, String create_time, int type, int fabulous_count, int comment_count, int parent_id, String body, String relay_count, CategoryBean category, UserBean user, boolean is_fabulous, boolean is_follow, int tag, List<ImagesBean> images, List<CommentsBean> comments) {
                this.id = id;
                this.create_time = create_time;
                this.type = type;
                this.fabulous_count = fabulous_count;
                this.comment_count = comment_count;
                this.parent_id = parent_id;
                this.body = body;
                this.relay_count = relay_count;
                this.category = category;
                this.user = user;
                this.is_fabulous = is_fabulous;
                this.is_follow = is_follow;
                this.tag = tag;
                this.images = images;
                this.comments = comments;
            }

            public int getId() {
                return id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getType() {
                return type;
            }

            public int getFabulous_count() {
                return fabulous_count;
            }

            /**
             * Sets only the count and leaves is_fabulous alone, so code that toggles a like must
             * update both to keep count and flag in step.
             */
            public void setFabulous_count(int fabulous_count) {
                this.fabulous_count = fabulous_count;
            }

            public int getComment_count() {
                return comment_count;
            }

            public String getBody() {
                return body;
            }

            public String getRelay_count() {
                return relay_count;
            }

            public void setRelay_count(String relay_count) {
                this.relay_count = relay_count;
            }

            public CategoryBean getCategory() {
                return category;
            }

            public UserBean getUser() {
                return user;
            }

            public boolean is_fabulous() {
                return is_fabulous;
            }

            public void setIs_fabulous(boolean is_fabulous) {
                this.is_fabulous = is_fabulous;
            }

            public boolean is_follow() {
                return is_follow;
            }

            public void setIs_follow(boolean is_follow) {
                this.is_follow = is_follow;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public static class CategoryBean {

                private String title;

                public String getTitle() {
                    return title;
                }
            }

            /**
             * The author of a post; also the author type of each CommentsBean and of the entries
             * in PinglunListBean and XiangqingBean.
             */
            public static class UserBean {

                private int id;
                private String username;
                private String avatar;

                public int getId() {
                    return id;
                }

                public String getUsername() {
                    return username;
                }

                public String getAvatar() {
                    return avatar;
                }
            }

            /**
             * One picture of a post, carrying only its path.
             */
            public static class ImagesBean {

                private String path;

                public String getPath() {
                    return path;
                }
            }

            /**
             * One inline comment: text, time string and author; nothing here identifies a comment
             * beyond those three values.
             */
            public static class CommentsBean {

                private String body;
                private String create_time;
                private UserBean user;

                public String getBody() {
                    return body;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public UserBean getUser() {
                    return user;
                }
            }
        }
    }
}
