/*
 * Drives a hold-to-repeat gift send button as a small state machine over status: hidden, guide,
 * progress and continuous. showGiftContinuesView enters guide, where a ten-second countdown runs
 * and the progress ring jiggles. A quick tap sends one gift and restarts the countdown, while
 * holding fills the ring by rotation and, once it is full with the finger still down, switches to
 * continuous mode, where a self-reposting runnable asks the callback to send growing batches at
 * shrinking intervals. updateSendNum feeds back confirmed counts, and a release or the countdown's
 * end winds everything back. Timers share one main-looper handler, and the rotation animators
 * share progressUpedTo so a fill or drain resumes where the last one stopped.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

import java.util.Random;

/**
 * 礼物连送按钮控件
 */

public class RoomGiftContinuesView extends CustomBaseViewRelative implements View.OnTouchListener {

    private String TAG = "RoomGiftContinuesView";
    /**
     * Ring fill speed is 1500 ms per 150 degrees, i.e. 10 ms per degree; showProgressUp and
     * showProgressDown scale their durations by the angle left to cover.
     */
    private static final float PROGRESS_SHOW_TIME = 1500;
    private static final float PROGRSS_SHOW_ROTATE = 150;
    /**
     * Empty ring angle; a full ring is 391, which is this plus the 150-degree span.
     */
    private static final float START_PROGRESS_ROTATE = 241;

    private static final int STATUS_HIDE = 0;
    //引导显示
    private static final int STATUS_GUIDE = 1;
    //进度条上涨
    private static final int STATUS_PROGRESS = 2;
    //连送动画显示中
    private static final int STATUS_COTINUES = 3;
    /**
     * Seconds the guide countdown shows before the view hides itself.
     */
    private static final int MAX_WAIT_TIME = 10;
    /**
     * Milliseconds for each half of the guide jiggle, out and back.
     */
    private static final int GUIDE_SHOW_TIME = 200;

    /**
     * Batch send interval bounds in ms: each send tick subtracts the step from the current
     * interval without going below the server floor or this minimum.
     */
    private static final int MIN_SEND_INTERNAL = 60;
    private static final int MAX_SEND_INTERNAL = 350;
    private static final int PER_SEND_STEP = 20;


    /**
     * Countdown, hold and send runnables are all posted here, so they run on the UI thread
     * alongside the animation callbacks.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private ImageView ivProgress;
    private ImageView ivLeidaOne;
    private ImageView ivLeidaTwo;
    private ImageView ivLeidaThree;
    private ImageView ivBorder;
    private ImageView ivLight;
    private View vSendNumContainer;
    private TextView tvSendNum;
    private TextView tvStutsText;
    private ImageView ivBtn;
    private View vFlash;

    /**
     * Current state, one of the STATUS_ constants; GiftAnimListener and the runnables read it to
     * decide whether to advance.
     */
    private int status = 0;
    /**
     * True only after the hold runnable has fired for the current press, which is what tells a
     * hold from a tap on release.
     */
    private boolean isIntouch = false;
    /**
     * Random end angle of the latest guide jiggle, so the return swing starts where the outward
     * one ended.
     */
    private float preGuideRotateUpTo = 0;
    /**
     * Latest fill and drain animators; GiftAnimListener compares animators by identity with these
     * fields, so a replaced animator that ends later falls through without changing state.
     */
    private ObjectAnimator rotateForward;
    private ObjectAnimator rotateBack;


    AnimatorSet animatorSetprogress = null;
    /**
     * Last rotation written by either current animator, starting at the empty angle; fill and
     * drain start from it, so an interrupted fill drains only the part it covered.
     */
    private float progressUpedTo = START_PROGRESS_ROTATE;


    private ContinuesGiftSendCallback continuesGiftSendCallback;

    /**
     * Countdown tick; kept in a field so updatesStatus, onHideView and startCountDown can remove
     * it before replacing or dropping it.
     */
    private Runnable mMutipleRunnable;

    /**
     * Created once on the first press and reused; fires after the hold delay to start the fill.
     */
    private Runnable runCheckContinuesTouch;

    private Runnable sendGiftRunnable = null;

    private int sendGiftInternal = MAX_SEND_INTERNAL;
    /**
     * True when the last requested batch has been confirmed through updateSendNum, or the view was
     * just shown; it lets the send loop send a pending batch at once.
     */
    private boolean isSendReturn = true;


    public RoomGiftContinuesView(Context context) {
        super(context);
    }

    public RoomGiftContinuesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomGiftContinuesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomGiftContinuesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_continues_view;
    }

    @Override
    protected void initView() {
        ivProgress = (ImageView) findViewById(R.id.room_continues_progress);
        ivLight = (ImageView) findViewById(R.id.room_continues_light);
        ivLeidaOne = (ImageView) findViewById(R.id.room_continues_leidaOne);
        ivLeidaTwo = (ImageView) findViewById(R.id.room_continues_leidatwo);
        ivLeidaThree = (ImageView) findViewById(R.id.room_continues_leidathree);
        ivBorder = (ImageView) findViewById(R.id.room_continues_border);
        vSendNumContainer = findViewById(R.id.room_send_num_container);
        tvSendNum = (TextView) findViewById(R.id.room_continues_num);
        tvStutsText = (TextView) findViewById(R.id.room_status_text);
        ivBtn = (ImageView) findViewById(R.id.room_continues_btn);
        vFlash = findViewById(R.id.room_continus_flash);


        ivBtn.setOnTouchListener(this);

        // Decorations start hidden, and the whole view stays gone until showGiftContinuesView
        // makes it visible.
        ivBorder.setVisibility(INVISIBLE);
        ivProgress.setVisibility(INVISIBLE);
        ivLight.setVisibility(INVISIBLE);

        ivLeidaOne.setVisibility(INVISIBLE);
        ivLeidaTwo.setVisibility(INVISIBLE);
        ivLeidaThree.setVisibility(INVISIBLE);

        vSendNumContainer.setVisibility(INVISIBLE);

        setVisibility(View.GONE);
    }

    //初始化风格
    public void initStyle(boolean isHalf){
        // Only the half style swaps drawables; a false argument leaves the layout's own images.
        if (isHalf){
            ivLeidaOne.setImageResource(R.drawable.half_continue_leida);
            ivLeidaTwo.setImageResource(R.drawable.half_continue_leida);
            ivLeidaThree.setImageResource(R.drawable.half_continue_leida);
            ivLight.setImageResource(R.drawable.half_continue_light);
            ivProgress.setImageResource(R.drawable.half_continue_progress);
            ivBtn.setImageResource(R.drawable.half_ccontinue_btn);
        }
    }

    public void showGiftContinuesView() {
        // Resets both counters and marks the send channel free, so a new session counts from zero
        // and its first batch may go out at once.
        isSendReturn = true;
        curSendSuccessNum = 0;
        waitForSendNum = 0;
        this.setVisibility(VISIBLE);
        // Guide must be set before updatesStatus, which then starts the ten-second countdown, and
        // before showProgressGuide, which only animates in guide state.
        status = STATUS_GUIDE;
        updatesStatus();
        showProgressGuide();

        ivLeidaOne.clearAnimation();
        ivLeidaTwo.clearAnimation();
        ivLeidaThree.clearAnimation();
        showLeida(ivLeidaOne,false);
        showLeida(ivLeidaTwo,false);
        showLeida(ivLeidaThree,false);

    }

    public void hideGiftContinuesView() {
        isIntouch = false;
        // Status must become hide before the animators are ended below: ending them fires their
        // end listeners, and with status no longer guide or progress neither listener restarts the
        // jiggle or advances the state.
        status = STATUS_HIDE;
        curSendSuccessNum = 0;
        waitForSendNum = 0;
        updatesStatus();

        // With no count panel shown the view goes at once; otherwise the panel slides out first
        // and its animation end calls onHideView.
        if (vSendNumContainer.getVisibility() != View.VISIBLE) {
            onHideView();
        } else {
            showSendNumContainer(false);
        }

        if (rotateBack != null && rotateBack.isRunning()) {
            rotateBack.end();
        }
        if (rotateForward != null && rotateForward.isRunning()) {
            rotateForward.end();
        }

        // Stops the batch send loop and resets its interval.
        endGiftContinues();
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {

        // Down only schedules the hold check; no gift is requested until release, or until a
        // completed hold starts continuous mode.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (runCheckContinuesTouch == null) {
                runCheckContinuesTouch = new Runnable() {
                    @Override
                    public void run() {
                        isIntouch = true;
                        status = STATUS_PROGRESS;
                        updatesStatus();
                        showProgressUp();
                    }
                };
            }
            handler.removeCallbacks(runCheckContinuesTouch);
            // Hold delay is 1500 ms when nothing has been confirmed yet and the view is not in
            // guide, and 150 ms otherwise, so right after showGiftContinuesView or once any gift
            // is confirmed a short hold starts the fill.
            if (curSendSuccessNum <= 0 && status != STATUS_GUIDE) {
                handler.postDelayed(runCheckContinuesTouch, 1500);
            } else {
                handler.postDelayed(runCheckContinuesTouch, 150);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || (event.getAction() == MotionEvent.ACTION_CANCEL && isIntouch)) {
            // Released after the hold fired: stop sending and, if continuous mode had started,
            // hide the border, stop the light pulse and restore the ring, then drop to progress so
            // showProgressDown, which acts only in progress, drains the ring.
            if (isIntouch) {
                //连送结束
                isIntouch = false;
                endGiftContinues();
                if (status == STATUS_COTINUES) {
                    isHideLight = true;
                    hideborder();
                    showProgress();
                    status = STATUS_PROGRESS;
                    updatesStatus();
                }
                showProgressDown();
            } else {
                //单发一个礼物
                if (runCheckContinuesTouch != null) {
                    // Release before the hold fired counts as a tap: the pending hold check is
                    // dropped, the countdown restarts from ten, and one gift is requested.
                    handler.removeCallbacks(runCheckContinuesTouch);
                }
                Log.d(TAG, "single send");
                startCountDown();
                if (continuesGiftSendCallback != null)
                    continuesGiftSendCallback.sendGift(1);
            }
        }
        // Consumes every event so the button keeps receiving the up or cancel of the same gesture.
        return true;
    }


    private void showLeida(final View view, final boolean fromLoop) {
        if (status == STATUS_GUIDE) {

        }

    }


    private void showProgressUp() {
        if (status == STATUS_PROGRESS) {
            // Remaining angle to full: from empty, 391 - 241 = 150 gives 1500 * 150 / 150 = 1500
            // ms, and from a resumed 316 it is 75 degrees in 750 ms, keeping the fill speed
            // constant.
            float upOffset = 391 - progressUpedTo;
            int duration = (int) (PROGRESS_SHOW_TIME * upOffset / PROGRSS_SHOW_ROTATE);
            rotateForward = ObjectAnimator.ofFloat(ivProgress, "rotation", progressUpedTo, 391);
            rotateForward.setDuration(duration);
            rotateForward.setInterpolator(new DecelerateInterpolator(1.5f));
            rotateForward.setRepeatCount(0);
            // The same listener type tracks the angle and, on end, switches to continuous mode if
            // the finger is still down.
            rotateForward.addUpdateListener(new GiftAnimListener(GiftAnimListener.TYPE_PROGRESS_UP));
            rotateForward.addListener(new GiftAnimListener(GiftAnimListener.TYPE_PROGRESS_UP));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(rotateForward);
            animatorSet.start();
        }
    }

    private void showProgressDown() {
        // The touch handler sets status to progress before calling this, so the drain runs after
        // both a partial fill and a finished continuous session.
        if (status == STATUS_PROGRESS) {
            if (rotateForward != null && rotateForward.isRunning()) {
                // Cancelling the fill fires its end listener too, but isIntouch is already false,
                // so that listener makes no state change.
                rotateForward.cancel();
            }
            // Drain time is proportional to the angle filled: from 391 it takes 1500 ms, from 301
            // it takes 600 ms.
            float upOffset = progressUpedTo - START_PROGRESS_ROTATE;
            int duration = (int) (PROGRESS_SHOW_TIME * upOffset / PROGRSS_SHOW_ROTATE);
            rotateBack = ObjectAnimator.ofFloat(ivProgress, "rotation", progressUpedTo, START_PROGRESS_ROTATE);
            rotateBack.end();
            rotateBack.setDuration(duration);
            rotateBack.setInterpolator(new DecelerateInterpolator(1.5f));
            rotateBack.setRepeatCount(0);
            rotateBack.addUpdateListener(new GiftAnimListener(GiftAnimListener.TYPE_PROGRESS_DOWN));
            rotateBack.addListener(new GiftAnimListener(GiftAnimListener.TYPE_PROGRESS_DOWN));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(rotateBack);
            animatorSet.start();
        }

    }

    private void showProgressGuide() {
        // Guide jiggle: nudges the ring 0 to 5 degrees above empty in 200 ms; its end listener
        // calls hideProgressGuide, whose return swing ends in showProgressGuide again, so the loop
        // runs for as long as status stays guide.
        if (status == STATUS_GUIDE) {
            if (animatorSetprogress == null) animatorSetprogress = new AnimatorSet();
            float to = START_PROGRESS_ROTATE + (new Random().nextInt(6));
            preGuideRotateUpTo = to;
            rotateForward = ObjectAnimator.ofFloat(ivProgress, "rotation", START_PROGRESS_ROTATE, preGuideRotateUpTo);
            rotateForward.setDuration(GUIDE_SHOW_TIME);
            rotateForward.setInterpolator(new DecelerateInterpolator(1.5f));
            rotateForward.setRepeatCount(0);
            rotateForward.addUpdateListener(new GiftAnimListener(GiftAnimListener.TYPE_GUIDE_SHOW));
            rotateForward.addListener(new GiftAnimListener(GiftAnimListener.TYPE_GUIDE_SHOW));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(rotateForward);
            animatorSet.start();
        }
    }

    private void hideProgressGuide() {
        if (status == STATUS_GUIDE) {
            // Swings back from the random angle to empty with acceleration, mirroring the
            // decelerating outward swing.
            rotateBack = ObjectAnimator.ofFloat(ivProgress, "rotation", preGuideRotateUpTo, START_PROGRESS_ROTATE);
            rotateBack.setDuration(GUIDE_SHOW_TIME);
            rotateBack.setInterpolator(new AccelerateInterpolator(1.5f));
            rotateBack.setRepeatCount(0);
            rotateBack.addUpdateListener(new GiftAnimListener(GiftAnimListener.TYPE_GUIDE_HIDE));
            rotateBack.addListener(new GiftAnimListener(GiftAnimListener.TYPE_GUIDE_HIDE));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.getChildAnimations();
            animatorSet.play(rotateBack);
            animatorSet.start();
        }
    }


    /**
     * Shared listener for the rotation animators; it tells them apart by comparing the animator
     * with the current rotateForward and rotateBack fields, and type further checks which phase
     * ended.
     */
    public class GiftAnimListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        public static final int TYPE_LEIDA = 1;
        public static final int TYPE_GUIDE_HIDE = 2;
        public static final int TYPE_GUIDE_SHOW = 3;
        public static final int TYPE_PROGRESS_UP = 4;
        public static final int TYPE_PROGRESS_DOWN = 5;
        private int type;
        public View view;

        public GiftAnimListener() {
        }

        public GiftAnimListener(int type) {
            this.type = type;
        }

        public GiftAnimListener(int type, View view) {
            this.type = type;
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Records the live angle only for the current animators, so an older animator still
            // ticking cannot overwrite the resume point.
            if (rotateBack == animation || rotateForward == animation) {
                progressUpedTo = Float.valueOf(animation.getAnimatedValue().toString());
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // A fill or jiggle start makes the ring visible again; other animators show their own
            // view if one was given.
            if (rotateForward == animation) {
                ivProgress.setVisibility(View.VISIBLE);
            } else {
                if (view != null)
                    view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (rotateForward == animation) {
                // Called on every forward end; it only acts in guide, where it continues the
                // jiggle loop.
                hideProgressGuide();
                // A fill that completes with the finger still down switches to continuous mode:
                // fade the ring, start the rotating border and the light pulse, set the
                // in-progress text and begin the send loop. A cancelled fill has isIntouch false
                // and skips this.
                if (status == STATUS_PROGRESS && type == TYPE_PROGRESS_UP && isIntouch) {
                    status = STATUS_COTINUES;
                    hideProgress();
                    showBorder();
                    isHideLight = false;
                    startLightShow();
                    updatesStatus();
                    startGiftContinues();
                }
            } else if (rotateBack == animation) {
                // A drain that finishes with no new hold returns to guide, which restarts the
                // ten-second countdown.
                if (status == STATUS_PROGRESS && type == TYPE_PROGRESS_DOWN && !isIntouch) {
                    status = STATUS_GUIDE;
                    updatesStatus();
                    showLeida(ivLeidaOne, false);
                    showLeida(ivLeidaTwo, false);
                    showLeida(ivLeidaThree, false);

                }
                // Acts only when status is guide, so this restarts the jiggle after a guide
                // swing-back or a finished drain.
                showProgressGuide();
            } else {
                // Animators matching neither current field reach here; without a view nothing
                // happens.
                if (view == null) return;
                if (type == TYPE_LEIDA) {
                    showLeida(view, true);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }


    /**
     * View animations reused across confirmations; the flags below keep a running one from being
     * restarted by rapid updates.
     */
    private ScaleAnimation stokeTextScaleAnim;
    private Animation animFlash;
    private boolean flashAnimRunning = false;
    private boolean isTokenTextFlash = false;

    /**
     * Gifts confirmed through updateSendNum versus gifts the send loop has counted as requested;
     * their difference is the next batch size.
     */
    private int curSendSuccessNum = 0;
    private int waitForSendNum = 0;

    private void startGiftContinues() {
        // Each continuous session starts at the slowest interval.
        sendGiftInternal = MAX_SEND_INTERNAL;
        if (sendGiftRunnable == null) {
            sendGiftRunnable = new Runnable() {
                @Override
                public void run() {
                    // Stops the loop without reposting once the view is hidden.
                    if (status == STATUS_HIDE) return;
                    // With a server floor of 60 or less, the waits run 350 (the first post), then
                    // 330, 310 and so on down to 60 ms.
                    sendGiftInternal = Math.max(SrvConfigWrapper.gift_minspeed, (sendGiftInternal - PER_SEND_STEP));
                    if (sendGiftInternal < MIN_SEND_INTERNAL) {
                        sendGiftInternal = MIN_SEND_INTERNAL;
                    }
                    // Reposts first, so the loop keeps ticking at the new interval whether or not
                    // a batch goes out on this tick.
                    handler.postDelayed(sendGiftRunnable, sendGiftInternal);
                    waitForSendNum++;
                    // Keeps the requested count ahead of the confirmed count, so more
                    // confirmations than requests never yield a zero or negative batch.
                    if (waitForSendNum <= curSendSuccessNum) {
                        waitForSendNum = curSendSuccessNum + 1;
                    }

                    int sendNum = waitForSendNum - curSendSuccessNum;

                    // Sends on the first tick, when the last batch was confirmed, or when the
                    // backlog exceeds 300 / interval in integer division: above 300 ms that is 0,
                    // so any backlog sends; at 100 ms it takes 4 or more, and at 60 ms 6 or more.
                    if (waitForSendNum == 1 || sendNum > 300 / sendGiftInternal || isSendReturn) {
                        if (continuesGiftSendCallback != null && sendNum > 0) {
                            // Marks the channel busy until updateSendNum reports back.
                            isSendReturn = false;
                            continuesGiftSendCallback.sendGift(sendNum);
                        }
                    }
                }
            };
        }
        handler.removeCallbacks(sendGiftRunnable);
        handler.postDelayed(sendGiftRunnable, sendGiftInternal);
    }

    /**
     * Confirmation from the caller: ignored while the view is not visible; otherwise it adds num
     * to the running total and animates the counter.
     */
    public void updateSendNum(int num) {
        if (getVisibility() == View.VISIBLE) {
            isSendReturn = true;
            curSendSuccessNum += num;

            if (animFlash == null) {
                // Sweeps the flash view one of its own widths to the right in 60 ms; fill-after
                // holds it there until the next run.
                animFlash = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                animFlash.setDuration(60);
                animFlash.setRepeatCount(0);
                animFlash.setFillAfter(true);
                animFlash.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        flashAnimRunning = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        flashAnimRunning = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }

            // Skipped while a flash is still running, so a burst of confirmations does not restart
            // it mid-sweep.
            if (!flashAnimRunning) {
                vFlash.startAnimation(animFlash);
            }

            if (stokeTextScaleAnim == null) {
                // Pops the count from 120% to 90% about its center with overshoot in 180 ms, and
                // holds 90% afterwards.
                stokeTextScaleAnim = new ScaleAnimation(1.2f, 0.9f, 1.2f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                stokeTextScaleAnim.setInterpolator(new OvershootInterpolator());
                stokeTextScaleAnim.setDuration(180);
                stokeTextScaleAnim.setFillAfter(true);
                stokeTextScaleAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isTokenTextFlash = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isTokenTextFlash = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            if (!isTokenTextFlash) {
                tvSendNum.startAnimation(stokeTextScaleAnim);
            }
            // The text always shows the confirmed total, even when both animations were skipped.
            tvSendNum.setText(String.valueOf(curSendSuccessNum));

            // Visibility rather than animation state is checked, and the container is made visible
            // only when its slide ends.
            if (vSendNumContainer.getVisibility() != VISIBLE) {
                showSendNumContainer(true);
            }
        }
    }

    private void endGiftContinues() {
        // Resetting the interval makes the next startGiftContinues begin slow again; removing the
        // pending tick stops the loop, since each tick reposts itself.
        sendGiftInternal = MAX_SEND_INTERNAL;
        if (sendGiftRunnable != null) {
            if (handler != null && sendGiftRunnable != null)
                handler.removeCallbacks(sendGiftRunnable);
        }
    }

    public ContinuesGiftSendCallback getContinuesGiftSendCallback() {
        return continuesGiftSendCallback;
    }

    public void setContinuesGiftSendCallback(ContinuesGiftSendCallback continuesGiftSendCallback) {
        this.continuesGiftSendCallback = continuesGiftSendCallback;
    }

    public interface ContinuesGiftSendCallback {
        void sendGift(int num);
    }

    private void onHideView() {
        // Drops the countdown so no pending tick runs after the view is gone.
        if (handler != null) {
            if (mMutipleRunnable != null) {
                handler.removeCallbacks(mMutipleRunnable);
            }
        }
        mMutipleRunnable = null;
        setVisibility(View.GONE);
    }


    /**
     * Seconds left in the guide countdown, decremented by each tick.
     */
    private int curLutipleClickTime = MAX_WAIT_TIME;

    /**
     * Restarts the countdown from ten; the first tick runs on the next handler pass rather than a
     * second later.
     */
    private void startCountDown() {
        if (handler != null) {
            if (mMutipleRunnable != null) {
                handler.removeCallbacks(mMutipleRunnable);
            }
        }
        mMutipleRunnable = null;

        curLutipleClickTime = MAX_WAIT_TIME;
        genMutipleClickRunnable();
        if (handler != null) {
            handler.post(mMutipleRunnable);
        }
    }

    /**
     * Maps status to label and countdown: progress and continuous stop the countdown and show
     * fixed text, guide restarts it, and hide stops it and resets the seconds.
     */
    private void updatesStatus() {
        if (status == STATUS_PROGRESS) {
            if (handler != null) {
                if (mMutipleRunnable != null) {
                    handler.removeCallbacks(mMutipleRunnable);
                }
            }
            mMutipleRunnable = null;
            tvStutsText.setText(R.string.room_gift_continues_prepare);
        } else if (status == STATUS_COTINUES) {
            if (handler != null) {
                if (mMutipleRunnable != null) {
                    handler.removeCallbacks(mMutipleRunnable);
                }
            }
            mMutipleRunnable = null;
            tvStutsText.setText(R.string.room_gift_continues_in);
        } else if (status == STATUS_GUIDE) {
            startCountDown();
        } else if (status == STATUS_HIDE) {
            if (handler != null) {
                if (mMutipleRunnable != null) {
                    handler.removeCallbacks(mMutipleRunnable);
                }
            }
            mMutipleRunnable = null;
            curLutipleClickTime = MAX_WAIT_TIME;
        }
    }

    private void genMutipleClickRunnable() {
        // Creates the tick only when the field is empty; startCountDown clears the field first, so
        // a fresh runnable is made.
        if (mMutipleRunnable == null) {
            mMutipleRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Starting from ten, the ticks show 10 down to 1 one second apart, and the
                        // eleventh tick, ten seconds after the first, hides the view.
                        if (curLutipleClickTime <= 0) {
                            hideGiftContinuesView();
                        } else {
                            // This local name shadows the status field; it holds only the label
                            // text.
                            String status = String.format(getResources().getText(R.string.room_gift_continues_timer).toString(), curLutipleClickTime);
                            tvStutsText.setText(status);
                            handler.postDelayed(mMutipleRunnable, 1000);
                            curLutipleClickTime--;
                        }
                    } catch (Exception ex) {
                        // A failure here is only logged, and since the repost is then skipped the
                        // countdown stops.
                        ex.printStackTrace();
                    }

                }
            };
        }
    }


    private void showSendNumContainer(final boolean show) {
        // Slides horizontally by the container's own width: in from the right when showing, out to
        // the right when hiding.
        Animation sendNumShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, show ? 1f : 0, Animation.RELATIVE_TO_SELF, show ? 0 : 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        sendNumShowAnim.setDuration(300);
        sendNumShowAnim.setRepeatCount(0);
        sendNumShowAnim.setInterpolator(new AccelerateInterpolator(1.5f));
        sendNumShowAnim.setFillAfter(true);
        sendNumShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is set only after the slide; hiding also removes the whole view
                // through onHideView.
                vSendNumContainer.setVisibility(show ? VISIBLE : INVISIBLE);
                if (!show) {
                    onHideView();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Clears any running slide so a call in the opposite direction takes over at once.
        vSendNumContainer.clearAnimation();
        vSendNumContainer.startAnimation(sendNumShowAnim);
    }

    private void showBorder() {
        // One set with a shared linear interpolator: a 1200 ms fade-in after a 100 ms delay plus
        // an endless 6 s turn about the center, which runs until hideborder replaces it.
        AnimationSet animationSet = new AnimationSet(true);
        Animation en = new AlphaAnimation(0, 1f);
        en.setDuration(1200);
        en.setRepeatCount(0);
        en.setStartOffset(100);
        en.setFillAfter(true);

        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(6000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);

        animationSet.addAnimation(en);
        animationSet.addAnimation(animation);
        animationSet.setInterpolator(new LinearInterpolator());
        ivBorder.clearAnimation();
        ivBorder.startAnimation(animationSet);
    }

    private void hideborder() {
        Animation en = new AlphaAnimation(1f, 0f);
        en.setInterpolator(new AccelerateInterpolator(1.5f));
        en.setDuration(800);
        en.setRepeatCount(0);
        en.setFillAfter(true);
        en.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivBorder.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Replacing the animation stops the endless turn; the border then fades out over 800 ms
        // and is made invisible.
        ivBorder.clearAnimation();
        ivBorder.startAnimation(en);
    }

    private void hideProgress() {
        // Fill-after keeps the ring transparent through continuous mode until showProgress clears
        // it.
        Animation en = new AlphaAnimation(1f, 0f);
        en.setInterpolator(new AccelerateInterpolator(1.5f));
        en.setDuration(1200);
        en.setRepeatCount(0);
        en.setFillAfter(true);
        ivProgress.clearAnimation();
        ivProgress.startAnimation(en);
    }

    private void showProgress() {
        // Clearing removes the held fade and the alpha property is reset too, so the ring is
        // opaque when the drain starts.
        ivProgress.clearAnimation();
        ivProgress.setAlpha(1f);
        ivProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Checked at the end of each fade-down: set true on release from continuous mode to stop the
     * pulse, false when continuous mode starts.
     */
    private boolean isHideLight = false;

    private void startLightShow() {
        // The light pulses alpha from 0.2 to 1 and back in 600 ms each; show and hide call each
        // other at their ends, so one cycle takes 1.2 s.
        AlphaAnimation lightShowAnim = new AlphaAnimation(0.2f, 1f);

        lightShowAnim.setDuration(600);
        lightShowAnim.setFillAfter(true);
        lightShowAnim.setInterpolator(new LinearInterpolator());
        lightShowAnim.setRepeatCount(0);
        lightShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startLightHide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ivLight.clearAnimation();
        ivLight.startAnimation(lightShowAnim);

    }

    private void startLightHide() {
        AlphaAnimation lightShowAnim = new AlphaAnimation(1f, 0.2f);

        lightShowAnim.setDuration(600);
        lightShowAnim.setFillAfter(true);
        lightShowAnim.setRepeatCount(0);
        lightShowAnim.setInterpolator(new LinearInterpolator());
        lightShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The pulse stops only after a full fade-down, leaving the light invisible.
                if (isHideLight) {
                    ivLight.setVisibility(View.INVISIBLE);

                } else {
                    startLightShow();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ivLight.clearAnimation();
        ivLight.startAnimation(lightShowAnim);
    }


}
