package com.ralsatix.xiaoxiao.utils;

public class StringUtils {

    /**
     * True for null and for the empty string.
     */
    public static boolean isNullEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
