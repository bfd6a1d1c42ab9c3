/*
 * Shows a dialog pinned to the bottom of the screen, built from the dialog_zhuye layout, whose
 * rows ll1 and ll2 both report clicks to one listener the caller supplies. The constructor sets
 * bottom gravity, and show() then adds the slide animation and stretches the window to full width
 * with no decor padding.
 */
package com.ralsatix.xiaoxiao.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralsatix.xiaoxiao.R;

public class ChooseDialog extends Dialog {

    public ChooseDialog(Context context,  View.OnClickListener listener) {
        super(context, R.style.DialogTheme2);
        setContentView(R.layout.dialog_zhuye);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);

        // Both rows share one listener, so the caller tells them apart by the clicked view's id.
        findViewById(R.id.ll1).setOnClickListener(listener);
        findViewById(R.id.ll2).setOnClickListener(listener);

    }
    @Override
    public void show() {
        // The animation is set before super.show() so that it is used when the window appears.
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);  //添加动画
        super.show();
        WindowManager.LayoutParams params =getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //去掉系统默认的padding,控制宽高的时候不会因为内容填充而自适应
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
