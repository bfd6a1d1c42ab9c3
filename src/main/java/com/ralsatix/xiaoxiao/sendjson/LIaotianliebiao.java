/*
 * Gson payload with a single type field; IMUtils sends it with type chatlist.
 */
package com.ralsatix.xiaoxiao.sendjson;

public class LIaotianliebiao {
    String type;

    public LIaotianliebiao(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
