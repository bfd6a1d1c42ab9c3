/*
 * Grid layout manager that only passes its constructor arguments on to GridLayoutManager and adds
 * no behaviour of its own.
 */
package com.ralsatix.xiaoxiao.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
