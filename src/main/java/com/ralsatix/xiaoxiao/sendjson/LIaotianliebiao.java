package com.ralsatix.xiaoxiao.sendjson;

public class LIaotianliebiao {
    String type;

    public LIaotianliebiao(String string) {
        this.type = string;
    }

    public String getString() {
        return type;
    }

    public void setString(String string) {
        this.type = string;
    }
}
