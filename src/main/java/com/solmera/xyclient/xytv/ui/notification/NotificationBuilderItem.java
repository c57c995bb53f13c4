/*
 * Plain mutable holder with one getter and setter per field and no checks; int fields stay 0 and
 * object fields null until set. toString prints every field, using the builder's and the
 * notification's own toString.
 */
package com.solmera.xyclient.xytv.ui.notification;

import android.app.Notification;

/**
 * One entry of NotificationManager: the builder registered for a (type, key) pair, the system
 * notification id it was given and the last notification it built.
 */
public class NotificationBuilderItem {
    private int type;
    private int key;
    private int notifiID;
    /**
     * The setter stores the given builder reference itself, so changes made to that object
     * elsewhere show here too.
     */
    private INotificationBuilder notifibuilder;
    private Notification notification;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getNotifiID() {
        return notifiID;
    }

    public void setNotifiID(int notifiID) {
        this.notifiID = notifiID;
    }

    public INotificationBuilder getNotifibuilder() {
        return notifibuilder;
    }

    public void setNotifibuilder(INotificationBuilder notifibuilder) {
        this.notifibuilder = notifibuilder;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    @Override
    public String toString() {
        return "NotificationBuilderItem{" +
                "type=" + type +
                ", key=" + key +
                ", notifiID=" + notifiID +
                ", notifibuilder=" + notifibuilder +
                ", notification=" + notification +
                '}';
    }
}
