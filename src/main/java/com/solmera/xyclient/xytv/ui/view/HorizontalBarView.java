/*
 * Provides a horizontal row with a left icon and title, a small corner notice text, and on the
 * right a text, an arrow and a larger icon, all looked up by id in initView. Callers set text and
 * images through the setters and choose which parts appear with the four-flag showView. The
 * getters and setters expose or swap the child views themselves.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class HorizontalBarView extends CustomBaseViewRelative {
	// 左边的标题
	private TextView mLeftTextView;
	//右边的标题
	private TextView mRightTextView;
	//左上角消息数目
	private TextView mLeftTopNotice;

	// 左边的图标
	private ImageView mLeftImageView;
	// 右边的箭头
	private ImageView mRightImageView;

	// 右边的大图标
	private ImageView mRightImage;
	
	public HorizontalBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public HorizontalBarView(Context context) {
		super(context);
	}

	public HorizontalBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HorizontalBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.common_horizontalbarview_layout;
	}

	@Override
	protected void initView() {
		mLeftTextView = (TextView) findViewById(R.id.id_bar_left_text);
		mRightTextView = (TextView) findViewById(R.id.id_bar_right_text);
		mLeftTopNotice = (TextView) findViewById(R.id.id_top_notice_news);
		mLeftImageView = (ImageView) findViewById(R.id.id_bar_left_img);
		mRightImageView = (ImageView) findViewById(R.id.id_bar_right_arrow);
		mRightImage = (ImageView) findViewById(R.id.id_bar_right_icon);
	}

	/**
	 * The flags run left text, left image, right text, right image; the last one controls the
	 * arrow, not the large right icon. Hidden parts use GONE so the row closes the gap, and the
	 * large icon and the notice are left as they are.
	 */
	public void showView(boolean showLeftTextView,boolean showLeftImg, boolean showRightTextView,
			boolean showRightImg) {

		mRightImageView.setVisibility(showRightImg ? View.VISIBLE : View.GONE);
		mRightTextView.setVisibility(showRightTextView ? View.VISIBLE : View.GONE);
		mLeftImageView.setVisibility(showLeftImg ? View.VISIBLE : View.GONE);
		mLeftTextView.setVisibility(!showLeftTextView? View.GONE : View.VISIBLE);
	}

	public TextView getmLeftTopNotice() {
		return mLeftTopNotice;
	}

	/**
	 * This and the other setm setters only repoint a field, so later calls act on the given view;
	 * that view is not added to this layout.
	 */
	public void setmLeftTopNotice(TextView mLeftTopNotice) {
		this.mLeftTopNotice = mLeftTopNotice;
	}

	/**
	 * Takes a string resource id; the String overload below sets literal text.
	 */
	public void setRightText(int id) {
		mRightTextView.setText(id);
	}

	public void setRightText(String str) {
		mRightTextView.setText(str);
	}

	/**
	 * Sets the large right icon, not the arrow.
	 */
	public void setRightImage(int id) {
		mRightImage.setImageResource(id);
	}

	public void setLeftText(int id) {
		mLeftTextView.setText(id);
	}

	public void setLeftImage(int id) {
		mLeftImageView.setImageResource(id);
	}

	public ImageView getmLeftImageView() {
		return mLeftImageView;
	}

	public void setmLeftImageView(ImageView mLeftImageView) {
		this.mLeftImageView = mLeftImageView;
	}

	public TextView getmLeftTextView() {
		return mLeftTextView;
	}

	public void setmLeftTextView(TextView mLeftTextView) {
		this.mLeftTextView = mLeftTextView;
	}

	public ImageView getmRightImageView() {
		return mRightImageView;
	}

	public void setmRightImageView(ImageView mRightImageView) {
		this.mRightImageView = mRightImageView;
	}

	public ImageView getmRightImage() {
		return mRightImage;
	}

	public void setmRightImage(ImageView mRightImage) {
		this.mRightImage = mRightImage;
	}

	public TextView getmRightTextView() {
		return mRightTextView;
	}

	public void setmRightTextView(TextView mRightTextView) {
		this.mRightTextView = mRightTextView;
	}
}
