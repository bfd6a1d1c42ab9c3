package com.ralsatix.xiaoxiao.net.socketbean;

/**
 * Outgoing request for the like notices.
 */
public class DianzanListBean {
    String type = "notices";
    String system_type = "fabulous";
}
