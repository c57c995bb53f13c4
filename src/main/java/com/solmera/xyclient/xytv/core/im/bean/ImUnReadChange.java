package com.solmera.xyclient.xytv.core.im.bean;

import android.view.View;
import android.widget.TextView;

/**
 * Total of unread private messages, shown as a badge.
 */
public class ImUnReadChange {

    public long chatUnreadCount = 0;

    /**
     * Shows the count on the badge ("99+" above 99), or hides the badge when nothing is unread.
     */
    public void showUnreadView(TextView view) {
        if (view == null) {
            return;
        }
        if (chatUnreadCount > 0) {
            view.setText(chatUnreadCount > 99 ? "99+" : String.valueOf(chatUnreadCount));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
