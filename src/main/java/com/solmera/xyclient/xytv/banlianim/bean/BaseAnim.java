/*
 * Describes one view animation by its timing settings (loop, duration, start offset, repeat count,
 * interpolator code and value), an optional Android Animation, a running flag and a weak reference
 * to the target view. Subclasses override the type, the validity check and the start step. Here
 * getAnimType reports ANIM_TYPE_UNKOWN, isValidAnim accepts everything and startAnimation only
 * records the view. reset undoes a start by resetting the Animation and clearing the running flag.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

public class BaseAnim {
    /**
     * Type codes returned by getAnimType; this base class returns 0.
     */
    public static final int ANIM_TYPE_UNKOWN = 0;
    public static final int ANIM_TYPE_SET = 1;
    public static final int ANIM_TYPE_NOFRAME = 2;
    public static final int ANIM_TYPE_FRAMELIST = 3;
    public static final int ANIM_TYPE_SCALE = 4;
    public static final int ANIM_TYPE_ROTATE = 5;
    public static final int ANIM_TYPE_TRANSALTE = 6;
    public static final int ANIM_TYPE_ALPHA = 7;
    protected int loop;
    protected int duration;
    protected int startoffset;
    protected int repeatcount;
    protected int interpolator;
    protected float interpolatorvalue;
    protected Animation animation;
    protected boolean isAnimRunning;
    /**
     * Held weakly so that an animation object kept after its screen closes does not keep the view
     * alive; callers must check get() for null.
     */
    protected WeakReference<View> mWeakView;
    /**
     * Null-safe: with no Animation set, only the running flag is cleared.
     */
    public void reset(){
        if(animation != null)
            animation.reset();
        isAnimRunning = false;
    }
    public boolean isValidAnim(){
        return true;
    }
    /**
     * interpolatorvalue is not a constructor argument and stays 0.0f until setInterpolatorvalue is
     * called.
     */
    public BaseAnim(int loop,int duration,int startoffset,int repeatcount,int interpolator){
        this.loop = loop;
        this.duration = duration;
        this.startoffset = startoffset;
        this.repeatcount = repeatcount;
        this.interpolator = interpolator;
        isAnimRunning = false;
    }
    public int getLoop() {
        return loop;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStartoffset() {
        return startoffset;
    }

    public void setStartoffset(int startoffset) {
        this.startoffset = startoffset;
    }

    public int getRepeatcount() {
        return repeatcount;
    }

    public void setRepeatcount(int repeatcount) {
        this.repeatcount = repeatcount;
    }

    public int getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(int interpolator) {
        this.interpolator = interpolator;
    }

    public float getInterpolatorvalue() {
        return interpolatorvalue;
    }

    public void setInterpolatorvalue(float interpolatorvalue) {
        this.interpolatorvalue = interpolatorvalue;
    }

    public int getAnimType(){
        return ANIM_TYPE_UNKOWN;
    }

    public Animation getAnimation() {
        return animation;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Replaces any earlier weak reference, so only the most recent view is tracked; it always
     * returns true here.
     */
    public boolean startAnimation(View view){
        mWeakView = new WeakReference<View>(view);
        return true;
    }

}
