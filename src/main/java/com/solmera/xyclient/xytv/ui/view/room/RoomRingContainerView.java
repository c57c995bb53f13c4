/*
 * Wraps a RoomRingView countdown ring over a round outlined background and a "click me" prompt.
 * Starting, from init or a tap on the prompt, hides the prompt and restarts the ring. When the
 * ring's countdown ends, updateView uses a per-user SharedPreferences flag to decide whether to
 * show the prompt. Taps on the ring itself are forwarded to the OnClickRingListener.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.SelectorFactory;

public class RoomRingContainerView extends CustomBaseViewRelative {

    /**
     * Preference file and key prefix; the user's uid is appended to the prefix so each account has
     * its own flag.
     */
    private static final String RING_SPRF_NAME = "room_ring_sprf";
    private static final String SPRF_KEY = "room_ring_key";

    private ImageView bgIv;
    private RoomRingView roomRingView;
    private ImageView clickMeView;
    /**
     * True once the prompt has been shown to the current user, either in an earlier session (read
     * from preferences) or in this one.
     */
    private boolean showTiped = false;
    /**
     * Whether the flag has been read from preferences since the last clearData; this avoids a
     * preference read at every countdown end.
     */
    private boolean dataRefreshed = false;

    public RoomRingContainerView(Context context) {
        super(context);
    }

    public RoomRingContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomRingContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_room_ring_container;
    }

    @Override
    protected void initView() {
        bgIv = (ImageView) findViewById(R.id.id_bg_ring);
        // The background is an oval with a 2dp stroke, the same width as the ring view's stroke.
        bgIv.setImageDrawable(SelectorFactory.newShapeSelector()
                .setShape(GradientDrawable.OVAL)
                .setStrokeWidth(DensityUtils.dp2px(getContext(), 2))
                .setDefaultBgColor(getResources().getColor(R.color.room_hot_circle_bg_color))
                .setDefaultStrokeColor(getResources().getColor(R.color.room_hot_ring_bg_color))
                .create());

        roomRingView = (RoomRingView) findViewById(R.id.ring_view);
        clickMeView = (ImageView) findViewById(R.id.id_click_me);

        clickMeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startAnimator();
            }
        });

        // Forwards ring taps to the container's listener; nothing happens when none is set.
        roomRingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickRingListener != null) {
                    mOnClickRingListener.onClick();
                }
            }
        });

        // RoomRingView's handler calls this once the countdown passes its limit, right after the
        // ring's halo animation starts.
        roomRingView.setOnCountDownListener(new RoomRingView.OnCountDownListener() {
            @Override
            public void onEnd() {
                updateView();
            }
        });
    }

    /**
     * RoomRingView.start clears pending messages first, so tapping the prompt mid-countdown
     * restarts from zero instead of running two timers.
     */
    public void startAnimator() {
        showView(clickMeView, false);
        if (roomRingView != null) {
            roomRingView.start();
        }
    }

    /**
     * Resetting dataRefreshed makes the next countdown end read the preference again, for
     * whichever uid LocalUserInfo then reports.
     */
    public void clearData() {
        if (roomRingView != null) {
            roomRingView.clear();
        }
        dataRefreshed = false;
    }

    public void init() {
        startAnimator();
    }

    /**
     * Example: for a user whose key was never written, the first countdown end reads false, writes
     * true and shows the prompt. The next end in the same cycle finds showTiped true and hides it,
     * and after clearData the stored true keeps it hidden.
     */
    private void updateView() {
        //每个用户只提示一次，结果保存在SharedPreferences中
        if (!dataRefreshed) {
            SharedPreferences spf = getContext().getSharedPreferences(RING_SPRF_NAME, Context.MODE_PRIVATE);
            String spfKey = SPRF_KEY + String.valueOf(LocalUserInfo.getUserInfo().getUid());
            showTiped = spf.getBoolean(spfKey, false);
            if (!showTiped) {
                spf.edit().putBoolean(spfKey, true).apply();
            }
            dataRefreshed = true;
        }
        if (showTiped) {
            showView(clickMeView, false);
        } else {
            showTiped = true;
            showView(clickMeView, true);
        }
    }

    private OnClickRingListener mOnClickRingListener;

    public void setOnClickRingListener(OnClickRingListener onClickRingListener) {
        mOnClickRingListener = onClickRingListener;
    }

    public interface OnClickRingListener {
        void onClick();
    }
}
