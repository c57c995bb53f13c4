/*
 * Caches the gift catalogue fetched from the server and splits it into lists for half-screen and
 * full-screen rooms. getData downloads the raw JSON string and skips parsing when its hash matches
 * the last parsed payload. Otherwise it parses the "list" array, rebuilds both lists through
 * distributeGift and posts a GiftListEvent. isInRequest keeps fetchGiftList from starting
 * overlapping requests, and listeners are told after each finished request, whether it succeeded
 * or failed. getGiftList(boolean, String) then narrows one mode's list to the gifts for a given
 * room.
 */
package com.solmera.xyclient.xytv.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.GiftListEvent;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.GiftItem;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GiftDataManager {
    private static final String TAG = "GiftDataManager";

    /**
     * Hash of the last parsed payload string; 0 until one is parsed.
     */
    private int mGiftDataHash = 0;
    private List<GiftItem> mGiftList;
    /**
     * True from the start of getData until its callback runs; only fetchGiftList checks it, so
     * calling getData directly still starts a request.
     */
    private boolean isInRequest = false;
    private List<GiftItem> halfRoomGiftList = new ArrayList<>();
    private List<GiftItem> fullRoomGiftList = new ArrayList<>();

    private GiftDataManager() {
    }

    private static class LazyHolder {
        private static final GiftDataManager sInstance = new GiftDataManager();
    }

    public static GiftDataManager getInstance() {
        return LazyHolder.sInstance;
    }

    /**
     * 根据GiftId获取礼物信息，缓存中没有时返回只带id的礼物
     */
    public GiftItem getCoverById(String id) {
        GiftItem da = null;
        List<GiftItem> list = mGiftList;
        // Returns null when the cache is empty or id is empty; only a non-empty cache with no
        // match yields the id-only GiftItem, so callers must handle both outcomes.
        if (list != null && list.size() > 0 && !StringUtils.isEmpty(id)) {
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(list.get(i).getGid())) {
                    da = list.get(i);
                    break;
                }
            }
            if (da == null){
                return new GiftItem(id);
            }
            return da;
        }
        return null;
    }

    public boolean hasGiftCache() {
        return mGiftList != null && mGiftList.size() > 0;
    }

    public List<GiftItem> getGiftList() {
        return mGiftList;
    }

    /**
     * 如果没有拉取过礼物，进行一次拉取
     */
    public void fetchGiftList() {
        // Fetches only when no request is running and no list has been stored yet; once mGiftList
        // is non-null this never fetches again, and getData must be called to refresh.
        if (!isInRequest && mGiftList == null) {
            getData();
        }
    }

    public interface OnGiftFetchedListener {
        public void onGiftFetched();
    }

    private List<OnGiftFetchedListener> giftFetchedListenerList = new ArrayList<>();

    public void addGiftFetchedListener(OnGiftFetchedListener onGiftFetchedListener) {
        if (!giftFetchedListenerList.contains(onGiftFetchedListener)) {
            giftFetchedListenerList.add(onGiftFetchedListener);
        }
    }

    public void removeGiftFetchedListener(OnGiftFetchedListener onGiftFetchedListener) {
        if (giftFetchedListenerList.contains(onGiftFetchedListener)) {
            giftFetchedListenerList.remove(onGiftFetchedListener);
        }
    }

    private void notifyAllListener() {
        for (OnGiftFetchedListener onGiftFetchedListener :
                giftFetchedListenerList) {
            if (onGiftFetchedListener != null) {
                onGiftFetchedListener.onGiftFetched();
            }
        }
    }

    public void getData() {
        isInRequest = true;
        RestClient.getInstance().get(UrlConfig.LIVEROOM_GIFTLIST, null, new HttpHeadResponse<String>(String.class) {

            @Override
            public void onFailure(Exception exception) {
                LogPrint.e(TAG, "onFailure:" + exception);
                isInRequest = false;
                notifyAllListener();
            }

            @Override
            public void onSuccess(int i, HttpHead<String> basejson) {
                if (basejson != null) {
                    String tmpAllGiftData = basejson.getData();
                    if (tmpAllGiftData != null) {
                        // Equal payload strings give equal hashes, so an unchanged catalogue skips
                        // parsing, distributeGift and the GiftListEvent, though listeners are
                        // still notified below.
                        int hashCode = tmpAllGiftData.hashCode();
                        LogPrint.d(TAG, " hash:" + hashCode + " tmpAllGiftData:" + tmpAllGiftData);
                        if (mGiftDataHash == hashCode) {
                            LogPrint.d(TAG, "gameGift same return");
                        } else {
                            JSONObject json = JSON.parseObject(tmpAllGiftData);
                            if(json!=null){
                                // The catalogue is the "list" member of the data object, and its
                                // elements are mapped to GiftItem.
                                mGiftList = JSON.parseArray(json.getString("list"), GiftItem.class);
                                mGiftDataHash = hashCode;
                                distributeGift();
                                EventBus.getDefault().post(new GiftListEvent());
                            }
                        }
                    }
                }
                // Runs whether or not anything was parsed, so a null body or unchanged data still
                // ends the request and notifies listeners.
                isInRequest = false;
                notifyAllListener();
            }
        });
    }

    /**
     * Gifts with an empty room_uid are offered in every room; the others only when roomId is one
     * of their split room ids. For example, room_uid "12|34" is included for roomId "34" but not
     * for "56". A new list is built on each call.
     */
    public List<GiftItem> getGiftList(boolean isHalfRoom, String roomId) {
        List<GiftItem> currItemList;
        if (isHalfRoom) {
            currItemList = halfRoomGiftList;
        } else {
            currItemList = fullRoomGiftList;
        }
        List<GiftItem> result = new ArrayList<>();
        for (int i = 0; i < currItemList.size(); i++) {
            GiftItem giftItem = currItemList.get(i);
            if (StringUtils.isEmpty(giftItem.getRoom_uid())) {
                result.add(giftItem);
            } else {
                String[] currRoomArr = giftItem.getRoomUidArr();
                if (currRoomArr != null) {
                    for (String currUid :
                            currRoomArr) {
                        if (StringUtils.aEqualsb(currUid, roomId)) {
                            result.add(giftItem);
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    private void distributeGift() {
        if (mGiftList != null) {
            // Both lists are rebuilt from scratch for each new catalogue, so entries from an
            // earlier payload disappear.
            halfRoomGiftList.clear();
            fullRoomGiftList.clear();

            try {
                String currRoomArr;
                for (GiftItem giftItem :
                        mGiftList) {
                    currRoomArr = giftItem.getRoom_uid();
                    if (!StringUtils.isEmpty(currRoomArr)) {
                        // room_uid holds pipe-separated room ids; the pipe is escaped because
                        // split takes a regular expression, so "12|34" becomes ["12", "34"].
                        giftItem.setRoomUidArr(currRoomArr.split("\\|"));
                    }

                    // Only items with status 1 are offered, and a gift lands in both lists when
                    // half_screen and full_screen are both 1.
                    if (giftItem.getStatus() == 1) {
                        if (giftItem.getHalf_screen() == 1){
                            halfRoomGiftList.add(giftItem);
                        }
                        if (giftItem.getFull_screen() == 1){
                            fullRoomGiftList.add(giftItem);
                        }
                    }
                }

            } catch (Exception e) {
                // An exception ends the loop but keeps the items already added, and those partial
                // lists are still sorted below.
                LogPrint.e(TAG, e);
            }

            // Sorts ascending by half_order, so orders 3, 1, 2 come out as 1, 2, 3; the
            // full-screen list is sorted the same way by full_order.
            Collections.sort(halfRoomGiftList, new Comparator<GiftItem>() {
                @Override
                public int compare(GiftItem lhs, GiftItem rhs) {
                    return lhs.getHalf_order() - rhs.getHalf_order();
                }
            });
            Collections.sort(fullRoomGiftList, new Comparator<GiftItem>() {
                @Override
                public int compare(GiftItem lhs, GiftItem rhs) {
                    return lhs.getFull_order() - rhs.getFull_order();
                }
            });
        }
    }
}
