package com.ralsatix.xiaoxiao.utils;

import java.util.Map;

public class MapUtil {

    /**
     * Replaces every null value with the empty string, in place.
     */
    public static void nullToEmpty(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
    }
}
