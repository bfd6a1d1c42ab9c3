/*
 * A single post's detail: data is one object, not a list, with the post's id, type, time, body,
 * comment count, follow flag, author, pictures and comments. The author, picture and comment types
 * are WenzhangBean's nested classes, so they share that class's shape.
 */
package com.ralsatix.xiaoxiao.net.bean;

import java.util.List;

public class XiangqingBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int type;
        private String create_time;
        private String body;
        private int comment_count;
        /**
         * Read through is_follow(); unlike WenzhangBean's entry there is no setter for it.
         */
        private boolean is_follow;
        private WenzhangBean.DataBeanX.DataBean.UserBean user;
        private List<WenzhangBean.DataBeanX.DataBean.ImagesBean> images;
        private List<WenzhangBean.DataBeanX.DataBean.CommentsBean> comments;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getBody() {
            return body;
        }

        public int getComment_count() {
            return comment_count;
        }

        public boolean is_follow() {
            return is_follow;
        }

        public WenzhangBean.DataBeanX.DataBean.UserBean getUser() {
            return user;
        }

        public List<WenzhangBean.DataBeanX.DataBean.ImagesBean> getImages() {
            return images;
        }

        public List<WenzhangBean.DataBeanX.DataBean.CommentsBean> getComments() {
            return comments;
        }
    }
}
