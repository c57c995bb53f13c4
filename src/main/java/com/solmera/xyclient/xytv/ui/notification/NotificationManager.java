/*
 * Keeps a registry of notification builders keyed by a type and an integer key, and posts their
 * notifications through the system notification service. Callers register a builder with
 * setMyNotificationBuilder first. deliverNotification then finds the entry, assigns an id on first
 * use, posts the notification and stores it on the entry, while cancel withdraws it. The static
 * methods all share one lazily created instance, together with its list and service reference.
 */
package com.solmera.xyclient.xytv.ui.notification;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NotificationManager {

    public static final int NOTIFI_TYPE_DOWNLOAD = 0x01;//更新下载通知栏
    public static final int NOTIFY_TYPE_SINGLE_CHAT = 0x02;

    private static final String TAG = "YiYiNotificationManager";
    /**
     * Ids stay within START_ID..START_ID+RANGE-1, that is 1000..1049.
     */
    private static final int START_ID = 1000;
    private static final int RANGE = 50;

    private List<NotificationBuilderItem> mNotificationBuilderList = new ArrayList<NotificationBuilderItem>();
    private int mCurrentId = START_ID;
    private NotificationManager() {
    }

    /**
     * The holder class loads on the first getInstance call, so the instance is created only then.
     */
    private static class LazyHolder {
        private static final NotificationManager sInstance =
                new NotificationManager();
    }

    /**
     * Fetched on the first delivery and null until then, so a cancel before any delivery only
     * drops registry entries.
     */
    private android.app.NotificationManager notificationManager = null;

    public static void deliverNotification(Context context,String title,String content,String Ticker,int type,int key){
        NotificationManager.getInstance().buildAndDisplayNotification(context,title,content,Ticker,type,key);
    }

    public static void cancel(int type){
        cancel(type, 0);
    }

    /**
     * Loops because key 0 matches every entry of the type. Each pass cancels a posted notification
     * with a positive id, removes the entry and looks again until nothing matches.
     */
    public static void cancel(int type,int key){
        NotificationBuilderItem item  = NotificationManager.getInstance().getNotifiItem(type,key);
        while (item != null) {
            Log.d(TAG, "cancel item:" + item.toString());
            if (NotificationManager.getInstance().notificationManager != null
                    && item != null && item.getNotifiID() > 0) {
                NotificationManager.getInstance().notificationManager.cancel(item.getNotifiID());
            }

            NotificationManager.getInstance().mNotificationBuilderList.remove(item);
            item = NotificationManager.getInstance().getNotifiItem(type, key);
        }
    }

    public static boolean isNotificationExist(int type){
        return isNotificationExist(type, 0);
    }

    public static boolean isNotificationExist(int type, int key) {
        return NotificationManager.getInstance().getNotifiItem(type, key) != null;
    }

    public static NotificationManager getInstance(){
        return LazyHolder.sInstance;
    }

    public INotificationBuilder getMyNotificationBuilder(int type){
        return getMyNotificationBuilder(type, 0);
    }

    /**
     * Unlike getNotifiItem, the key must match exactly here, so key 0 finds only an entry
     * registered with key 0.
     */
    public INotificationBuilder getMyNotificationBuilder (int type, int key) {
        INotificationBuilder notifibuilder = null;
        for(int i =0; i < mNotificationBuilderList.size(); i++) {
            if (mNotificationBuilderList.get(i).getType() == type && mNotificationBuilderList.get(i).getKey() == key) {
                notifibuilder   = mNotificationBuilderList.get(i).getNotifibuilder();
                return notifibuilder;
            }
        }
        return notifibuilder;
    }

    /**
     * Key 0 acts as a wildcard: getNotifiItem(1, 0) returns the first entry of type 1 whatever its
     * key, for example one registered with key 7.
     */
    private NotificationBuilderItem getNotifiItem(int type, int key) {
        for(int i =0; i < mNotificationBuilderList.size(); i++){
            if(mNotificationBuilderList.get(i).getType() == type
                    && (mNotificationBuilderList.get(i).getKey() == key || key == 0)){
                return mNotificationBuilderList.get(i);
            }
        }
        return null;
    }

    protected void removeNotification(int type,int key) {
        for(int i =0; i < mNotificationBuilderList.size(); i++){
            if(mNotificationBuilderList.get(i).getType() == type
                    && (mNotificationBuilderList.get(i).getKey() == key || key == 0)){
                mNotificationBuilderList.remove(i);
            }
        }
    }

    public static void setMyNotificationBuilder (INotificationBuilder builder, int type) {
        setMyNotificationBuilder(builder, type, 0);
    }

    /**
     * An entry with the same type and exact key is kept, and the new builder ignored, once it
     * holds both a builder and a built notification. Otherwise that entry is removed and a fresh
     * one is added, with no id set here.
     */
    public static void setMyNotificationBuilder(INotificationBuilder builder, int type, int key) {

        NotificationManager mgr = NotificationManager.getInstance();

        boolean exist = false;
        for (int i = 0; i < mgr.mNotificationBuilderList.size(); i++) {
            if(mgr.mNotificationBuilderList.get(i).getType() == type
                    && mgr.mNotificationBuilderList.get(i).getKey() == key){
                if(mgr.mNotificationBuilderList.get(i).getNotifibuilder() != null
                        && mgr.mNotificationBuilderList.get(i).getNotification() != null) {
                    exist = true;
                    break;
                }
                else{
                    mgr.mNotificationBuilderList.remove(i);
                    break;
                }
            }
        }
        if(!exist){
            NotificationBuilderItem item = new NotificationBuilderItem();
            item.setNotifibuilder(builder);
            item.setType(type);
            item.setKey(key);
            mgr.mNotificationBuilderList.add(item);
        }
    }

    public void deliverNotification(Context context,String title,String content,String Ticker,int type){
        buildAndDisplayNotification(context, title, content, Ticker, type, 0);
    }

    private void buildAndDisplayNotification(Context context, String title, String content, String Ticker, int type,int key) {

        // Whatever Context arrives on the first call supplies the service for all later calls.
        if (notificationManager == null) {
            notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationBuilderItem item = getNotifiItem(type,key);
        if (item != null && item.getNotifibuilder() != null) {
            Log.d(TAG, item.toString());
            INotificationBuilder builder = item.getNotifibuilder();
            int notifyID = item.getNotifiID();
            // A 0 id means none is assigned yet. Saving the new id on the entry makes later
            // deliveries update the same posted notification.
            if(notifyID == 0){
                notifyID = generateNotification();
                item.setNotifiID(notifyID);
                Log.w(TAG, "notify id is 0, new id:" + notifyID);
            }
            Notification notification = builder.buildNotification(title,content,Ticker);
            // Storing the notification marks the entry as live, which makes
            // setMyNotificationBuilder keep it rather than replace it.
            item.setNotification(notification);
            notificationManager.notify(notifyID,notification);
        } else {
            Log.e(TAG, "builder is null, please setMyNotificationBuilder first");
        }
    }

    /**
     * Advances before returning and wraps at 1050: from 1000 the ids run 1001 to 1049, then 1000,
     * then 1001 again.
     */
    protected int generateNotification() {
        mCurrentId++;
        if(mCurrentId>=START_ID+RANGE){
            mCurrentId=START_ID;
        }
        return mCurrentId;
    }
}
