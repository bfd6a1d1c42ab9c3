/*
 * A LinearLayoutManager with only the context constructor, adding nothing to its parent.
 */
package com.ralsatix.xiaoxiao.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }
}
