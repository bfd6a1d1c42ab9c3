/*
 * Every value, including both ids, is a string, and type comes from the caller rather than being
 * fixed; the five constructor arguments are all strings in field order, so a swap compiles
 * silently.
 */
package com.ralsatix.xiaoxiao.net.socketbean;

/**
 * Outgoing chat message frame (type "send").
 */
public class FasongBean {
    String send_id;
    String group_id;
    String message_type;
    String message;
    String type;

    public FasongBean(String send_id, String group_id, String message_type, String message, String type) {
        this.send_id = send_id;
        this.group_id = group_id;
        this.message_type = message_type;
        this.message = message;
        this.type = type;
    }
}
