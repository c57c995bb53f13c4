/*
 * Hides the soft keyboard for a view's window, or focuses a text field and asks the input method
 * to show it. Both do nothing on a null context or view.
 */
package com.solmera.xyclient.xytv.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class InputUtils {

    public static void hideSoftInputWindow(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public static void showSoftInputWindow(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        // The field is made focusable and focused first because showSoftInput acts on the view
        // that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
