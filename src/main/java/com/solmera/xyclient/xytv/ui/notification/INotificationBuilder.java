/*
 * Contract for objects that turn a title, content text and ticker into a ready Notification.
 */
package com.solmera.xyclient.xytv.ui.notification;

import android.app.Notification;

public interface INotificationBuilder {
    String NOTIFICATION_ID = INotificationBuilder.class.getSimpleName();

    Notification buildNotification(String title,String content,String Ticker);
}
