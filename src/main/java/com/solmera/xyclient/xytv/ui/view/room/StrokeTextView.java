/*
 * Draws outlined text by pairing this TextView with a second, unattached TextView that uses a
 * stroke paint and the border colour. Text, layout params and visibility are forwarded to the
 * inner view. onMeasure and onLayout size it like this view, and onDraw paints it first so this
 * view's own text lies on top of the outline.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;

/**
 * StrokeTextView
 *
 * 自定义笔触文字文字
 * 能够设置文字的描边效果:笔触
 * 只要把正常显示的文字设置为透明色,描边颜色设置为不透明,就能达到描边效果
 */
@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {

	/**
	 * Never attached to a parent; only this view measures, lays out and draws it. The null checks
	 * in the setters exist because the TextView super constructor can call them before this field
	 * is assigned.
	 */
	private TextView stroke = null;

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		stroke = new TextView(context, attrs, defStyle);
		initView();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		stroke = new TextView(context, attrs);
		initView();
	}

	public StrokeTextView(Context context) {
		super(context);
		stroke = new TextView(context);
		initView();
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		if (stroke != null) {
			stroke.setLayoutParams(params);
		}
	}

	/**
	 * 设置文本
	 * @param text
	 * @param type
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		// Whatever buffer type is passed in, NORMAL is used.
		super.setText(text, BufferType.NORMAL);
		if (stroke != null) {
			stroke.setText(text);
		}
	}

	/**
	 * 设置visibility
	 * @param visibility
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (stroke != null) {
			stroke.setVisibility(visibility);
		}
	}

	/**
	 * 初始化设置
	 */
	private void initView() {
		TextPaint tp = stroke.getPaint();
		tp.setStrokeWidth(4);
		stroke.setTextColor(getResources().getColor(R.color.continue_gift_x_border));
		tp.setStyle(Paint.Style.STROKE);
		// Copies the gravity that the super constructor read from attrs, so both layers align.
		stroke.setGravity(getGravity());
	}

	/**
	 * 描边效果是通过绘制两层文字来实现的，顶层文字没有描边，填充为透明色，
	 * 底层文字有描边，填充为不透明色
	 * @param canvas
     */
	@Override
	protected void onDraw(Canvas canvas) {
		stroke.draw(canvas);
		super.onDraw(canvas);
	}

	/**
	 * 测量
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
     */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		CharSequence t = stroke.getText();
		// Resyncs text that reached this view before stroke existed, such as text set from attrs
		// during construction, and asks for a redraw.
		if (t == null || !t.equals(this.getText())) {
			stroke.setText(getText());
			this.postInvalidate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		stroke.measure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * layout
	 * @param changed
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
     */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		stroke.layout(left, top, right, bottom);
	}
}
