package com.ralsatix.xiaoxiao.net.bean;

/**
 * Arguments of a user's article list: title, user id, list kind (xiangfa or fabu) and whether the
 * title bar is hidden. Travels as JSON in the fragment arguments.
 */
public class ABean {

    public static final int xiangfa = 1;
    public static final int fabu = 2;

    private String title;
    private String userID;
    private int type;
    private boolean noTitle;

    public ABean(String title, String userID, int type) {
        this.title = title;
        this.userID = userID;
        this.type = type;
    }

    public ABean(String title, String userID, int type, boolean noTitle) {
        this.title = title;
        this.userID = userID;
        this.type = type;
        this.noTitle = noTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUserID() {
        return userID;
    }

    public int getType() {
        return type;
    }

    public boolean isNoTitle() {
        return noTitle;
    }
}
