package com.ralsatix.xiaoxiao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The device's current time in the given pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
