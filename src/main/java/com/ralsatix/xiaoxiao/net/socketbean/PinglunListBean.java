package com.ralsatix.xiaoxiao.net.socketbean;

/**
 * Outgoing request for the comment notices.
 */
public class PinglunListBean {
    String type = "notices";
    String system_type = "comment";
}
