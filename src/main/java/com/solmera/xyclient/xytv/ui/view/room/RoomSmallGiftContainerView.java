/*
 * Shows small gift pop-ups in two RoomSmallGiftView slots and queues whatever they cannot take.
 * addGiftItem builds a key from sender, click id and gift id, offers the gift to slot one and then
 * slot two, and otherwise stores it in an ordered key list plus a key-to-item map, merging counts
 * under the same key. When a slot reports onGiftAnimationEnd, handleNextGift offers the queue head
 * to the slots after 100 ms. While hidden, once both slots report onGiftRemoveEnd, queued counts
 * are consumed on a timer instead of being shown, and resume stops that timer and restarts
 * delivery.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewLinear;
import com.solmera.xyclient.xytv.net.http.bean.GiftItem;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomSmallGiftContainerView extends CustomBaseViewLinear implements RoomSmallGiftView.GiftCallback {

    private RoomSmallGiftView mRoomContinueGiftViewOne;
    private RoomSmallGiftView mRoomContinueGiftViewTwo;
    private boolean isHidden = false;
    /**
     * Set per slot when its removal finishes, or at once when the slot is absent; the drain timer
     * starts only when both are true while hidden.
     */
    private boolean isOneRemovedOver = false, isTwoRemovedOver = false;
    private String keyFormatStr;
    /**
     * waitKeyList gives the queue order and waitGiftList holds the item for each key; removeItem
     * keeps the two in step.
     */
    private List<String> waitKeyList;
    private Map<String, GiftPopItem> waitGiftList;

    private Runnable removeItemRunable;

    public RoomSmallGiftContainerView(Context context) {
        super(context);
    }

    public RoomSmallGiftContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomSmallGiftContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearData() {
        setVisibility(View.INVISIBLE);
        waitKeyList.clear();
        waitGiftList.clear();
        if (mRoomContinueGiftViewOne != null) {
            mRoomContinueGiftViewOne.clearData();
        }
        if (mRoomContinueGiftViewTwo != null) {
            mRoomContinueGiftViewTwo.clearData();
        }
    }

    /**
     * A slot missing from the layout counts as already removed, so the drain can still start.
     */
    public void hide() {
        isHidden = true;
        setVisibility(View.INVISIBLE);
        if (mRoomContinueGiftViewOne != null) {
            mRoomContinueGiftViewOne.hide();
        } else {
            isOneRemovedOver = true;
        }
        if (mRoomContinueGiftViewTwo != null) {
            mRoomContinueGiftViewTwo.hide();
        } else {
            isTwoRemovedOver = true;
        }
    }

    /*
	 * 隐藏期间每 300ms 消耗等待队列中的一个礼物，并重复调度自身，
	 * 直到 resume() 取消
	 */
    private void removeItemOneByOne() {

        // Created once and reused so resume can cancel it through removeCallbacks. Example: a head
        // item with queuelength 3 and curIndex 1 becomes 2 and 2 after 300 ms, 1 and 3 after 600
        // ms, and is removed after 900 ms.
        if (removeItemRunable == null) {
            removeItemRunable = new Runnable() {

                @Override
                public void run() {
                    if (waitKeyList.size() > 0) {
                        String key = waitKeyList.get(0);
                        GiftPopItem waitItem = waitGiftList.get(key);
                        if (waitItem.getQueuelength() <= 1) {
                            removeItem(key);
                        } else {
                            waitItem.setQueuelength(waitItem.getQueuelength() - 1);
                            waitItem.setCurIndex(waitItem.getCurIndex() + 1);
                        }
                    }

                    // Reschedules even when the queue is empty, so the ticks keep running until
                    // resume cancels them.
                    removeItemOneByOne();
                }
            };
        }
        postDelayed(removeItemRunable, 300);
    }

    @Override
    public void onGiftRemoveEnd(int resId) {
        LogPrint.d(RoomSmallGiftContainerView.class.getSimpleName(), "onGiftRemoveEnd resId:" + resId);
        if (resId == R.id.gift_one) {
            isOneRemovedOver = true;
        } else if (resId == R.id.gift_two) {
            isTwoRemovedOver = true;
        }
        // The first removal callback returns here while the other slot is still running; draining
        // begins only when both are done and the view is hidden.
        if (!isHidden || !isOneRemovedOver || !isTwoRemovedOver) {
            return;
        }
        removeItemOneByOne();
    }

    /**
     * Does nothing unless hide ran first. The flags are reset so that a later hide again waits for
     * both slots to finish removing.
     */
    public void resume() {
        if (!isHidden) {
            return;
        }

        setVisibility(View.VISIBLE);
        isHidden = false;
        isOneRemovedOver = false;
        isTwoRemovedOver = false;

        if (removeItemRunable != null) {
            removeCallbacks(removeItemRunable);
        }
        if (mRoomContinueGiftViewOne != null) {
            mRoomContinueGiftViewOne.cancelHide();
        }
        if (mRoomContinueGiftViewTwo != null) {
            mRoomContinueGiftViewTwo.cancelHide();
        }
        handleNextGift();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_continue_gift_container;
    }

    @Override
    protected void initView() {
        mRoomContinueGiftViewOne = (RoomSmallGiftView) findViewById(R.id.gift_one);
        mRoomContinueGiftViewTwo = (RoomSmallGiftView) findViewById(R.id.gift_two);
        mRoomContinueGiftViewOne.setGiftCallback(this);
        mRoomContinueGiftViewTwo.setGiftCallback(this);
        waitKeyList = new ArrayList<String>();
        waitGiftList = new HashMap<String, GiftPopItem>();
        keyFormatStr = getResources().getString(R.string.small_gift_key);
    }

    @Override
    public void onGiftAnimationEnd() {
        // Offers the next queued gift 100 ms after a slot finishes, rather than inside the slot's
        // own callback.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                handleNextGift();
            }
        }, 100L);

    }

    /**
     * Moves at most one key per call. The head is offered to slot one, then slot two, and leaves
     * the queue only if a slot accepts it; otherwise it stays at the head.
     */
    private void handleNextGift() {
        if (isHidden || waitKeyList.size() <= 0) {
            return;
        }
        String key = waitKeyList.get(0);
        GiftPopItem waitItem = waitGiftList.get(key);
        if (mRoomContinueGiftViewOne.addGiftItem(waitItem, key)) {
            removeItem(key);
        } else if (mRoomContinueGiftViewTwo.addGiftItem(waitItem, key)) {
            removeItem(key);
        }
    }

    private void removeItem(String key) {
        waitKeyList.remove(key);
        waitGiftList.remove(key);
    }

    /**
     * 接收到礼物的处理：按 uid、click_id、gid 生成 key；隐藏中或两个礼物视图都无法显示时，
     * 加入等待列表，已在等待的则叠加数量，并将活动时间置为当前时间.
     *
     * @param giftPopItem
     */
    public void addGiftItem(GiftPopItem giftPopItem) {
        GiftItem giftItem = giftPopItem.getGiftItem();
        String senderId = giftPopItem.getUid();
        if (giftItem == null || StringUtils.isEmpty(senderId) || StringUtils.isEmpty(giftItem.getGid())) {
            return;
        }
        String key = generateKey(giftPopItem);

        // Slot two is tried only if slot one refuses; while hidden, neither slot is tried and
        // every gift is queued.
        if (isHidden || (!mRoomContinueGiftViewOne.addGiftItem(giftPopItem, key) && !mRoomContinueGiftViewTwo.addGiftItem(giftPopItem, key))) {
            GiftPopItem waitItem = waitGiftList.get(key);
            if (waitItem == null) {
                waitKeyList.add(key);
                waitItem = giftPopItem;
                // Over 90 gifts, the index starts at 1; otherwise it starts at the combo value,
                // and queuelength holds the count still to show. A repeat of the same key only
                // adds its count (5 queued plus 3 more makes 8) and refreshes activeTime.
                if (giftPopItem.getGiftnum() > 90) {
                    waitItem.setCurIndex(1);
                } else {
                    waitItem.setCurIndex(giftPopItem.getCombo());
                }

                waitItem.setQueuelength(giftPopItem.getGiftnum());
                waitGiftList.put(key, waitItem);
            } else {
                waitItem.setQueuelength(waitItem.getQueuelength() + giftPopItem.getGiftnum());
            }
            waitItem.setActiveTime(System.currentTimeMillis());
        }
    }

    /**
     * A zero click id is replaced by the current time on the item itself, so the same item keeps
     * that key if it is queued again; the key layout comes from the small_gift_key string
     * resource, filled with uid, click id and gid.
     */
    private String generateKey(GiftPopItem giftPopItem) {
        if (giftPopItem.getClick_id() == 0L) {
            giftPopItem.setClick_id(System.currentTimeMillis());
        }
        return String.format(keyFormatStr, giftPopItem.getUid(), giftPopItem.getClick_id(), giftPopItem.getGiftItem().getGid());
    }

}
