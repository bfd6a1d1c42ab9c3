/*
 * Wraps Toast.makeText with LENGTH_SHORT so a short message takes one call.
 */
package com.ralsatix.xiaoxiao.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }
}
