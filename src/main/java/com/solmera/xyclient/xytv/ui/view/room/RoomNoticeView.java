/*
 * Displays system announcements one at a time in a banner that fades in, scrolls its text across
 * the screen, then fades out. Items that arrive while one is showing, or while hide has blocked
 * the banner, go into a first-in-first-out list; when a fade-out finishes the next item is taken
 * from the head. hasItemShowing and blockShowAnim together decide whether a new item shows at once
 * or waits. hide blocks display and starts dropping one queued item every six seconds; resume
 * lifts the block, stops the dropping and shows the next item.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.ReToLiveRoomEvent;
import com.solmera.xyclient.xytv.core.im.bean.ImAnnounced;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoomNoticeView extends CustomBaseViewRelative implements View.OnClickListener {

    private TextView tvMsg;
    private ImageView ivLeftIcon;
    /**
     * Created once by removeItemOneByOne and then reused; kept so resume and onDestory can cancel
     * its pending post.
     */
    private Runnable removeRunable;
    /**
     * Created on first use by addAnnoucedItem and set back to null by onDestory.
     */
    private List<ImAnnounced> imAnnouncedList;
    private View viewTo;
    /**
     * The item whose banner is on screen; the click handler reads its jump type, data and room
     * uid.
     */
    private ImAnnounced currItem;
    /**
     * Set when a banner starts and cleared when its marquee ends, its fade-out finishes, or the
     * banner is cleared, hidden or left by a room jump.
     */
    private boolean hasItemShowing = false;
    /**
     * True between hide and resume; while set, no new banner starts and finished banners do not
     * advance the queue.
     */
    private boolean blockShowAnim = false;

    public RoomNoticeView(Context context) {
        super(context);
    }

    public RoomNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomNoticeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_notice;
    }

    @Override
    protected void initView() {
        // Starts invisible; startShowAnim makes it visible for each item.
        setVisibility(View.INVISIBLE);
        viewTo = findViewById(R.id.id_room_notie_to);
        viewTo.setOnClickListener(this);
        ivLeftIcon = (ImageView) findViewById(R.id.id_left_icon);
        tvMsg = (TextView) findViewById(R.id.id_sys_notice_info);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_room_notie_to) {
            // Jump type 0 passes the item's data to the web activity as the page to load; types 2
            // and 3 post a room jump instead.
            if (currItem.getJumpType() == 0) {
                WebIntentModel intentModel = new WebIntentModel("", currItem.getData(), "", "", "", 0L, 0, 0);
                ToActivity.toWebActivity(getContext(), intentModel);
            } else if (currItem.getJumpType() == 2 || currItem.getJumpType() == 3) {
                try {
                    // Before the room jump, the running banner and every queued item are dropped,
                    // so nothing queued here shows afterwards.
                    clearAnimation();
                    if (imAnnouncedList != null) {
                        imAnnouncedList.clear();
                    }
                    hasItemShowing = false;
                    EventBus.getDefault().post(new ReToLiveRoomEvent(currItem.getRoomUid(), currItem.getJumpType()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void addAnnoucedItem(ImAnnounced item) {
        // Items that arrive before initView has run are ignored.
        if (viewTo != null) {
            if (imAnnouncedList == null) {
                imAnnouncedList = new ArrayList<ImAnnounced>();
            }
            if (!blockShowAnim && !hasItemShowing) {
                startShowAnim(item);
            } else {
                imAnnouncedList.add(item);
            }
        }
    }

    private void startShowAnim(final ImAnnounced item) {
        if (blockShowAnim) {
            return;
        }
        currItem = item;
        // Example: with a display time of 5000 ms, fade-in covers 0 to 300 ms, the text holds, and
        // fade-out runs from 5300 to 5600 ms, when the next item starts.
        int showDuration = DensityUtils.getDuration(getContext(), SrvConfigWrapper.imaxtime_android);
        hasItemShowing = true;
        // Jump type 10 hides the tap target, so such items cannot be clicked.
        if (item.getJumpType() == 10) {
            viewTo.setVisibility(View.GONE);
        } else {
            viewTo.setVisibility(View.VISIBLE);
        }
        ImageLoader.loadSysNoticeImg(ivLeftIcon, item.getIndex());

        AnimationSet animSet = new AnimationSet(true);
        Animation showAnim = new AlphaAnimation(0.0f, 1.0f);
        showAnim.setInterpolator(new AccelerateInterpolator(1.5F));
        showAnim.setDuration(300);
        showAnim.setRepeatCount(0);
        showAnim.setFillAfter(true);
        setVisibility(View.VISIBLE);
        animSet.addAnimation(showAnim);
        Animation hideAnim = new AlphaAnimation(1.0f, 0.0f);
        hideAnim.setInterpolator(new AccelerateInterpolator(1.5F));
        hideAnim.setDuration(300);
        hideAnim.setRepeatCount(0);
        hideAnim.setFillAfter(true);
        hideAnim.setStartOffset(showDuration + 300);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                endShowAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animSet.addAnimation(hideAnim);

        // Clears any leftover animation so the new set starts from a fully transparent state.
        clearAnimation();
        startAnimation(animSet);
        startMarqueeAnim(tvMsg, item.getContent(), showDuration);
    }

    private void startMarqueeAnim(final TextView textView, String msg, int showDuration) {
        textView.setText(msg);
        final float textWidth = textView.getPaint().measureText(msg);

        final WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final int width = manager.getDefaultDisplay().getWidth();

        // The text starts 200 px left of the right screen edge and ends once its right edge has
        // left the screen; on a 1080 px screen a 500 px message moves from 880 to -500, starting
        // after 150 ms and lasting showDuration + 300 ms.
        Animation in = new TranslateAnimation(width - 200, -textWidth, 0, 0);
        in.setStartOffset(150);
        in.setDuration(showDuration + 300);
        in.setRepeatCount(0);
        in.setFillAfter(true);
        in.setFillEnabled(true);
        in.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                hasItemShowing = true;
                ViewGroup.LayoutParams lp = textView.getLayoutParams();
                // The TextView is widened to the measured text width so a long message is not cut
                // off at the view's own width while it slides.
                lp.width = (int) (textWidth);
                textView.setLayoutParams(lp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hasItemShowing = false;
            }

        });
        textView.startAnimation(in);
    }

    private void endShowAnim() {
        if (blockShowAnim) {
            return;
        }
        startNextAnim();
    }

    private void startNextAnim() {
        // Cleared first so the item taken next is allowed to show; an empty queue hides the banner
        // instead.
        hasItemShowing = false;
        if (imAnnouncedList != null && imAnnouncedList.size() > 0) {
            ImAnnounced item = imAnnouncedList.get(0);
            imAnnouncedList.remove(0);
            startShowAnim(item);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Cancels the pending drop and releases the queue; a later addAnnoucedItem creates a new list.
     */
    public void onDestory() {
        if (removeRunable != null) {
            removeCallbacks(removeRunable);
        }
        if (imAnnouncedList != null) {
            imAnnouncedList.clear();
        }
        imAnnouncedList = null;
    }

    /**
     * Unlike hide, this sets no block, so the next added item shows straight away.
     */
    public void clear() {
        clearAnimation();
        if (imAnnouncedList != null) {
            imAnnouncedList.clear();
        }
        hasItemShowing = false;
        setVisibility(View.INVISIBLE);
    }

    public void hide() {
        blockShowAnim = true;
        clearAnimation();
        hasItemShowing = false;
        setVisibility(View.INVISIBLE);
        removeItemOneByOne();
    }

    // While hidden, drops one queued item every 6 seconds until resume() is called
    private void removeItemOneByOne() {
        if (removeRunable == null) {
            removeRunable = new Runnable() {
                @Override
                public void run() {
                    if (imAnnouncedList != null && imAnnouncedList.size() > 0) {
                        imAnnouncedList.remove(0);
                    }
                    removeItemOneByOne();
                }
            };
        }
        // The runnable posts itself again after each run, so dropping goes on even with an empty
        // queue until its callbacks are removed.
        postDelayed(removeRunable, 6000);
    }

    public void resume() {
        // Does nothing unless hide was called first.
        if (blockShowAnim) {
            blockShowAnim = false;
            if (removeRunable != null) {
                removeCallbacks(removeRunable);
            }
            startNextAnim();
        }
    }
}
