/*
 * Collects items, the cancel title and options, builds a Dialog from them on the first showMenu
 * call and keeps reusing that dialog. Items and the cancel title are read only during that build,
 * so later addItems or setCancelButtonTitle calls do not change a menu already created. The
 * touch-outside setting is stored and is also applied to a live dialog. Every button dismisses the
 * dialog before any listener call.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solmera.xyclient.xytv.ui.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-style menu sliding up from the bottom: one button per MenuItem and a cancel button.
 * Tapping an item dismisses the menu and hands the item's id to the listener.
 */
public class CustomActionSheet {

    private final Context mContext;
    /**
     * Kept in insertion order with duplicates, and the buttons follow this order.
     */
    private final List<MenuItem> mItems = new ArrayList<>();
    /**
     * Empty by default, which gives a cancel button with no text unless a title is set.
     */
    private String mCancelTitle = "";
    private boolean mCancelableOnTouchOutside = true;
    private MenuItemClickListener mItemClickListener;
    private Dialog mDialog;

    public CustomActionSheet(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored; otherwise the items are appended after any added earlier.
     */
    public void addItems(List<MenuItem> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void setCancelButtonTitle(String title) {
        mCancelTitle = title;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void showMenu() {
        // Built once and cached; later calls just show the same dialog again.
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = dp2px(10);
        panel.setPadding(padding, padding, padding, padding);

        for (int i = 0; i < mItems.size(); i++) {
            final MenuItem item = mItems.get(i);
            Button bt = createButton(item.getName());
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback closes the menu even when no listener is set.
                    dismiss();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(item.getId());
                    }
                }
            });
            LinearLayout.LayoutParams params = createButtonLayoutParams();
            if (i > 0) {
                // A gap of 1 raw pixel between neighbouring items, through which the transparent
                // background shows as a hairline.
                params.topMargin = 1;
            }
            panel.addView(bt, params);
        }

        Button cancel = createButton(mCancelTitle);
        cancel.getPaint().setFakeBoldText(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams params = createButtonLayoutParams();
        // The cancel button sits 10 dp below the last item, or right under the panel's top padding
        // when there are no items.
        params.topMargin = dp2px(10);
        panel.addView(cancel, params);

        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background with bottom gravity and full width makes the white
            // buttons appear as a panel pinned to the bottom of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    private Button createButton(String title) {
        Button bt = new Button(mContext);
        bt.setText(title);
        // Keeps titles as given instead of letting the theme upper-case button text.
        bt.setAllCaps(false);
        bt.setTextColor(Color.rgb(0x03, 0x7B, 0xFF));
        bt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bt.setBackgroundColor(Color.WHITE);
        return bt;
    }

    private LinearLayout.LayoutParams createButtonLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48));
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    public interface MenuItemClickListener {
        void onItemClick(int itemId);
    }
}
