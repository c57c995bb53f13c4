/*
 * Queues sender chat gifts and shows them as danmu in up to two RoomContinueDanmuView slots, with
 * the second slot used only in portrait. addGiftItem puts an item in the first slot that accepts
 * it or appends it to waitingList. When a slot reports through GiftCallback that its animation
 * ended, handleNextGift runs 100 ms later and moves waiting items into free slots in list order.
 * Each placement gets a duration that shrinks as the queue grows, so a backlog plays faster. A tap
 * on a slot's sender area posts a ClickUserEvent built from that slot's current item.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.core.event.ClickUserEvent;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewLinear;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoomDanmuGiftContainerView extends CustomBaseViewLinear implements RoomContinueGiftView.GiftCallback {
    private final static String TAG="RmDanmuGiftView";
    private RoomContinueDanmuView mRoomDanmuGiftViewOne;
    private RoomContinueDanmuView mRoomDanmuGiftViewTwo;
    /**
     * Items that found no free slot, oldest first; its size drives getDanmuDuration.
     */
    private List<GiftPopItem> waitingList;
    private boolean isOrientationLandsape = false;
    /**
     * Last computed display duration; starts at the configured maximum and keeps its last value
     * while waitingList is null.
     */
    private int curDuration;

    public RoomDanmuGiftContainerView(Context context) {
        super(context);
        curDuration = SrvConfigWrapper.danmu_android_max;
    }

    public RoomDanmuGiftContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        curDuration = SrvConfigWrapper.danmu_android_max;
    }

    public RoomDanmuGiftContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        curDuration = SrvConfigWrapper.danmu_android_max;
    }

    /**
     * The duration is the configured maximum minus one step per waiting item, clamped below by the
     * minimum. For example, with max 8000, step 500 and 3 waiting items it gives 6500; with 20
     * waiting the raw value goes negative and the minimum is used.
     */
    private int getDanmuDuration(){

        if(waitingList != null){
            curDuration = SrvConfigWrapper.danmu_android_max - waitingList.size() * SrvConfigWrapper.danmu_step;
            curDuration = Math.max(SrvConfigWrapper.danmu_android_min, curDuration);
        }
        Log.d("RmDanmuGiftView", "curDuration:"+curDuration);
        return curDuration;
    }

    /**
     * Empties the queue as well as both slots, so nothing queued before the call is shown later.
     */
    public void clearData(){

        if(waitingList != null){
            waitingList.clear();
        }
        if (mRoomDanmuGiftViewOne != null) {
            mRoomDanmuGiftViewOne.clearData();
        }
        if (mRoomDanmuGiftViewTwo != null) {
            mRoomDanmuGiftViewTwo.clearData();
        }
    }

    public boolean isOrientationLandsape() {
        return isOrientationLandsape;
    }

    /**
     * In landscape slot two is hidden with GONE and both add paths skip it; in portrait it is set
     * INVISIBLE rather than VISIBLE. Slot one is passed false and slot two true as the second
     * argument.
     */
    public void setOrientationLandsape(boolean orientationLandsape) {
        isOrientationLandsape = orientationLandsape;
        mRoomDanmuGiftViewOne.setOrientationLandsape(isOrientationLandsape(),false);
        mRoomDanmuGiftViewTwo.setOrientationLandsape(isOrientationLandsape(),true);
        if (mRoomDanmuGiftViewTwo != null) {
            mRoomDanmuGiftViewTwo.setVisibility(isOrientationLandsape ? View.GONE : View.INVISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                GiftPopItem popItem = null;
                if(containPoint(mRoomDanmuGiftViewOne, x, y)){
                    popItem = mRoomDanmuGiftViewOne.getLocalAnimItem();
                }else if(containPoint(mRoomDanmuGiftViewTwo, x, y)){
                    popItem = mRoomDanmuGiftViewTwo.getLocalAnimItem();
                }
                if(popItem !=null){
                    // Only the sender's uid, nickname and head URL are copied into the Anchor sent
                    // to subscribers.
                    Anchor anchor = new Anchor();
                    anchor.setUid(popItem.getUid());
                    anchor.setNickname(popItem.getSenderNickName());
                    anchor.setHead(popItem.getHeadurl());
                    EventBus.getDefault().post(new ClickUserEvent(anchor));
                }
                break;
        }
        return super.onTouchEvent(event);
    }
    /**
     * Tests the touch against where the slot is currently drawn by its animation, not where it is
     * laid out.
     */
    private boolean containPoint(View danmuView, float x, float y){

        Transformation trans = new Transformation();
        Animation anim = danmuView.getAnimation();
        if(anim != null){
            // Samples the running animation at the slot's drawing time so the matrix matches the
            // current frame; with no animation the Transformation keeps its identity matrix.
            anim.getTransformation(danmuView.getDrawingTime(), trans);
        }

        Rect rectClickView;
        Matrix matrix = trans.getMatrix();

        // The point is made relative to the slot, mapped through the inverse animation matrix,
        // then moved back into container coordinates. E.g. a slot at left 0 translated 300 px
        // right: a tap at x=350 maps back to 50 and is tested against the laid-out rect.
        int dx=danmuView.getLeft();
        int dy=danmuView.getTop();
        float pointX = x - dx;
        float pointY = y -dy;
        float[] pointSrc ={pointX, pointY};
        float[] pointEnd ={0, 0};
        Matrix mat= new Matrix();
        boolean isReverse = matrix.invert(mat);

        // If the matrix can't be inverted, the raw touch point is kept.
        if(isReverse){
            mat.mapPoints(pointEnd, pointSrc);
            pointX = pointEnd[0] + dx;
            pointY = pointEnd[1] + dy;
        }

        // Without the creator icon inside the slot, no point counts as a hit.
        View creatorView = danmuView.findViewById(R.id.img_creator_icon);
        if(creatorView == null) {
            return false;
        }else {
            rectClickView = new Rect();
            creatorView.getLocalVisibleRect(rectClickView);
        }

        Rect danmu_rect = new Rect();
        danmuView.getHitRect(danmu_rect);
        // The hit area keeps the slot's left, top and bottom, but its right edge is replaced by
        // the right edge of the icon's local visible rect.
        danmu_rect.right = rectClickView.right;
        return danmu_rect.contains((int)pointX, (int)pointY);
    }

    @Override
    public void addContinuesItem(GiftPopItem bean) {
    }

    @Override
    public void OnGiftAnimationEnd() {
        // Draining is deferred 100 ms through the view's message queue instead of running inside
        // the slot's callback.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                handleNextGift();
            }
        }, 100);
    }

    @Override
    public boolean isContinuesEnd(GiftPopItem item) {
        return false;
    }

    @Override
    public int getContinuesClickIndex(GiftPopItem item, boolean shoudPlusOne) {
        return 0;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_danmu_gift_container;
    }

    @Override
    protected void initView() {
        // The add and touch paths use both slots without null checks, so this must run before
        // them; registering this view as callback is what lets queued items ever leave
        // waitingList.
        mRoomDanmuGiftViewOne = (RoomContinueDanmuView) findViewById(R.id.gift_one);
        mRoomDanmuGiftViewTwo = (RoomContinueDanmuView) findViewById(R.id.gift_two);
        waitingList = new ArrayList<>();
        mRoomDanmuGiftViewOne.setGiftCallback(this);
        mRoomDanmuGiftViewTwo.setGiftCallback(this);
    }

    /**
     * Scans the queue once in order; items no slot accepts stay in place, so a later item can be
     * shown before an earlier one that doesn't fit.
     */
    private void handleNextGift() {
        if(waitingList == null || waitingList.size() == 0){
            return;
        }
        for(int j = 0; j<waitingList.size(); j++){
            if(j<0){
                continue;
            }
            if(mRoomDanmuGiftViewOne.canAddToView(waitingList.get(j))){
                // The duration is computed before the removal, so it still counts this item as
                // waiting.
                mRoomDanmuGiftViewOne.addPopGiftItem(waitingList.get(j), getDanmuDuration());
                // Decrementing j after the removal keeps the index on the element that shifted
                // into this position.
                waitingList.remove(j--);
                Log.d(TAG, "addGiftItem--->to one cache:");
            }else if((!isOrientationLandsape) && mRoomDanmuGiftViewTwo.canAddToView(waitingList.get(j)) ){
                mRoomDanmuGiftViewTwo.addPopGiftItem(waitingList.get(j), getDanmuDuration());
                waitingList.remove(j--);
                Log.d(TAG, "addGiftItem--->to two cache:");
            }
        }

    }

    public void addGiftItem(GiftPopItem giftItem) {
        String userId = giftItem.getUid();
        // Items with an empty uid or empty chat text are dropped without being queued.
        if(!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(giftItem.getChat())) {
            if(mRoomDanmuGiftViewOne.canAddToView(giftItem)){
                // Here the duration reflects only items already waiting, since this one hasn't
                // joined the queue.
                mRoomDanmuGiftViewOne.addPopGiftItem(giftItem, getDanmuDuration());
                Log.d(TAG, "addGiftItem--->to one:");
            }else if((!isOrientationLandsape) && mRoomDanmuGiftViewTwo.canAddToView(giftItem) ){
                mRoomDanmuGiftViewTwo.addPopGiftItem(giftItem, getDanmuDuration());
                Log.d(TAG, "addGiftItem--->to two:");
            }else{
                if(waitingList == null){
                    waitingList = new ArrayList<>();
                }
                waitingList.add(giftItem);
            }
        }
    }
}
