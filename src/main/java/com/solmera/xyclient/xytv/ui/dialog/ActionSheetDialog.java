/*
 * Shows a list of tappable text rows above a separate bold cancel row, in a dialog pinned across
 * the bottom of the screen. builder creates the dialog and its cancel row. addSheetItem only
 * records items in sheetItemList. show turns the recorded items into rows and displays the dialog,
 * so builder must run before show, and items added after a show appear on the next one. Each item
 * row reports its 1-based position to its own listener and then dismisses; the cancel row, the
 * back key and outside taps dismiss without calling any listener.
 */
package com.solmera.xyclient.xytv.ui.dialog;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-style sheet in a dialog at the bottom of the screen: the added items, then a cancel item.
 * Usage: new ActionSheetDialog(activity).builder().addSheetItem(...).show().
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    /**
     * Holds only the item rows; the cancel row sits outside it in the root, so setSheetItems can
     * clear and rebuild this container without touching cancel.
     */
    private LinearLayout lLayoutContent;
    /**
     * Created lazily on the first addSheetItem, so it stays null when no item was added;
     * setSheetItems treats null and empty alike.
     */
    private List<SheetItem> sheetItemList;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds the dialog; call it before adding items.
     */
    public ActionSheetDialog builder() {
        // Converts dp to pixels for the current display density, e.g. 10 dp at density 2.0 gives
        // 20 px, used both for the root padding and for the gap above cancel.
        int padding = dp2px(10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        lLayoutContent = new LinearLayout(context);
        lLayoutContent.setOrientation(LinearLayout.VERTICAL);
        root.addView(lLayoutContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView txtCancel = createItemView(context.getString(R.string.tip_cancel), SheetItemColor.Blue);
        txtCancel.getPaint().setFakeBoldText(true);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(48));
        cancelParams.topMargin = padding;
        root.addView(txtCancel, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // A transparent window background leaves only the white rows visible. Left-bottom
            // gravity with zero offsets and full width makes the sheet span the bottom edge.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        return this;
    }

    /**
     * @param color    text color; null gives Blue
     * @param listener told the item's 1-based position when it is clicked (the sheet closes)
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    private void setSheetItems() {
        // Clearing first keeps rows from doubling when show is called more than once on the same
        // instance.
        lLayoutContent.removeAllViews();
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        // Loops over 1..size so that index is the 1-based position passed to the listener; with
        // three items the second row reads sheetItemList.get(1) and reports 2.
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            TextView textView = createItemView(sheetItem.name, sheetItem.color);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; the row still dismisses the sheet.
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dp2px(48));
            if (i > 1) {
                // Raw 1 pixel, not converted from dp, so the gap between rows stays a hairline at
                // every density; the first row gets no gap.
                params.topMargin = 1;
            }
            lLayoutContent.addView(textView, params);
        }
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    private TextView createItemView(String text, SheetItemColor color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        // A null color falls back to Blue; the enum's hex string is parsed by Color.parseColor
        // into an ARGB int.
        textView.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
        return textView;
    }

    private int dp2px(int dp) {
        // applyDimension returns a float and the cast truncates it, e.g. 15 dp at density 1.5 is
        // 22.5 and becomes 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        /**
         * Holds a hex color string for Color.parseColor, not a display name.
         */
        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
