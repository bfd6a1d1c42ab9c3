/*
 * Fixes type to history and takes both ids as strings, send_id first, then group_id.
 */
package com.ralsatix.xiaoxiao.net.socketbean;

/**
 * Outgoing request for one conversation's history.
 */
public class HuoquduihuaBean {
    String type = "history";
    String send_id;
    String group_id;

    public HuoquduihuaBean(String send_id, String group_id) {
        this.send_id = send_id;
        this.group_id = group_id;
    }
}
