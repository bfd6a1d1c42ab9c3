package com.ralsatix.xiaoxiao.net.bean;

/**
 * Two tag ids and their tab titles. Travels as JSON in the fragment arguments.
 */
public class HaveTabBean {

    private int id1;
    private int id2;
    private String title1;
    private String title2;

    public HaveTabBean(int id1, int id2, String title1, String title2) {
        this.id1 = id1;
        this.id2 = id2;
        this.title1 = title1;
        this.title2 = title2;
    }

    public int getId1() {
        return id1;
    }

    public int getId2() {
        return id2;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }
}
