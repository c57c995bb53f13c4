/*
 * Stand-in for the SwipeMenuListView library (not served): a ListView that keeps its menu creator
 * and item listener. Swiping a row to the left (or smoothOpenMenu) shows that row's menu as a row
 * of buttons over its right end; a button calls OnMenuItemClickListener.onMenuItemClick.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private PopupWindow menuWindow;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // The menu opens only when the finger lifts after a leftward drag longer than
                // three touch slops and more horizontal than vertical, and the row itself never
                // slides. The library differs: there the row's content follows the finger and
                // uncovers the menu under it.
                if (downPosition != INVALID_POSITION && -dx > slop * 3
                        && Math.abs(ev.getY() - downY) < Math.abs(dx)) {
                    smoothOpenMenu(downPosition);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Shows the menu of the row at position (a position of this list, header views included). As in
     * the library, the menu's callback gets the position in the list's own adapter, headers left out.
     */
    public void smoothOpenMenu(final int position) {
        closeMenu();
        View row = getChildAt(position - getFirstVisiblePosition());
        if (menuCreator == null || row == null || getAdapter() == null || position < getHeaderViewsCount()) {
            return;
        }
        final SwipeMenu menu = new SwipeMenu(getContext(), getAdapter().getItemViewType(position));
        menuCreator.create(menu);
        if (menu.getMenuItems().isEmpty()) {
            return;
        }
        LinearLayout bar = new LinearLayout(getContext());
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize() > 0 ? item.getTitleSize() : 14);
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keep = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position - getHeaderViewsCount(), menu, index);
                    if (!keep) {
                        closeMenu();
                    }
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(item.getWidth(), row.getHeight()));
            width += item.getWidth();
        }
        menuWindow = new PopupWindow(bar, width, row.getHeight(), false);
        menuWindow.setOutsideTouchable(true);
        menuWindow.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
    }

    public void closeMenu() {
        if (menuWindow != null) {
            menuWindow.dismiss();
            menuWindow = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        closeMenu();
        super.onDetachedFromWindow();
    }
}
