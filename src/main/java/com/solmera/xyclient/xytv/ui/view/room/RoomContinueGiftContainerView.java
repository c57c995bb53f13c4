/*
 * Routes incoming gifts into two RoomContinueGiftView slots, or only the first slot in landscape,
 * and queues gifts that find no free slot. addGiftItem prefers the slot already showing a matching
 * gift, and otherwise uses a free slot or falls back to addItem's waitingList. Both slots use this
 * container as their GiftCallback. OnGiftAnimationEnd posts handleNextGift after 100 ms to drain
 * the queue. The same callback also keeps combo counters in continuesList: addContinuesItem
 * records totals, getContinuesClickIndex hands out and advances indices, isContinuesEnd reports
 * when all have been shown, and entries idle for over 20 seconds are dropped.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewLinear;
import com.solmera.xyclient.xytv.net.http.bean.GiftItem;
import com.solmera.xyclient.xytv.ui.bean.GiftContiueItem;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoomContinueGiftContainerView extends CustomBaseViewLinear implements RoomContinueGiftView.GiftCallback {

    private static final String TAG = "RoomContinueGift";

    private RoomContinueGiftView mRoomContinueGiftViewOne;
    private RoomContinueGiftView mRoomContinueGiftViewTwo;
    /**
     * Every constructor creates this handler. It carries the delayed handleNextGift runs, and
     * clearData cancels them.
     */
    private Handler handler;
    /**
     * Gifts waiting for a free slot. The sender of the first entry decides which gifts the next
     * handleNextGift pass tries to place.
     */
    private List<GiftPopItem> waitingList; //单个集合
    /**
     * Combo counters keyed by click id, gift id and sender uid, as compared in isSameGiftItem.
     */
    private List<GiftContiueItem> continuesList;

    private boolean isOrientationLandsape = false;


    public RoomContinueGiftContainerView(Context context) {
        super(context);
        handler = new Handler();
    }

    public RoomContinueGiftContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    public RoomContinueGiftContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
    }

    /**
     * 初始化数据
     */
    public void clearData() {
        setVisibility(View.INVISIBLE);
        // Removing every pending callback cancels a queued handleNextGift, so nothing is placed
        // into the slots after the clear.
        handler.removeCallbacksAndMessages(null);
        if (continuesList != null) {
            continuesList.clear();
        }
        if (waitingList != null) {
            waitingList.clear();
        }
        if (mRoomContinueGiftViewOne != null) {
            mRoomContinueGiftViewOne.clearData();
        }
        if (mRoomContinueGiftViewTwo != null) {
            mRoomContinueGiftViewTwo.clearData();
        }
    }

    /**
     * 设置横竖屏显示状态
     *
     * @param isOrientationLandsape
     */
    public void setOrientationLandsape(boolean isOrientationLandsape) {
        this.isOrientationLandsape = isOrientationLandsape;
        if (mRoomContinueGiftViewTwo != null) {
            // In landscape slot two is GONE and takes no space. In portrait it is INVISIBLE and
            // keeps its place until used.
            mRoomContinueGiftViewTwo.setVisibility(isOrientationLandsape ? View.GONE : View.INVISIBLE);
        }
    }

    /**
     * 加入连击礼物列表
     *
     * @param giftItem
     */
    @Override
    public void addContinuesItem(GiftPopItem giftItem) {
        // Gifts with click id 0 are not combo clicks and are never tracked, which also matches
        // isSameGiftItem rejecting id 0.
        if (giftItem == null || giftItem.getClick_id() == 0) {
            return;
        }
        if (continuesList == null) {
            continuesList = new ArrayList<>();
        }
        boolean find = false;
        long curTime = new Date().getTime();
        // Stale entries are removed first, so a click that returns after more than 20 seconds
        // starts a new entry.
        recycleTimeOutContinuesItem(curTime);

        for (int i = 0; i >= 0 && i < continuesList.size(); i++) {
            GiftContiueItem item = continuesList.get(i);
            if (isSameGiftItem(giftItem, item.getItem())) {
                find = true;
                // Example: an entry with giftnum 5 that receives a new item with a different combo
                // value and giftnum 1 grows to giftnum 6. A repeat carrying the same combo value
                // is not counted again.
                if (giftItem.getCombo() != item.getCombo()) {
                    item.setGiftnum(item.getGiftnum() + giftItem.getGiftnum());
                }
                break;
            }
        }
        if (!find) {
            GiftContiueItem continuesItem = new GiftContiueItem();
            continuesItem.setItem(giftItem);
            continuesItem.setCombo(giftItem.getCombo());
            // Example: combo 7 with curIndex 0 starts the entry at index 7, and curIndex -3 is
            // raised to 1. Any gift with giftnum over 90 starts at index 1.
            if (giftItem.getCurIndex() == 0) {
                continuesItem.setCurIndex(giftItem.getCombo());
            } else {
                continuesItem.setCurIndex(Math.max(1, giftItem.getCurIndex()));
            }
            if (giftItem.getGiftnum() > 90) {
                continuesItem.setCurIndex(1);
            }
            // The total starts at the combo value, not the item's giftnum. With combo 7 and
            // curIndex 7, isContinuesEnd stays false until the index passes 7.
            continuesItem.setGiftnum(giftItem.getCombo());
            continuesItem.updateActiveTime(curTime);
            continuesList.add(continuesItem);
        }
    }

    /**
     * 移除超时的礼物
     *
     * @param date
     */
    private void recycleTimeOutContinuesItem(long date) {
        if (continuesList != null && continuesList.size() != 0) {
            for (int i = 0; i >= 0 && i < continuesList.size(); i++) {
                GiftContiueItem item = continuesList.get(i);
                // An entry expires once more than 20000 ms, or 20 seconds, have passed since its
                // last activity.
                if (date - item.getActiveTime() > 20000) {
                    Log.d(TAG, "gift_id:" + item.getItem().getGiftItem().getGid() + ",click_id:" + item.getItem().getClick_id());
                    continuesList.remove(i);
                    // Stepping back after remove keeps the element that shifted into slot i from
                    // being skipped.
                    i--;
                }
            }
        }
    }

    /**
     * 判断两个礼物是是否一样
     *
     * @param itemOne
     * @param itemTwo
     * @return
     */
    private boolean isSameGiftItem(GiftPopItem itemOne, GiftPopItem itemTwo) {
        // Two items match only when their click ids are equal and non-zero, and their gift ids and
        // sender uids are equal.
        return itemOne.getClick_id() == itemTwo.getClick_id() && itemOne.getClick_id() != 0 &&
                StringUtils.aEqualsb(itemOne.getGiftItem().getGid(), itemTwo.getGiftItem().getGid()) &&
                StringUtils.aEqualsb(itemOne.getUid(), itemTwo.getUid());
    }

    /**
     * 获取礼物连击数
     *
     * @param giftItem
     * @param totalIndex 是否获取总的索引,否时,依次递增索引
     * @return
     */
    @Override
    public int getContinuesClickIndex(GiftPopItem giftItem, boolean totalIndex) {
        // Untracked gifts, and those with click id 0, get index 1.
        int index = 1;
        if (giftItem != null && giftItem.getClick_id() != 0 && continuesList != null && continuesList.size() > 0) {
            long curTime = new Date().getTime();
            // addContinuesItem adds an entry only when none matches, so at most one entry matches
            // here.
            for (int i = 0; i < continuesList.size(); i++) {
                GiftContiueItem item = continuesList.get(i);
                if (isSameGiftItem(giftItem, item.getItem())) {
                    item.updateActiveTime(curTime);
                    index = item.getCurIndex();
                    // When totalIndex is false, one step is consumed. Example: giftnum 5 at
                    // curIndex 3 returns 3, sets the queue length to 2 and advances curIndex to 4.
                    // When totalIndex is true, only the index is read, but the active time is
                    // still refreshed.
                    if (!totalIndex) {
                        giftItem.setQueuelength(Math.max(0, item.getGiftnum() - index));
                        Log.d(TAG, "num:" + item.getGiftnum() + "index:" + index + ",quelen:" + giftItem.getQueuelength());
                        item.setCurIndex(index + 1);
                    }
                }
            }
        }
        return index;
    }

    /**
     * 判断礼物是否全部动画结束
     *
     * @param giftItem
     */
    @Override
    public boolean isContinuesEnd(GiftPopItem giftItem) {
        // Gifts that are untracked or null count as ended. Otherwise a gift ends once curIndex
        // exceeds giftnum, for example curIndex 6 against giftnum 5.
        boolean ended = true;
        if (giftItem != null && giftItem.getClick_id() != 0) {
            for (int i = 0; i < continuesList.size(); i++) {
                GiftContiueItem item = continuesList.get(i);
                if (isSameGiftItem(giftItem, item.getItem())) {
                    ended = item.getCurIndex() > item.getGiftnum();
                    break;
                }
            }
        }
        return ended;
    }

    @Override
    public void OnGiftAnimationEnd() {
        // The 100 ms delay lets the slot finish hiding before handleNextGift tries to reuse it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleNextGift();
            }
        }, 100);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_continue_gift_container;
    }

    @Override
    protected void initView() {
        mRoomContinueGiftViewOne = (RoomContinueGiftView) findViewById(R.id.gift_one);
        mRoomContinueGiftViewTwo = (RoomContinueGiftView) findViewById(R.id.gift_two);
        // Slot two uses its own hide animation resource.
        mRoomContinueGiftViewTwo.setHideAnimResId(R.anim.continue_gift_hide_top);
        waitingList = new ArrayList<>();
        mRoomContinueGiftViewOne.setGiftCallback(this);
        mRoomContinueGiftViewTwo.setGiftCallback(this);
    }


    private void handleNextGift() {
        if (waitingList == null || waitingList.size() == 0) {
            return;
        }
        boolean isAdd;
        // Example: if the head of the queue is from sender A, one pass tries to place only A's
        // waiting gifts, matched by uid and nickname. Other senders wait for later animation ends.
        GiftPopItem popItem = waitingList.get(0);
        for (int i = 0; i >= 0 && i < waitingList.size(); i++) {
            if (StringUtils.aEqualsb(waitingList.get(i).getUid(), popItem.getUid()) &&
                    StringUtils.aEqualsb(waitingList.get(i).getSenderNickName(), popItem.getSenderNickName())) {
                isAdd = false;
                // Slot one is tried first. Slot two is tried only in portrait.
                if (mRoomContinueGiftViewOne.canAddToView(waitingList.get(i))) {
                    mRoomContinueGiftViewOne.addPopGiftItem(waitingList.get(i));
                    isAdd = true;
                } else {
                    if (!isOrientationLandsape) {
                        if (mRoomContinueGiftViewTwo.canAddToView(waitingList.get(i))) {
                            mRoomContinueGiftViewTwo.addPopGiftItem(waitingList.get(i));
                            isAdd = true;
                        }
                    }
                }
                if (isAdd) {
                    waitingList.remove(i);
                    // Stepping back after remove keeps the next waiting gift from being skipped.
                    i--;
                }
            }
        }
    }

    public void addGiftItem(GiftPopItem giftPopItem) {
        GiftItem giftItem = giftPopItem.getGiftItem();
        String senderId = giftPopItem.getUid();
        Log.d(TAG, "addGiftItem--->start:" + giftPopItem.toString());
        // Gifts with no GiftItem, an empty sender uid or an empty gift id are dropped.
        if (giftItem == null || StringUtils.isEmpty(senderId) || StringUtils.isEmpty(giftItem.getGid())) {
            return;
        }
        // If slot one is free but slot two reports this gift through isGiftInshowing, the gift
        // goes to slot two so the combo stays in one slot. The mirror rule applies when only slot
        // two is free. If neither slot is free, or slot one is busy in landscape, the gift is
        // queued.
        if (mRoomContinueGiftViewOne.canAddToView(giftPopItem)) {
            if (mRoomContinueGiftViewTwo.isGiftInshowing(giftPopItem)) {
                mRoomContinueGiftViewTwo.addPopGiftItem(giftPopItem);
            } else {
                mRoomContinueGiftViewOne.addPopGiftItem(giftPopItem);
            }
        } else {
            if (!isOrientationLandsape) {
                if (mRoomContinueGiftViewTwo.canAddToView(giftPopItem)) {
                    if (mRoomContinueGiftViewOne.isGiftInshowing(giftPopItem)) {
                        mRoomContinueGiftViewOne.addPopGiftItem(giftPopItem);
                    } else {
                        mRoomContinueGiftViewTwo.addPopGiftItem(giftPopItem);
                    }
                } else {
                    addItem(giftPopItem);
                }
            } else {
                addItem(giftPopItem);
            }
        }
    }

    /**
     * 加入礼物队列
     *
     * @param giftPopItem
     */
    private void addItem(GiftPopItem giftPopItem) {
        if (giftPopItem == null || giftPopItem.getGiftItem() == null) {
            return;
        }
        if (waitingList == null) {
            waitingList = new ArrayList<>();
        }
        boolean find = false;
        for (int i = 0; i < waitingList.size(); i++) {
            GiftPopItem item = waitingList.get(i);
            // A matching waiting gift only takes the newer combo value instead of adding a second
            // queue entry. The loop does not stop, so every matching entry is updated.
            if (isSameGiftItem(item, giftPopItem)) {
                item.setCombo(giftPopItem.getCombo());
                find = true;
            }
        }
        if (!find) {
            // A newly queued gift starts its index at its combo value.
            giftPopItem.setCurIndex(giftPopItem.getCombo());
            waitingList.add(giftPopItem);
        }
    }


}
