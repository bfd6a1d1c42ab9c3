/*
 * An id and title pair, both strings, set once through the constructor and only read afterwards.
 */
package com.ralsatix.xiaoxiao.net.bean;

public class ZhiyeBean {

    private String id;
    private String title;

    public ZhiyeBean(String id, String title) {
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
