/*
 * Builds system notifications for NotificationManager's registry. Each constructor fixes the tap
 * action, and buildNotification fills one shared NotificationCompat.Builder with text, icon and
 * alert settings, then returns the built notification. Because the builder is reused, a setting
 * from an earlier call stays unless a later call overwrites it.
 */
package com.solmera.xyclient.xytv.ui.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;

public class DownloadNotificationBuilder implements INotificationBuilder{

    protected Context mContext;

    private PendingIntent intent;
    private Notification mNotification;
    private NotificationCompat.Builder mBuilder;

    public DownloadNotificationBuilder(Context context) {
        mContext = context;
        // Tapping opens MainActivity; SINGLE_TOP reuses the activity when it is already on top
        // instead of stacking a new one.
        Intent notificationIntent = new Intent(mContext, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, 0);
        mBuilder = new NotificationCompat.Builder(mContext);
    }

    public DownloadNotificationBuilder(Context context,PendingIntent pendingIntent) {
        mContext = context;
        intent = pendingIntent;
        mBuilder = new NotificationCompat.Builder(mContext);
    }

    @Override
    public Notification buildNotification(String title,String content,String Ticker) {
        mBuilder.setContentText(content);
        mBuilder.setContentTitle(title);
        mBuilder.setContentIntent(intent);
        // A null or empty ticker leaves the ticker from an earlier call in place on the shared
        // builder.
        if(Ticker!=null&&!Ticker.isEmpty()){
            mBuilder.setTicker(Ticker);
        }
        mBuilder.setDefaults(64);
        // Rebuilds posted under the same id, such as progress updates, alert only on the first
        // post.
        mBuilder.setOnlyAlertOnce(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(0xFD6800);
            mBuilder.setSmallIcon(com.solmera.xyclient.xytv.R.drawable.notification_icon);
        } else {
            mBuilder.setSmallIcon(com.solmera.xyclient.xytv.R.drawable.notification_icon);
        }
        mNotification = mBuilder.build();
        return mNotification;
    }
}
