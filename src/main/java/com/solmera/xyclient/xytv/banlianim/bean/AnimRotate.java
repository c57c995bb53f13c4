/*
 * Describes a rotation between two angles around a pivot and builds a RotateAnimation the first
 * time getAnimation is called, returning it cached afterwards. Each pivot value is read according
 * to its type field. Because the pivot values are ints, a relative type can only give whole
 * multiples of the size, such as 0 for the near edge or 1 for the far edge.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimRotate extends BaseAnim {


    private int fromdegrees;// 旋转的开始角度。
    private int todegress;// 旋转的结束角度。
    private int pivotx;// 旋转的x轴坐标
    private int pivoty;// 旋转的y轴坐标
    private int pivotxtype; // 值为 Animation.ABSOLUTE(绝对的),Animation.RELATIVE_TO_SELF(相对自己的),
    // Animation.RELATIVE_TO_PARENT （相对于父控件的）其中的一个
    private int pivotytype;// ,值为 Animation.ABSOLUTE(绝对的),Animation.RELATIVE_TO_SELF(相对自己的),
    // Animation.RELATIVE_TO_PARENT （相对于父控件的）其中的一个

    public AnimRotate(int loop, int duration, int startoffset, int repeatcount, int interpolator, int fromdegrees,
                      int todegress, int pivotxtype, int pivotx, int pivotytype, int pivoty) {
        super(loop, duration, startoffset, repeatcount, interpolator);
        this.fromdegrees = fromdegrees;
        this.todegress = todegress;
        this.pivotx = pivotx;
        this.pivoty = pivoty;
        this.pivotxtype = pivotxtype;
        this.pivotytype = pivotytype;
    }

    @Override
    public Animation getAnimation() {
        if (animation == null) {
            // Arguments follow RotateAnimation's order: fromDegrees, toDegrees, then the type and
            // value for x and for y. For example, 0 to 360 makes one full turn per cycle.
            animation = new RotateAnimation(fromdegrees, todegress, pivotxtype, pivotx, pivotytype, pivoty);
            // Timing is read only at this first build; later setter calls on this object leave the
            // cached animation as it is.
            animation.setRepeatCount(getRepeatcount());
            animation.setStartOffset(getStartoffset());
            animation.setDuration(getDuration());
            // Fill-after holds the final angle after the animation ends.
            animation.setFillAfter(true);
        }
        return animation;

    }

    public int getFromdegrees() {
        return fromdegrees;
    }

    public void setFromdegrees(int fromdegrees) {
        this.fromdegrees = fromdegrees;
    }

    public int getTodegress() {
        return todegress;
    }

    public void setTodegress(int todegress) {
        this.todegress = todegress;
    }

    public int getPivotx() {
        return pivotx;
    }

    public void setPivotx(int pivotx) {
        this.pivotx = pivotx;
    }

    public int getPivoty() {
        return pivoty;
    }

    public void setPivoty(int pivoty) {
        this.pivoty = pivoty;
    }

    @Override
    public int getAnimType() {
        // Type code 5; the sibling classes here each return a different code from 1 to 7.
        return 5;
    }
}
