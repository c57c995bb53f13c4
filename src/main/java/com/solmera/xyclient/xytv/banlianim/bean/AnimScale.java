/*
 * Describes a scale from one x/y ratio to another around a pivot and builds a ScaleAnimation the
 * first time getAnimation is called, returning the cached object afterwards. Each pivot value is
 * read according to its type. For example, RELATIVE_TO_SELF with 0.5 on both axes and a scale from
 * 1 to 2 doubles the view about its centre.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 缩放动画
 */
public class AnimScale extends BaseAnim {

	private int pivotXType;// 值为 Animation.ABSOLUTE(绝对的),Animation.RELATIVE_TO_SELF(相对自己的),
	// Animation.RELATIVE_TO_PARENT （相对于父控件的）其中的一个
	private float pivotXValue;// pivotXValue 表示在x轴缩放的起始点的位置

	private int pivotYType;// 值为 Animation.ABSOLUTE(绝对的),Animation.RELATIVE_TO_SELF(相对自己的),
	// Animation.RELATIVE_TO_PARENT （相对于父控件的）其中的一个
	private float pivotYValue;// pivotYValue 表示在y轴缩放的起始点的位置

	private float fromx_value;// 起始缩放的x轴比例。
	private float fromy_value;// 起始缩放的y轴比例。
	private float tox_value;// 结束缩放的x轴比例。
	private float toy_value;// 结束缩放的y轴比例。

	public AnimScale(int loop, int duration, int startoffset, int repeatcount, int interpolator, int pivotXType,
			float pivotXValue, int pivotYType, float pivotYValue, float fromx_value, float fromy_value,
			float tox_value, float toy_value) {
		super(loop, duration, startoffset, repeatcount, interpolator);
		this.pivotXType = pivotXType;
		this.pivotXValue = pivotXValue;
		this.pivotYType = pivotYType;
		this.pivotYValue = pivotYValue;
		this.fromx_value = fromx_value;
		this.fromy_value = fromy_value;
		this.tox_value = tox_value;
		this.toy_value = toy_value;
	}

	@Override
	public Animation getAnimation() {
		if (animation == null) {
			// ScaleAnimation takes fromX, toX, fromY, toY, so the from and to fields are
			// interleaved per axis here rather than passed in field order.
			animation = new ScaleAnimation(fromx_value, tox_value, fromy_value, toy_value, pivotXType, pivotXValue,
					pivotYType, pivotYValue);
			// Timing is read only while animation is null, so setters called after the first
			// getAnimation do not change what is returned.
			animation.setRepeatCount(getRepeatcount());
			animation.setStartOffset(getStartoffset());
			animation.setDuration(getDuration());
			// Fill-after keeps the final scale after the animation ends.
			animation.setFillAfter(true);
		}
		return animation;
	}

	public int getPivotXType() {
		return pivotXType;
	}

	public void setPivotXType(int pivotXType) {
		this.pivotXType = pivotXType;
	}

	public float getPivotXValue() {
		return pivotXValue;
	}

	public void setPivotXValue(int pivotXValue) {
		this.pivotXValue = pivotXValue;
	}

	public int getPivotYType() {
		return pivotYType;
	}

	public void setPivotYType(int pivotYType) {
		this.pivotYType = pivotYType;
	}

	public float getPivotYValue() {
		return pivotYValue;
	}

	public void setPivotYValue(int pivotYValue) {
		this.pivotYValue = pivotYValue;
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
		// Type code 4, distinct from the codes the sibling classes return.
		return 4;
	}
}
