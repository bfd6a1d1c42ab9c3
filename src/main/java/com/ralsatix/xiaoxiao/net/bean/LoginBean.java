/*
 * Login reply with a code, a message and data holding the user id and the token. MainActivity
 * stores it and puts the token into the chat socket URL, so data must be present before initSocket
 * runs.
 */
package com.ralsatix.xiaoxiao.net.bean;

public class LoginBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String token;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }
    }
}
