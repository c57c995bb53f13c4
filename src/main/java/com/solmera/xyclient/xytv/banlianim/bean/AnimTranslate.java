/*
 * Describes a move between two positions and builds a TranslateAnimation the first time
 * getAnimation is called, returning the cached object afterwards. Each coordinate is paired with a
 * type that says how its value is read. For example, with RELATIVE_TO_SELF for all four types,
 * moving from 0,0 to 1,0 slides the view right by its own width.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimTranslate extends BaseAnim {


    private int fromx_type;// 动画起始时 X坐标上的移动位置类型
    private int fromy_type;// 同上
    private int tox_type;// 动画结束时 X坐标上的移动位置类型
    private int toy_type;// 同上

    private float fromx_value;// 动画起始时X坐标上的移动位置
    private float fromy_value;// 动画起始时Y坐标上的移动位置
    private float tox_value;// 动画结束时X坐标上的移动位置
    private float toy_value;// 动画结束时Y坐标上的移动位置

    /**
     * 动画的构造函数
     */
    public AnimTranslate(int loop, int duration, int startoffset, int repeatcount, int interpolator, int fromx_type,
                         int fromy_type, int tox_type, int toy_type, float fromx_value, float fromy_value, float tox_value,
                         float toy_value) {
        super(loop, duration, startoffset, repeatcount, interpolator);
        this.fromx_type = fromx_type;
        this.fromy_type = fromy_type;
        this.tox_type = tox_type;
        this.toy_type = toy_type;
        this.fromx_value = fromx_value;
        this.fromy_value = fromy_value;
        this.tox_value = tox_value;
        this.toy_value = toy_value;
    }

    @Override
    public Animation getAnimation() {
        if (animation == null) {
            // TranslateAnimation takes fromX type and value, toX type and value, then the same for
            // Y, so the fields are regrouped by axis here.
            animation = new TranslateAnimation(fromx_type, fromx_value, tox_type, tox_value, fromy_type, fromy_value,
                    toy_type, toy_value);
            // Timing is read only at this first build; setters used afterwards do not alter the
            // cached animation.
            animation.setRepeatCount(getRepeatcount());
            animation.setStartOffset(getStartoffset());
            animation.setDuration(getDuration());
            // Fill-after keeps the view drawn at the end position; its layout position stays where
            // it was.
            animation.setFillAfter(true);
        }
        return animation;

    }

    public int getFromx_type() {
        return fromx_type;
    }

    public void setFromx_type(int fromx_type) {
        this.fromx_type = fromx_type;
    }

    public int getFromy_type() {
        return fromy_type;
    }

    public void setFromy_type(int fromy_type) {
        this.fromy_type = fromy_type;
    }

    public int getTox_type() {
        return tox_type;
    }

    public void setTox_type(int tox_type) {
        this.tox_type = tox_type;
    }

    public int getToy_type() {
        return toy_type;
    }

    public void setToy_type(int toy_type) {
        this.toy_type = toy_type;
    }

    public float getFromx_value() {
        return fromx_value;
    }

    public void setFromx_value(float fromx_value) {
        this.fromx_value = fromx_value;
    }

    public float getFromy_value() {
        return fromy_value;
    }

    public void setFromy_value(float fromy_value) {
        this.fromy_value = fromy_value;
    }

    public float getTox_value() {
        return tox_value;
    }

    public void setTox_value(float tox_value) {
        this.tox_value = tox_value;
    }

    public float getToy_value() {
        return toy_value;
    }

    public void setToy_value(float toy_value) {
        this.toy_value = toy_value;
    }

    @Override
    public int getAnimType() {
        // Type code 6, distinct from the codes the sibling classes return.
        return 6;
    }

}
