/*
 * Plain dialog whose whole content is a progress spinner created in code; callers show and dismiss
 * it.
 */
package com.ralsatix.xiaoxiao.net;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Shown while a request is running.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
