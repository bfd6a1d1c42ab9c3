package com.ralsatix.xiaoxiao.net.bean;

/**
 * A tag: its id and title. Travels as JSON in the fragment arguments.
 */
public class BiaoqianBean {

    private String id;
    private String title;

    public BiaoqianBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
