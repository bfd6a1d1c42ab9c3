/*
 * Gson payload for system socket messages, sent by IMUtils.dianzan and IMUtils.pinglun. type
 * defaults to system, and body stays empty unless the three-argument constructor sets it. Gson
 * serializes the fields directly, so body is sent even though it has no accessor.
 */
package com.ralsatix.xiaoxiao.net.socketbean;

public class DianzanBean {
    String type = "system";
    String body="";
    String system_id;
    String system_type;


    /**
     * A null passed here stays null, and Gson by default leaves null fields out of the JSON. The
     * setters instead store an empty string for null.
     */
    public DianzanBean(String system_id, String system_type) {
        this.system_id = system_id;
        this.system_type = system_type;
    }

    public DianzanBean(String system_id, String system_type,String body) {
        this.system_id = system_id;
        this.system_type = system_type;
        this.body=body;
    }

    /**
     * Getters map null to an empty string, but they do not change what Gson writes.
     */
    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public String getSystem_id() {
        return system_id == null ? "" : system_id;
    }

    public void setSystem_id(String system_id) {
        this.system_id = system_id == null ? "" : system_id;
    }

    public String getSystem_type() {
        return system_type == null ? "" : system_type;
    }

    public void setSystem_type(String system_type) {
        this.system_type = system_type == null ? "" : system_type;
    }
}
