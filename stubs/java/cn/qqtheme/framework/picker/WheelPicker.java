/* Stand-in for AndroidPicker's picker base: a plain dialog with Cancel/OK around the picker's content; OK reports the pick. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class WheelPicker {
    protected final Activity activity;
    protected int textSize = 16;
    private boolean canceledOnTouchOutside = true;
    private Dialog dialog;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * This and the other colour setters down to setSubmitTextColor ignore their arguments in this
     * stub, unlike AndroidPicker, where they set the colours of the wheel text, divider, top line
     * and buttons.
     */
    public void setTextColor(int focusColor, int normalColor) {
    }

    public void setTextColor(int color) {
    }

    public void setDividerColor(int color) {
    }

    public void setTopLineColor(int color) {
    }

    public void setCancelTextColor(int color) {
    }

    public void setSubmitTextColor(int color) {
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button submit = new Button(activity);
        submit.setText(android.R.string.ok);
        submit.setOnClickListener(v -> {
            dismiss();
            onSubmit();
        });
        bar.addView(cancel);
        bar.addView(submit);
        root.addView(bar);
        root.addView(makeCenterView());
        dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(root);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
