/*
 * Shows a room loading screen with a camera image and two marquee strips that scroll left in an
 * endless loop. Each strip gets a TranslateAnimation sized to the screen width: one slides from 0
 * to minus the width while the other slides from the width to 0, so together they form one
 * continuous band. start and cancel run and stop the pair and record this in isAnimRun.
 * fullsrceenChanged rebuilds them for a new width while running, and hide stops them and makes the
 * loading content vanish.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class RoomLoadingView extends CustomBaseViewRelative {

    private ImageView img_marquee1, img_marquee2;
    private TranslateAnimation translateAni2, translateAnim1;
    /**
     * Tells fullsrceenChanged whether to restart; start sets it and cancel clears it.
     */
    private boolean isAnimRun = false;
    private ImageView loading_camera;

    public RoomLoadingView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // An OutOfMemoryError while loading the drawables is caught so view setup goes on; the
        // animations are built only if every step before them succeeded.
        try {
            img_marquee1 = (ImageView) findViewById(R.id.img_marquee1);
            img_marquee2 = (ImageView) findViewById(R.id.img_marquee2);
            img_marquee1.setImageResource(R.drawable.global_marquee);
            img_marquee2.setImageResource(R.drawable.global_marquee);


            loading_camera = (ImageView) findViewById(R.id.loading_camera);
            loading_camera.setImageResource(R.drawable.loading_camera);
            int width = getWindowWidth(getContext());
            // With a 1080 px width this strip moves from x=1080 to 0 over 5000 ms at constant
            // speed, repeating without end.
            translateAnim1 = new TranslateAnimation(width, 0, 0, 0);
            translateAnim1.setRepeatMode(Animation.RESTART);
            translateAnim1.setRepeatCount(-1);
            translateAnim1.setDuration(5000);
            translateAnim1.setInterpolator(new LinearInterpolator());
            translateAni2 = new TranslateAnimation(0, -width, 0, 0);
            translateAni2.setRepeatMode(Animation.RESTART);
            translateAni2.setRepeatCount(-1);
            translateAni2.setDuration(5000);
            translateAni2.setInterpolator(new LinearInterpolator());
        } catch (OutOfMemoryError error) {
        }
    }

    /**
     * A TranslateAnimation's distances are fixed when it is made, so after a size change both are
     * rebuilt from the current width and restarted; if the marquee is stopped, nothing happens.
     */
    public void fullsrceenChanged() {
        if (isAnimRun) {
            int width = getWindowWidth(getContext());
            translateAnim1 = new TranslateAnimation(width, 0, 0, 0);
            translateAnim1.setRepeatMode(Animation.RESTART);
            translateAnim1.setRepeatCount(-1);
            translateAnim1.setDuration(5000);
            translateAnim1.setInterpolator(new LinearInterpolator());
            translateAni2 = new TranslateAnimation(0, -width, 0, 0);
            translateAni2.setRepeatMode(Animation.RESTART);
            translateAni2.setRepeatCount(-1);
            translateAni2.setDuration(5000);
            translateAni2.setInterpolator(new LinearInterpolator());
            start();
        }
    }

    private int getWindowWidth(Context context) {
        String service = Context.WINDOW_SERVICE;
        WindowManager windowManager = (WindowManager) context.getSystemService(service);
        Display display = windowManager.getDefaultDisplay();
        // This is the default display's width in pixels, not the width of this view.
        return display.getWidth();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_loading;
    }

    public final void cancel() {
        translateAni2.cancel();
        translateAnim1.cancel();
        isAnimRun = false;
    }

    public final void start() {
        // img_marquee1 slides off to the left while img_marquee2 enters from the right behind it.
        img_marquee1.startAnimation(translateAni2);
        img_marquee2.startAnimation(translateAnim1);
        isAnimRun = true;
    }

    public final void hide() {
        cancel();
        // A zero-to-zero alpha with fill-after keeps both strips invisible without changing their
        // visibility or layout.
        AlphaAnimation alpha = new AlphaAnimation(0, 0);
        alpha.setRepeatCount(0);
        alpha.setDuration(1);
        alpha.setFillAfter(true);
        img_marquee1.startAnimation(alpha);
        img_marquee2.startAnimation(alpha);
        findViewById(R.id.loading_camera).setVisibility(View.GONE);
        findViewById(R.id.txt_loading).setVisibility(View.GONE);
    }
}
