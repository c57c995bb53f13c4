/*
 * Keeps one shared copy of the user's bag items fetched from the server, and lets callers read
 * entries or change and drop them by gid. getData posts the request. A response with error code
 * zero replaces the list and posts an ImBagUpdateEvent, and every registered OnBagFetchedListener
 * is told after success or failure. updateItem and removeItem change the cached list in place,
 * while getBagItemList hands out a copy.
 */
package com.solmera.xyclient.xytv.manager;

import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.im.ImBagUpdateEvent;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.BagItem;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BagManager {
    private static final String TAG = "BagManager";

    private List<BagItem> bagItemList;
    /**
     * Only set and read through the two accessors below; nothing else in this class reads it.
     */
    private boolean needUpdate = false;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public List<BagItem> getBagItemList() {
        // Returns a copy, so callers cannot change the cache through it; before the first
        // successful fetch it returns an empty list instead of null.
        return bagItemList == null ? Collections.<BagItem>emptyList() : new ArrayList<BagItem>(bagItemList);
    }

    private static class LazyHolder {
        private static final BagManager sInstance = new BagManager();
    }

    private BagManager() {

    }

    public static BagManager getInstance() {
        return LazyHolder.sInstance;
    }

    /**
     * Returns true only when a matching item was removed because num was zero or negative; a
     * positive count or no match returns false. Only the first item whose gid matches is touched.
     */
    public boolean updateItem(String gid, int num) {
        boolean result = false;
        if (bagItemList != null) {
            for (BagItem bagItem :
                    bagItemList) {
                if (StringUtils.aEqualsb(bagItem.getGid(), gid)) {
                    if (num <= 0) {
                        bagItemList.remove(bagItem);
                        result = true;
                    } else {
                        bagItem.setNum(num);
                    }
                    // Leaving the loop right after the change stops the for-each iterator from
                    // advancing over a list that was just modified, which it would reject.
                    break;
                }
            }

        }
        return result;
    }

    public void removeItem(String gid) {
        if (bagItemList != null) {
            for (BagItem bagItem :
                    bagItemList) {
                if (StringUtils.aEqualsb(bagItem.getGid(), gid)) {
                    bagItemList.remove(bagItem);
                    break;
                }
            }

        }
    }

    /**
     * The remove flag goes to the server as the string "1" or "0" in the form map.
     */
    public void getData(boolean remove) {
        Map<String, String> map = new HashMap<>();
        if (remove) {
            map.put("remove", "1");
        } else {
            map.put("remove", "0");
        }
        RestClient.getInstance().post(UrlConfig.GIFT_BAG, map, new HttpHeadResponse<BagItem>(1, BagItem.class) {
            @Override
            public void onFailure(Exception exception) {
                LogPrint.e(TAG, "onFailure:" + exception);
                // A failed request keeps the old list and posts no ImBagUpdateEvent, but listeners
                // are still notified.
                notifyAllListener();

            }

            @Override
            public void onSuccess(int i, HttpHead<BagItem> basejson) {
                LogPrint.d(TAG, "onSuccess:" + basejson);
                // A null body or nonzero errcode leaves the cached list unchanged; listeners are
                // notified below either way.
                if (basejson != null && basejson.getErrcode() == 0) {
                    // The whole list is replaced by the server's, so earlier local changes from
                    // updateItem or removeItem are overwritten.
                    bagItemList = basejson.getDataList();
                    EventBus.getDefault().post(new ImBagUpdateEvent(false));
                }
                notifyAllListener();
            }
        });
    }

    public interface OnBagFetchedListener {
        public void onBagFetched();
    }

    private List<OnBagFetchedListener> bagFetchedListenerList = new ArrayList<>();

    public void addBagFetchedListener(OnBagFetchedListener onBagFetchedListener) {
        // Repeat registrations of an equal listener are ignored, so each one is called once per
        // notification.
        if (!bagFetchedListenerList.contains(onBagFetchedListener)) {
            bagFetchedListenerList.add(onBagFetchedListener);
        }
    }

    public void removeBagFetchedListener(OnBagFetchedListener onBagFetchedListener) {
        if (bagFetchedListenerList.contains(onBagFetchedListener)) {
            bagFetchedListenerList.remove(onBagFetchedListener);
        }
    }

    private void notifyAllListener() {
        for (OnBagFetchedListener onBagFetchedListener :
                bagFetchedListenerList) {
            if (onBagFetchedListener != null) {
                onBagFetchedListener.onBagFetched();
            }
        }
    }

}
