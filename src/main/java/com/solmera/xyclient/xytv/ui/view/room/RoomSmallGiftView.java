/*
 * Shows one stream of repeated gifts in a room as a small banner with the sender's head, name and
 * badge, the gift icon, and a counter that steps up one gift at a time. A caller offers items
 * through addGiftItem with a key. Items with the same key lengthen the running queue, so the
 * counter keeps pulsing until the queue reaches zero. A two-second timer then slides the banner up
 * while fading it, frees it and reports through GiftCallback. hide and cancelHide pause and resume
 * the banner, and while hidden the queue is drained silently at a fixed interval.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.ClickUserEvent;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class RoomSmallGiftView extends CustomBaseViewRelative implements View.OnClickListener {

    /**
     * Upper bound of one counter pulse in milliseconds, also used as the interval for draining the
     * queue while hidden.
     */
    public static final int FLASH_TEXT_MAX_DURATION=300;
    /**
     * Pulse length and start delay each shrink by their step for every queued gift, clamped
     * between these bounds; see startFlashIndexText.
     */
    private static final int FLASH_TEXT_MIN_DURATION=120;
    private static final int FLASH_TEXT_DURATION_STEP=5;
    private static final int FLASH_TEXT_OFFSET_MAX=130;
    private static final int FLASH_TEXT_OFFSET_MIN=30;
    private static final int FLASH_TEXT_OFFSET_STEP=5;

    private SimpleDraweeView createHead;
    private ImageView level;
    private TextView tvGiftInfo;
    private TextView tvGiftdes;
    private SimpleDraweeView giftIcon;
    private StrokeTextView mGiftNumsTv;

    /**
     * Item now on show; null means the banner is free and addGiftItem will accept a new key. Its
     * queue length counts the pulses still to play and its current index is the number shown on
     * the counter.
     */
    private GiftPopItem localPopItem;
    /**
     * Set by hide and cleared by cancelHide; while true, no pulse or fade-out starts.
     */
    private boolean isHidden=false;

    private Animation showIconAnim;
    private Animation showAnim;
    private AnimationSet hideAnim;
    private ScaleAnimation stokeTextScaleAnim;
    private ImageView ivUserFlag;
    private String numFormatStr;
    public RoomSmallGiftView(Context context) {
        super(context);
    }

    public RoomSmallGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomSmallGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Drops the current item with no callback and no fade, and makes the banner invisible; unlike
     * hide it leaves isHidden as it was and starts no drain.
     */
    public void clearData(){

        clearAnimation();
        localPopItem=null;
        giftKey=null;
        isStartHideView=false;
        isInWaitHideTimer=false;
        removeCallbacks(hideRunable);
        setVisibility(INVISIBLE);
        if(mGiftNumsTv!=null)
            mGiftNumsTv.clearAnimation();
        if(giftIcon!=null)
            giftIcon.clearAnimation();

    }

    /**
     * Stops all animation and any pending fade, then drains the remaining queue in the background
     * so the count still advances, finishing with onGiftRemoveEnd.
     */
    public void hide(){
        isHidden=true;
        clearAnimation();
        isStartHideView=false;
        isInWaitHideTimer=false;
        removeCallbacks(hideRunable);
        setVisibility(INVISIBLE);
        if(mGiftNumsTv!=null)
            mGiftNumsTv.clearAnimation();
        if(giftIcon!=null)
            giftIcon.clearAnimation();
        removeItemOneByOne();

    }

    private Runnable removeItemRunable;
    /**
     * Every 300 ms takes one gift off the queue and advances the index; once one or none is left
     * it clears the item and key, and the next call takes the else branch, which ends the loop and
     * reports this view's id. For example, a queue of 3 drops to 2, then 1, is cleared on the
     * third run, and the callback fires right after; with no item at all the callback fires at
     * once.
     */
    private void removeItemOneByOne(){
        if(giftKey!=null&&localPopItem!=null){
            if(removeItemRunable==null){
                removeItemRunable=new Runnable() {
                    @Override
                    public void run() {
                        if(localPopItem!=null&&localPopItem.getQueuelength()>1){
                            localPopItem.setQueuelength(localPopItem.getQueuelength()-1);
                            localPopItem.setCurIndex(localPopItem.getCurIndex()+1);
                        }else{
                            localPopItem=null;
                            giftKey=null;
                        }
                        removeItemOneByOne();
                    }
                };
            }
            postDelayed(removeItemRunable,FLASH_TEXT_MAX_DURATION);

        }else{
            if(removeItemRunable!=null)
                removeCallbacks(removeItemRunable);
            if(giftCallback!=null)
                giftCallback.onGiftRemoveEnd(getId());
        }
    }


    /**
     * Acts only after hide: stops the drain and, if an item is left, replays the entrance from the
     * current index so counting resumes.
     */
    public void cancelHide(){
        if(isHidden){
            isHidden=false;
            if(removeItemRunable!=null)
                removeCallbacks(removeItemRunable);
            if(localPopItem!=null){
                initAnim();
            }
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_continue_gift;
    }

    @Override
    protected void initView(){

        createHead = (SimpleDraweeView) findViewById(R.id.img_creator_icon);
        createHead.setOnClickListener(this);
        tvGiftInfo=(TextView) findViewById(R.id.txt_gift_info);
        tvGiftdes=(TextView) findViewById(R.id.txt_gift_desc);
        giftIcon=(SimpleDraweeView) findViewById(R.id.img_gift_icon);
        mGiftNumsTv=(StrokeTextView)findViewById(R.id.txt_times);
        level = (ImageView) findViewById(R.id.id_anchor_level);
        ivUserFlag = (ImageView) findViewById(R.id.id_chat_userflag);
        numFormatStr=getResources().getString(R.string.small_gift_num_notice);
    }
    /**
     * Fills the banner from the current item. Without a description the text is the tip string
     * followed by the gift name. The badge shows the first case that holds, in this order: super
     * admin, admin, anchor, VIP level above zero; otherwise the badge is removed.
     */
    private void updateData(){
        if(localPopItem!=null){
            ImageLoader.loadImg(createHead, localPopItem.getHeadurl());
            ImageLoader.loadImg(giftIcon, localPopItem.getGiftItem().getIcon());
            ImageLoader.loadVipLevelImg(level, localPopItem.getVipLevel());
            tvGiftInfo.setText(""+localPopItem.getSenderNickName());
            if(StringUtils.isEmpty(localPopItem.getGiftdes()))
                tvGiftdes.setText(getContext().getText(R.string.room_continuegift_tip).toString()+" "+localPopItem.getGiftItem().getGname());
            else
                tvGiftdes.setText(localPopItem.getGiftdes());


            if(UserManager.isSuperAdmin(localPopItem.getIsSuperAdmin())){
                ivUserFlag.setImageResource(R.drawable.superadmin_icon);
                ivUserFlag.setVisibility(View.VISIBLE);
            }else if (localPopItem.isAdmin()) {
                ivUserFlag.setImageResource(R.drawable.room_admin);
                ivUserFlag.setVisibility(View.VISIBLE);
            }else if (localPopItem.isAnchor()) {
                ivUserFlag.setImageResource(R.drawable.room_liver);
                ivUserFlag.setVisibility(View.VISIBLE);
            }else if(localPopItem.getVipLevel() > 0){
                ImageLoader.getInstance().loadLevelImg(ivUserFlag, localPopItem.getVipLevel());
                ivUserFlag.setVisibility(View.VISIBLE);
            }else{
                ivUserFlag.setVisibility(View.GONE);
            }
        }
    }

    private String giftKey;
    /**
     * Returns false while the fade-out plays or when a different key is on show, so the caller
     * must place the item elsewhere or later. A matching key only adds its gift count to the
     * queue; if the banner was waiting to fade, the wait is cancelled and counting restarts.
     */
    public boolean addGiftItem(GiftPopItem item,String key){
        boolean okflag=false;
        if(!isStartHideView){
            if(localPopItem==null){
                localPopItem=item;
                giftKey=key;
                // A new item starts its counter at 1 when more than 90 gifts arrive at once,
                // otherwise at its combo value, and queues giftnum pulses: giftnum 100 counts from
                // 1, while giftnum 5 with combo 12 starts at 12.
                if(localPopItem.getGiftnum()>90)
                    localPopItem.setCurIndex(1);
                else localPopItem.setCurIndex(localPopItem.getCombo());
                localPopItem.setQueuelength(localPopItem.getGiftnum());
                initAnim();
                okflag=true;
            }else if(StringUtils.aEqualsb(giftKey,key)){
                localPopItem.setQueuelength(localPopItem.getQueuelength()+item.getGiftnum());
                if(isInWaitHideTimer){
                    removeCallbacks(hideRunable);
                    startFlashIndexText();
                }
                okflag=true;
            }


        }
        return okflag;
    }

    /**
     * 用于记录周期内当前的动画参数，用于主动触发消失改变动画参数
     */
    private boolean isStartHideView=false;
    /**
     * True while the two-second fade timer is pending, which tells addGiftItem to cancel the timer
     * and restart counting.
     */
    private boolean isInWaitHideTimer=false;
    /**
     * Current pulse length and start delay, reset to their maxima when the fade-out ends.
     */
    private int curFlash_txt_duration= FLASH_TEXT_MAX_DURATION;
    private int curFlash_offset_duration=FLASH_TEXT_OFFSET_MAX;

    /**
     * Clears the fade flag, refreshes the views and shows the starting number, then plays the
     * entrance; the entrance's end starts the counter.
     */
    private void initAnim(){
        isStartHideView=false;
        updateData();
        setStokeText(localPopItem.getCurIndex());
        startAnimation();
    }
    private GiftCallback giftCallback ;
    public void setGiftCallback(GiftCallback callback){
        this.giftCallback=callback;

    }
    /**
     * Animations are built once and reused. The gift icon plays the same entrance as the banner,
     * delayed by the configured show duration.
     */
    private void startAnimation() {

        if(showIconAnim==null){
            int duration= getResources().getInteger(R.integer.continue_gift_show_duration);
            showIconAnim= AnimationUtils.loadAnimation(getContext(), R.anim.continue_gift_show);
            showIconAnim.setFillAfter(true);
            showIconAnim.setStartOffset(duration);
        }
        giftIcon.startAnimation(showIconAnim);

        if(showAnim==null){
            showAnim= AnimationUtils.loadAnimation(getContext(), R.anim.continue_gift_show);
            showAnim.setFillAfter(true);
            showAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    startFlashIndexText();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        }

        startAnimation(showAnim);

    }
    /**
     * Plays one counter pulse per queued gift, and each pulse's end calls this method again, so
     * the loop ends only when the queue is empty or the view is hidden.
     */
    private void startFlashIndexText(){
        if(!isHidden) {
            if (localPopItem!=null&&localPopItem.getQueuelength() > 0) {
                isInWaitHideTimer=false;
                setStokeText(localPopItem.getCurIndex());
                // More queued gifts mean faster counting: with 10 queued a pulse lasts 250 ms
                // after an 80 ms delay; from 20 queued the delay stays at 30 ms, and from 36
                // queued the pulse stays at 120 ms.
                curFlash_txt_duration = Math.max(FLASH_TEXT_MIN_DURATION, FLASH_TEXT_MAX_DURATION - localPopItem.getQueuelength() * FLASH_TEXT_DURATION_STEP);
                curFlash_offset_duration = Math.max(FLASH_TEXT_OFFSET_MIN,FLASH_TEXT_OFFSET_MAX - localPopItem.getQueuelength() * FLASH_TEXT_OFFSET_STEP);
                if(stokeTextScaleAnim==null){
                    stokeTextScaleAnim = new ScaleAnimation(1.2f,1.0f,1.2f,1.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                    stokeTextScaleAnim.setInterpolator(new OvershootInterpolator());
                    stokeTextScaleAnim.setFillAfter(true);
                    stokeTextScaleAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Takes one gift off the queue and advances the shown number in a
                            // posted task outside the listener, then starts the next pulse.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if(localPopItem!=null){
                                        localPopItem.setQueuelength(localPopItem.getQueuelength()-1);
                                        localPopItem.setCurIndex(localPopItem.getCurIndex()+1);
                                    }
                                    startFlashIndexText();
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                stokeTextScaleAnim.setDuration(curFlash_txt_duration);
                stokeTextScaleAnim.setStartOffset(curFlash_offset_duration);
                mGiftNumsTv.startAnimation(stokeTextScaleAnim);
            }else{
                // Queue empty: wait two seconds before fading; a gift with the matching key in
                // that window cancels the wait through addGiftItem.
                isInWaitHideTimer=true;
                removeCallbacks(hideRunable);
                postDelayed(hideRunable,2000);

            }
        }
    }

    /**
     * Writes the number into the counter through the notice format string.
     */
    private void setStokeText(int spcialnum) {
        mGiftNumsTv.setText(String.format(numFormatStr,spcialnum));
    }

    /**
     * Slides the banner up 60 dp while fading it over 600 ms, unless the view is hidden. The
     * fade's start makes addGiftItem refuse items. Its end frees the banner, resets the counter
     * text to 1 and the pulse timings, then calls onGiftAnimationEnd so the caller can fill the
     * slot again.
     */
    private Runnable hideRunable=new Runnable() {
        @Override
        public void run() {
            if(!isHidden){
                if(hideAnim==null){
                    TranslateAnimation animation=new TranslateAnimation(0,0,0,-DensityUtils.dp2px(getContext(),60));
                    AlphaAnimation alphaAnim=new AlphaAnimation(1.0f,0.0f);
                    hideAnim=new AnimationSet(true);
                    hideAnim.setInterpolator(new LinearInterpolator());
                    hideAnim.setDuration(600);
                    hideAnim.addAnimation(animation);
                    hideAnim.addAnimation(alphaAnim);
                    hideAnim.setFillAfter(true);
                    hideAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            isStartHideView=true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            setStokeText(1);

                            localPopItem=null;
                            giftKey=null;

                            isStartHideView=false;
                            isInWaitHideTimer=false;
                            curFlash_txt_duration= FLASH_TEXT_MAX_DURATION;
                            curFlash_offset_duration=FLASH_TEXT_OFFSET_MAX;

                            if(giftCallback!=null)
                                giftCallback.onGiftAnimationEnd();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }
                startAnimation(hideAnim);
            }

        }
    };

    /**
     * onGiftAnimationEnd follows a normal fade-out; onGiftRemoveEnd follows the silent drain after
     * hide and carries this view's id.
     */
    public interface GiftCallback{
        void onGiftAnimationEnd();

        void onGiftRemoveEnd(int id);
    }


    /**
     * A tap on the sender's head while an item is shown posts a ClickUserEvent. The event carries
     * an Anchor built from the sender's uid, nickname and head URL.
     */
    @Override
    public void onClick(View view) {
        if(localPopItem!=null){
            switch (view.getId()) {
                case R.id.img_creator_icon:
                    Anchor anchor = new Anchor();
                    anchor.setUid(localPopItem.getUid());
                    anchor.setNickname(localPopItem.getSenderNickName());
                    anchor.setHead(localPopItem.getHeadurl());
                    EventBus.getDefault().post(new ClickUserEvent(anchor));
                    break;
            }
        }
    }
}
