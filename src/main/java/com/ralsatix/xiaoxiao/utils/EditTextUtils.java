/*
 * Turns an EditText into a single-line search box whose keyboard action key is Search and sends
 * that key to the given listener.
 */
package com.ralsatix.xiaoxiao.utils;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextUtils {


    public static void setButtonTextSousuo(EditText editText, TextView.OnEditorActionListener onEditorActionListener) {
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Single-line mode lets the keyboard show the action key instead of a newline key.
        editText.setSingleLine();
        editText.setOnEditorActionListener(onEditorActionListener);
    }
}
