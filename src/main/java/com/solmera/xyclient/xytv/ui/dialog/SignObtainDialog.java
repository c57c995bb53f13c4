/*
 * Shows an animated result dialog whose message is built from the sign_result_msg string and the
 * text passed to newInstance, then closes itself. onCreateView binds the views and calls
 * beginAnim, which slides the description and ribbon into place. When that ends, the sixangle,
 * star, yellow-star and cup animations start together, and the end of the cup's bobbing calls
 * dispear, which plays every exit animation and then dismisses the dialog. Every animation method
 * reads the ButterKnife-bound fields, so binding must happen before the chain starts; onDestroy
 * nulls those fields.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.utils.DensityUtils;

/**
 * 签到结果的弹窗
 *
 */
 public class SignObtainDialog extends BaseDialogFragment {

    /**
     * Text substituted into sign_result_msg in beginAnim; null until setData or the saved state
     * fills it.
     */
    private String desc;

    /**
     * Filled by the generated binder from dialog_obtain_sign. The fields are package-private so
     * that the binder in this package can assign them.
     */
    @Bind(R.id.id_sign_result_desc)
    TextView descTv;
    @Bind(R.id.id_sign_star_right)
    ImageView starRightView;
    @Bind(R.id.id_sign_star_left)
    ImageView starLeftView;
    @Bind(R.id.id_yellow_star_right)
    ImageView starYellowRightView;
    @Bind(R.id.id_yellow_star_left)
    ImageView starYelloLeftView;
    @Bind(R.id.id_sign_cup)
    ImageView cupView;
    @Bind(R.id.id_sign_sexangle)
    ImageView sixangleView;
    @Bind(R.id.id_sign_ribbon)
    ImageView ribbonView;
    @Bind(R.id.id_sign_star_blue)
    ImageView starBlueView;

    /**
     * Desc is held in a field, kept in the saved state for a dialog the system re-creates, and read
     * when onCreateView starts the animation.
     */
    public static SignObtainDialog newInstance(final String desc) {
        SignObtainDialog signDialog = new SignObtainDialog();
        signDialog.setData(desc);
        return signDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check lets a value set by newInstance take priority. Only a dialog re-created
        // with an empty field reads the text back from the bundle.
        if (desc == null && savedInstanceState != null) {
            desc = savedInstanceState.getString("desc");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "desc" key that onCreate reads.
        outState.putString("desc", desc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature only takes effect before the window's content is set, so it is
        // requested before anything else here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去除dialog标题
        getDialog().setCanceledOnTouchOutside(false);//外部点击不能取消弹窗
        View view = inflater.inflate(R.layout.dialog_obtain_sign, container);
        // Binding must come before beginAnim, which reads descTv and ribbonView at once.
        ButterKnife.bind(this, view);
        beginAnim();
        return view;
    }

    private void setData(final String desc) {
        this.desc = desc;
    }

    /**
     * First phase, 500 ms with a decelerating curve: the text and the ribbon move from 50 below
     * their place to 0 while fading in, both played together. Everything after this phase hangs
     * off its end listener.
     */
    private void beginAnim() {
        descTv.setVisibility(View.VISIBLE);
        ribbonView.setVisibility(View.VISIBLE);
        descTv.setText(String.format(getResources().getString(R.string.sign_result_msg), desc));
        // The one animY and one animAlpha holder are given to both animators, so the text and
        // ribbon use the same offset and fade.
        PropertyValuesHolder animY = PropertyValuesHolder.ofFloat("translationY", DensityUtils.dp2px(getActivity(), 50), 0);
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        ObjectAnimator descAnim = ObjectAnimator.ofPropertyValuesHolder(descTv, animY, animAlpha);
        ObjectAnimator ribbonAnim = ObjectAnimator.ofPropertyValuesHolder(ribbonView, animY, animAlpha);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(descAnim).with(ribbonAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The follow-on methods pass getActivity() to DensityUtils.dp2px, so the chain
                // stops here once the fragment is detached. Nothing later then runs, including the
                // dismiss.
                if (getActivity() == null) return;
                //描述文字和绸带动画执行完毕后 进行六角形的动画
                animSexangle();
                //描述文字和绸带动画执行完毕后 进行星星的动画
                animStar();
                //描述文字和绸带动画执行完毕后 进行黄色星星的动画
                yellowStarAnim();
                //描述文字和绸带动画执行完毕后  进行奖杯的动画
                cupAnim();
            }
        });
        animatorSet.start();
    }

    /**
     * The cup waits 1000 ms, drops from -50 to 0 over 500 ms, and only then bobs, because
     * playSequentially starts the bob after the drop ends. Its end starts dispear at about 1000 +
     * 500 + 4 × 300 = 2700 ms after this method runs.
     */
    private void cupAnim() {
        PropertyValuesHolder animY = PropertyValuesHolder.ofFloat("translationY", DensityUtils.dp2px(getActivity(), -50), 0f);
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        final ObjectAnimator startAnim = ObjectAnimator.ofPropertyValuesHolder(cupView, animY, animAlpha);
        startAnim.setInterpolator(new DecelerateInterpolator());
        startAnim.setDuration(500);
        startAnim.setStartDelay(1000);
        startAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The view is made visible only when the delayed drop actually starts, so the cup
                // stays hidden during the 1000 ms wait.
                if (cupView == null) return;
                cupView.setVisibility(View.VISIBLE);
            }
        });
        ObjectAnimator upAndDownAnim = ObjectAnimator.ofFloat(cupView, "translationY", 0f, DensityUtils.dp2px(getActivity(), -5));
        upAndDownAnim.setDuration(300);
        upAndDownAnim.setInterpolator(new LinearInterpolator());
        // REVERSE with repeatCount 3 gives four 300 ms passes (up, down, up, down), so the cup
        // ends back at translationY 0.
        upAndDownAnim.setRepeatMode(ValueAnimator.REVERSE);
        upAndDownAnim.setRepeatCount(3);
        upAndDownAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Without an activity, dispear could not convert its offsets, so the exit and the
                // dismiss are skipped.
                if (getActivity() == null) return;
                dispear();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(startAnim, upAndDownAnim);
        animatorSet.start();
    }

    /**
     * Starts every exit animation at once, staggered only by start delays. The yellow stars start
     * at 0 ms for 500 ms, the cup at 100 ms, the star fades at 200 ms, the sixangle at 300 ms, and
     * the text and ribbon at 700 ms. The text and ribbon set ends last, at 700 + 500 = 1200 ms, so
     * the dismiss is tied to that set.
     */
    private void dispear() {
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        // The cup moves from -5 to -50, upward, while it fades out.
        PropertyValuesHolder animY = PropertyValuesHolder.ofFloat("translationY", DensityUtils.dp2px(getActivity(), -5),
                DensityUtils.dp2px(getActivity(), -50));
        PropertyValuesHolder animHideLeft = PropertyValuesHolder.ofFloat("translationX", 0f, DensityUtils.dp2px(getActivity(), -30));
        PropertyValuesHolder animHideRight = PropertyValuesHolder.ofFloat("translationX", 0f, DensityUtils.dp2px(getActivity(), 30));
        //黄色星左星消失
        ObjectAnimator yellowStarLeftAnim = ObjectAnimator.ofPropertyValuesHolder(starYelloLeftView, animAlpha, animHideLeft);
        yellowStarLeftAnim.setDuration(500);
        yellowStarLeftAnim.start();
        ///黄色星右星消失
        ObjectAnimator yellowStaRightAnim = ObjectAnimator.ofPropertyValuesHolder(starYellowRightView, animAlpha, animHideRight);
        yellowStaRightAnim.setDuration(500);
        yellowStaRightAnim.start();
        ObjectAnimator cupAnim = ObjectAnimator.ofPropertyValuesHolder(cupView, animY, animAlpha);
        cupAnim.setInterpolator(new AccelerateInterpolator());
        cupAnim.setDuration(500);
        cupAnim.setStartDelay(100);
        cupAnim.start();

        //星星消失
        starLeftView.animate().setStartDelay(200).setDuration(300).alpha(0f).start();
        starRightView.animate().setStartDelay(200).setDuration(300).alpha(0f).start();
        starBlueView.animate().setStartDelay(200).setDuration(300).alpha(0f).start();

        //六角形消失
        PropertyValuesHolder sixangleHideY = PropertyValuesHolder.ofFloat("translationY", DensityUtils.dp2px(getActivity(), -5),
                DensityUtils.dp2px(getActivity(), -20));
        ObjectAnimator sexangleHideAnim = ObjectAnimator.ofPropertyValuesHolder(sixangleView, sixangleHideY, animAlpha);
        sexangleHideAnim.setInterpolator(new DecelerateInterpolator());
        sexangleHideAnim.setDuration(500);
        // Relative to the start of the second phase, dispear begins at about 2700 ms and the
        // sixangle's bob ends at 2900 ms (500 + 8 × 300). With the 300 ms delay, this hide starts
        // at 3000 ms, after the bob is over.
        sexangleHideAnim.setStartDelay(300);
        sexangleHideAnim.start();

        //描述信息和绸带消失
        PropertyValuesHolder animShowDown = PropertyValuesHolder.ofFloat("translationY", 0f, DensityUtils.dp2px(getActivity(), 50));
        ObjectAnimator descAnim = ObjectAnimator.ofPropertyValuesHolder(descTv, animShowDown, animAlpha);
        ObjectAnimator ribbonAnim = ObjectAnimator.ofPropertyValuesHolder(ribbonView, animShowDown, animAlpha);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        // With the 500 ms duration, this set ends 1200 ms into dispear, later than any other exit
        // animation here.
        animatorSet.setStartDelay(700);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(descAnim).with(ribbonAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // dismissAllowingStateLoss closes the dialog even after the host has saved its
                // state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        animatorSet.start();
    }

    /**
     * Both yellow stars wait 1000 ms, then fade in over 500 ms while sliding inward to 0. The left
     * star starts at -30 and the right star at +30. Each is made visible only when its animator
     * starts, so it stays hidden during the delay. The same animAlpha holder serves both
     * animators.
     */
    private void yellowStarAnim() {
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder animX = PropertyValuesHolder.ofFloat("translationX", DensityUtils.dp2px(getActivity(), -30), 0f);
        PropertyValuesHolder animXRight = PropertyValuesHolder.ofFloat("translationX", DensityUtils.dp2px(getActivity(), 30), 0f);

        ObjectAnimator toRightAnim = ObjectAnimator.ofPropertyValuesHolder(starYelloLeftView, animAlpha, animX);
        toRightAnim.setDuration(500);
        toRightAnim.setStartDelay(1000);
        toRightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (starYelloLeftView == null) return;
                starYelloLeftView.setVisibility(View.VISIBLE);
            }
        });
        toRightAnim.start();

        ObjectAnimator toLeftAnim = ObjectAnimator.ofPropertyValuesHolder(starYellowRightView, animAlpha, animXRight);
        toLeftAnim.setDuration(500);
        toLeftAnim.setStartDelay(1000);
        toLeftAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (starYellowRightView == null) return;
                starYellowRightView.setVisibility(View.VISIBLE);
            }
        });
        toLeftAnim.start();
    }

    /**
     * 三颗星星的动画
     */
    private void animStar() {
        // The left and right stars grow from scale 0 and alpha 0.3 to full, then pulse. The right
        // star starts at 500 ms and the left at 800 ms. The blue star only pulses alpha, from 1000
        // ms. Each view turns visible in onAnimationStart, so it stays hidden through its delay.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1.0f);
        ObjectAnimator starLeftAnim = ObjectAnimator.ofPropertyValuesHolder(starLeftView, scaleX, scaleY, animAlpha);
        starLeftAnim.setStartDelay(800);
        starLeftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        starLeftAnim.setRepeatMode(ValueAnimator.REVERSE);
        starLeftAnim.setDuration(300);
        // Six repeats with REVERSE give seven 300 ms passes, an odd count, so the star ends at
        // full size. The left star ends at 800 + 2100 = 2900 ms; the right star at 500 + 2100 =
        // 2600 ms.
        starLeftAnim.setRepeatCount(6);
        starLeftAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (starLeftView == null) return;
                starLeftView.setVisibility(View.VISIBLE);
            }
        });
        starLeftAnim.start();

        ObjectAnimator starRightAnim = ObjectAnimator.ofPropertyValuesHolder(starRightView, scaleX, scaleY, animAlpha);
        starRightAnim.setStartDelay(500);
        starRightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        starRightAnim.setRepeatMode(ValueAnimator.REVERSE);
        starRightAnim.setDuration(300);
        starRightAnim.setRepeatCount(6);
        starRightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (starRightView == null) return;
                starRightView.setVisibility(View.VISIBLE);
            }
        });
        starRightAnim.start();

        ObjectAnimator buleStarAnim = ObjectAnimator.ofFloat(starBlueView, "alpha", 0.3f, 1.0f);
        buleStarAnim.setStartDelay(1000);
        buleStarAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        buleStarAnim.setRepeatMode(ValueAnimator.REVERSE);
        buleStarAnim.setDuration(300);
        // Five repeats give six passes, an even count, so the blue star ends back at alpha 0.3, at
        // 1000 + 1800 = 2800 ms, before dispear fades it to 0.
        buleStarAnim.setRepeatCount(5);
        buleStarAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (starBlueView == null) return;
                starBlueView.setVisibility(View.VISIBLE);
            }
        });
        buleStarAnim.start();
    }

    /**
     * Starts with no delay: the sixangle drops from -50 to 0 over 500 ms, then bobs. It has no end
     * listener, so the dismiss depends on cupAnim, not on this chain.
     */
    private void animSexangle() {
        PropertyValuesHolder animY = PropertyValuesHolder.ofFloat("translationY", DensityUtils.dp2px(getActivity(), -50), 0f);
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        ObjectAnimator startAnim = ObjectAnimator.ofPropertyValuesHolder(sixangleView, animY, animAlpha);
        startAnim.setInterpolator(new DecelerateInterpolator());
        startAnim.setDuration(500);
        startAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (sixangleView == null) return;
                sixangleView.setVisibility(View.VISIBLE);
            }
        });
        ObjectAnimator upAndDownAnim = ObjectAnimator.ofFloat(sixangleView, "translationY", 0f, DensityUtils.dp2px(getActivity(), -5));
        upAndDownAnim.setDuration(300);
        upAndDownAnim.setInterpolator(new LinearInterpolator());
        upAndDownAnim.setRepeatMode(ValueAnimator.REVERSE);
        // Seven repeats with REVERSE give eight 300 ms passes, ending at translationY 0 after 500
        // + 8 × 300 = 2900 ms.
        upAndDownAnim.setRepeatCount(7);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(startAnim, upAndDownAnim);
        animatorSet.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this every @Bind field is null; the animation callbacks that are still to come
        // check for that and do nothing.
        ButterKnife.unbind(this);
    }
}
