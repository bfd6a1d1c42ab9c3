/*
 * A profile response whose data is a list of profile records: nickname, avatar, signature and
 * background, follower and following counts, idea and article counts, whether the viewer follows
 * this user, and school and work details. Only getters are declared; unset strings stay null,
 * numbers 0 and is_follow false.
 */
package com.ralsatix.xiaoxiao.net.bean;

import java.util.List;

public class UserInfoBean {

    /**
     * A list even for one profile, so callers must guard against null or empty before reading an
     * element.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String nickname;
        private String avatar;
        private String signature;
        private int sex;
        private String back;
        private int fans;
        private int follow;
        private int idea_count;
        private int art_count;
        /**
         * Its getter is isIs_follow(), the boolean-getter name formed from a field already called
         * is_follow.
         */
        private boolean is_follow;
        private String school_name;
        private String business;
        private String company_name;
        private String company_address;
        private String vocation;
        private String position;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSignature() {
            return signature;
        }

        public int getSex() {
            return sex;
        }

        public String getBack() {
            return back;
        }

        public int getFans() {
            return fans;
        }

        public int getFollow() {
            return follow;
        }

        public int getIdea_count() {
            return idea_count;
        }

        public int getArt_count() {
            return art_count;
        }

        public boolean isIs_follow() {
            return is_follow;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getBusiness() {
            return business;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getCompany_address() {
            return company_address;
        }

        public String getVocation() {
            return vocation;
        }

        public String getPosition() {
            return position;
        }
    }
}
