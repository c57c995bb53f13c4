/*
 * Shows a one-at-a-time entrance banner in a live room for users at level 50 or above, or who
 * carry a medal. addNewUser filters each arrival, throttles repeats per uid by
 * BanliSrvConfig.dar_duration, records it and calls showAnim. showAnim picks the first record
 * flagged for showing, fills the level layout or the medal layout through updateView, and runs
 * startAnimation. isPlaying, driven by the animator set's callbacks, keeps a single banner on
 * screen; when a banner ends, the view is hidden and showAnim runs again, so waiting records play
 * in list order. clearData empties the queue and stops the current run, and tapping the banner
 * posts a ClickUserEvent for the user last shown.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.BanliSrvConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.ClickUserEvent;
import com.solmera.xyclient.xytv.core.im.bean.ImUserLogin;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.manager.MedalManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.MedalBean;
import com.solmera.xyclient.xytv.ui.bean.DREnterRoom;
import com.solmera.xyclient.xytv.utils.ColorUtils;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播间 高等级用户或勋章用户 进入提示
 */
public class RoomRmbUserEnterView extends CustomBaseViewRelative {

    private static final String TAG = RoomRmbUserEnterView.class.getSimpleName();
    /**
     * One record per uid, kept after it has been shown so a quick repeat arrival can be throttled;
     * records leave only through clearData, and the show flag marks the ones still waiting for a
     * banner.
     */
    private List<DREnterRoom> enterList;
    private TextView mLevelText;
    private ImageView mLevelTag;
    private FrameLayout mLevelContainer;
    private FrameLayout mBuffContaner;
    private RoomUserEnterInfoView mBuffInfoView;

    private SimpleDraweeView mBuffIv;
    private ImageView mLevelNotice;
    private RoomUserEnterInfoView mLevelInfoView;
    /**
     * True from the animator set's start callback until its end callback or clearData; while it is
     * true, showAnim returns at once and new arrivals wait in enterList.
     */
    private boolean isPlaying = false;
    /**
     * Keyed by the level capped at 200 and then divided by ten: key 5 covers 50–59, key 13 covers
     * 130–139 and shares the 120 colour, and key 20 covers 200 and above.
     */
    private static final SparseIntArray colorArray = new SparseIntArray();
    /**
     * Second colour, read only for keys 10 and up, that is levels of 100 or more; lower levels go
     * through the single-colour updateView call.
     */
    private static final SparseIntArray colorBottomArray;
    /**
     * Record of the banner most recently started; it stays set after the banner hides, so the
     * click handler acts on that user.
     */
    private DREnterRoom currDR;

    static {
        colorArray.put(5, R.color.level_50_color);
        colorArray.put(6, R.color.level_60_color);
        colorArray.put(7, R.color.level_70_color);
        colorArray.put(8, R.color.level_80_color);
        colorArray.put(9, R.color.level_90_color);
        colorArray.put(10, R.color.level_100_color);
        colorArray.put(11, R.color.level_100_color);
        colorArray.put(12, R.color.level_120_color);
        colorArray.put(13, R.color.level_120_color);
        colorArray.put(14, R.color.level_140_color);
        colorArray.put(15, R.color.level_140_color);
        colorArray.put(16, R.color.level_160_color);
        colorArray.put(17, R.color.level_160_color);
        colorArray.put(18, R.color.level_180_color);
        colorArray.put(19, R.color.level_180_color);
        colorArray.put(20, R.color.level_200_color);

        colorBottomArray = new SparseIntArray();
        colorBottomArray.put(10, R.color.level_100_bottom_color);
        colorBottomArray.put(11, R.color.level_100_bottom_color);
        colorBottomArray.put(12, R.color.level_120_bottom_color);
        colorBottomArray.put(13, R.color.level_120_bottom_color);
        colorBottomArray.put(14, R.color.level_140_bottom_color);
        colorBottomArray.put(15, R.color.level_140_bottom_color);
        colorBottomArray.put(16, R.color.level_160_bottom_color);
        colorBottomArray.put(17, R.color.level_160_bottom_color);
        colorBottomArray.put(18, R.color.level_180_bottom_color);
        colorBottomArray.put(19, R.color.level_180_bottom_color);
        colorBottomArray.put(20, R.color.level_200_bottom_color);
    }
    /**
     * Level badge drawable, using the same key scheme as colorArray (level capped at 200, then
     * divided by ten).
     */
    private static final SparseIntArray tagArray = new SparseIntArray();
    static {
        tagArray.put(5, R.drawable.ico_level_50);
        tagArray.put(6, R.drawable.ico_level_60);
        tagArray.put(7, R.drawable.ico_level_70);
        tagArray.put(8, R.drawable.ico_level_80);
        tagArray.put(9, R.drawable.ico_level_90);
        tagArray.put(10, R.drawable.ico_level_100);
        tagArray.put(11, R.drawable.ico_level_100);
        tagArray.put(12, R.drawable.ico_level_120);
        tagArray.put(13, R.drawable.ico_level_120);
        tagArray.put(14, R.drawable.ico_level_140);
        tagArray.put(15, R.drawable.ico_level_140);
        tagArray.put(16, R.drawable.ico_level_160);
        tagArray.put(17, R.drawable.ico_level_160);
        tagArray.put(18, R.drawable.ico_level_180);
        tagArray.put(19, R.drawable.ico_level_180);
        tagArray.put(20, R.drawable.ico_level_200);
    }

    public RoomRmbUserEnterView(Context context) {
        super(context);
    }

    public RoomRmbUserEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomRmbUserEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomRmbUserEnterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Listeners are removed before cancel because cancel also fires onAnimationEnd, whose handler
     * hides the view and starts the next banner. isPlaying is reset here instead, so the next
     * addNewUser can start a banner at once.
     */
    public void clearData() {
        if (enterList != null) {
            enterList.clear();
        }
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        isPlaying = false;
        showView(this, false);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layou_rmb_user_enter;
    }

    @Override
    protected void initView() {
        mLevelText = (TextView) findViewById(R.id.id_level_text);
        mLevelTag = (ImageView) findViewById(R.id.id_level_tag);
        mLevelNotice = (ImageView) findViewById(R.id.id_level_notice);

        mLevelContainer = (FrameLayout) findViewById(R.id.id_enter_level_container);
        mBuffContaner = (FrameLayout) findViewById(R.id.id_buff_enter_container);
        mLevelInfoView = (RoomUserEnterInfoView) findViewById(R.id.id_user_level_info);
        mBuffInfoView = (RoomUserEnterInfoView) findViewById(R.id.id_user_buff_info);
        mBuffIv = (SimpleDraweeView) findViewById(R.id.id_buff_view);

        // Builds a minimal Anchor from currDR with only nickname and uid (head left empty) and
        // posts it on the default EventBus; a tap before any banner has played does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currDR != null) {
                    Anchor tmp = new Anchor();
                    tmp.setHead("");
                    tmp.setNickname(currDR.getNickname());
                    tmp.setUid(currDR.getUid());
                    EventBus.getDefault().post(new ClickUserEvent(tmp));
                }
            }
        });
    }

    /**
     * Returns false when the user is below level 50 and has no medal id, or when the same uid was
     * recorded less than dar_duration ago and isByPass is false; isByPass skips only the time
     * check. A known uid gets its time, level and nickname refreshed and is flagged to show again,
     * while its icon and border colour stay as first recorded. A new uid with a medal id is stored
     * only if MedalManager finds the medal, yet true is still returned and showAnim still runs.
     */
    public boolean addNewUser(final ImUserLogin userLogin, boolean isByPass) {
        if (userLogin.getVip_level() < 50 && StringUtils.isEmpty(userLogin.getMedalId())) {
            return false;
        }
        // Stored on the record, and compared with the previous stamp when the same uid arrives
        // again.
        long curTime = TimeUtils.gettime();
        if (enterList == null) {
            enterList = new ArrayList<>();
        }
        int pos = -1;
        for (int i = 0; i < enterList.size(); i++) {
            if (StringUtils.aEqualsb(userLogin.getUid(), enterList.get(i).getUid())) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            long lastTime = enterList.get(pos).getTime();
            if (curTime - lastTime < BanliSrvConfig.dar_duration && !isByPass) {
                return false;
            }
            enterList.get(pos).setTime(curTime);
            enterList.get(pos).setLevel(userLogin.getVip_level());
            enterList.get(pos).setNickname(userLogin.getNickname());
            enterList.get(pos).setShow(true);
        } else {
            DREnterRoom item = new DREnterRoom(userLogin.getNickname(), userLogin.getVip_level(), userLogin.getUid());
            item.setTime(curTime);
            if (!StringUtils.isEmpty(userLogin.getMedalId())) {
                MedalBean medal = MedalManager.getInstance().getMedal(userLogin.getMedalId());
                if (medal != null) {
                    item.setIconUrl(medal.getPic_url());
                    item.setBorderColor(medal.getBorder_color());
                    enterList.add(item);
                }
            } else {
                enterList.add(item);
            }
        }
        showAnim();
        return true;
    }

    /**
     * Clears the chosen record's flag before playing it so it is not picked again. Called from
     * addNewUser and from the set's end callback, which is how queued arrivals follow one another.
     */
    private void showAnim() {
        if (isPlaying || enterList == null) {
            return;
        }
        for (int i = 0; i < enterList.size(); i++) {
            DREnterRoom item = enterList.get(i);
            if (item.isShow()) {
                item.setShow(false);
                currDR = item;
                updateView(item.getIconUrl(), item.getBorderColor(), item.getNickname(), item.getLevel());
                startAnimation();
                break;
            }
        }
    }

    /**
     * An empty iconUrl selects the level layout, otherwise the medal layout. The text shows the
     * raw level, while the badge and colours use the capped key. Example: level 137 shows "137",
     * and key 13 gives the 120 badge, colour and bottom colour; level 250 shows "250" and uses key
     * 20; level 75 gives key 7 and the single-colour call.
     */
    private void updateView(String iconUrl, String borderColor, String nickname, int level) {
        if (StringUtils.isEmpty(iconUrl)) {
            showView(mLevelContainer, true);
            showView(mBuffContaner, false);

            mLevelText.setText(String.valueOf(level));
            if (level > 200) {
                level = 200;
            }
            level = level / 10;
            int tagResId = tagArray.get(level);
            mLevelTag.setImageResource(tagResId);

            // A key below 10 means a level under 100, which has no entry in colorBottomArray.
            if (level < 10) {
                mLevelInfoView.updateView(getResources().getColor(colorArray.get(level)), nickname);
            } else {
                mLevelInfoView.updateView(getResources().getColor(colorArray.get(level)), getResources().getColor(colorBottomArray.get(level)), nickname);
            }
        } else {
            showView(mLevelContainer, false);
            showView(mBuffContaner, true);
            ImageLoader.loadImg(mBuffIv, iconUrl);
            // The medal's border colour string is parsed by ColorUtils.str2color, with
            // buff_line_color as the fallback value.
            mBuffInfoView.updateView(nickname, level, ColorUtils.str2color(borderColor, getResources().getColor(R.color.buff_line_color)));
        }

    }

    /**
     * The running banner sequence, kept so clearData can cancel it.
     */
    private AnimatorSet animatorSet;

    /**
     * Timeline on this view's x, in ms: enterIn slides from the right edge to a seventh of the
     * screen from 0 to 500. noticeSet also starts at 0, but its parts carry a 500 delay, so from
     * 500 to 1500 the view creeps to the 3dp margin while the notice sweeps. out waits for both,
     * plus 800, and runs from 2300 to 2700 toward -screenWidth. Example with a 1080 px screen:
     * 1080 → 154 (integer division) → 3dp → -1080.
     */
    private void startAnimation() {
        setVisibility(View.VISIBLE);
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        final ObjectAnimator enterIn = ObjectAnimator.ofFloat(this, "x", screenWidth, screenWidth / 7);
        enterIn.setDuration(500);
        enterIn.setRepeatCount(0);
        enterIn.setInterpolator(new DecelerateInterpolator(1.5f));
        enterIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The notice image appears only after the entry slide stops, and noticeTranslate's
                // end listener hides it again.
                showView(mLevelNotice, true);
            }
        });
        int noticeReduceWidth = getResources().getDimensionPixelSize(R.dimen.common_list_margin_3dp);
        final ObjectAnimator slowTranslateStep1 = ObjectAnimator.ofFloat(this, "x", screenWidth / 7, noticeReduceWidth);
        slowTranslateStep1.setDuration(1000);
        slowTranslateStep1.setRepeatCount(0);
        slowTranslateStep1.setStartDelay(500);
        slowTranslateStep1.setInterpolator(new LinearInterpolator());
        // Sweeps the notice from x 0 to this view's current width; a repeat count of 1 plays it
        // twice at 500 ms each, matching slowTranslateStep1's 1000 ms.
        final ObjectAnimator noticeTranslate = ObjectAnimator.ofFloat(mLevelNotice, "x", 0, getWidth());
        noticeTranslate.setDuration(500);
        noticeTranslate.setRepeatCount(1);
        noticeTranslate.setStartDelay(500);
        noticeTranslate.setInterpolator(new AccelerateInterpolator());
        noticeTranslate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showView(mLevelNotice, false);
            }
        });
        final ObjectAnimator out = ObjectAnimator.ofFloat(this, "x", noticeReduceWidth, -screenWidth);
        out.setDuration(400);
        out.setStartDelay(800);
        out.setRepeatCount(0);
        out.setInterpolator(new AccelerateInterpolator(2.5f));
        AnimatorSet noticeSet = new AnimatorSet();
        noticeSet.play(slowTranslateStep1).with(noticeTranslate);
        animatorSet = new AnimatorSet();
        // after() makes out depend on both noticeSet and enterIn, but leaves those two unordered
        // relative to each other; the 500 ms start delays are what line them up after enterIn.
        animatorSet.play(out).after(noticeSet).after(enterIn);
        clearAnimation();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isPlaying = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the banner and at once tries the next flagged record, so arrivals queued
                // during this run play back to back.
                isPlaying = false;
                showView(RoomRmbUserEnterView.this, false);

                showAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

}
