/*
 * Dialog shell built on DialogTheme2 with the centred list layout; show sets the animation and
 * then sizes the window.
 */
package com.ralsatix.xiaoxiao.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralsatix.xiaoxiao.R;

/**
 * Centred dialog around the list R.id.rv; the caller sets the list's manager and adapter.
 */
public class ChooseListDialog extends Dialog {

    public ChooseListDialog(Context context) {
        super(context, R.style.DialogTheme2);
        setContentView(R.layout.dialog_list_center);
    }

    @Override
    public void show() {
        // The animation is set before super.show so that it applies to this showing.
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);  //添加动画
        super.show();
        // The window attributes are changed after super.show: centred, full width, content height,
        // with the decor padding removed so the width reaches the screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
