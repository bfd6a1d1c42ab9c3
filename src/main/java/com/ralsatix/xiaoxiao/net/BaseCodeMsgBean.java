/*
 * Reply holding a status code and a message, both as strings; they stay null when the reply leaves
 * them out.
 */
package com.ralsatix.xiaoxiao.net;

public class BaseCodeMsgBean {

    /**
     * code : 1
     * msg :
     */

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
