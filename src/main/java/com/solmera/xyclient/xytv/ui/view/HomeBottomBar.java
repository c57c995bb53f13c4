/*
 * A bottom bar whose content comes entirely from the home_bottom_bar layout named in
 * getLayoutResourceId; it adds no behavior of its own.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class HomeBottomBar extends CustomBaseViewRelative {

	public HomeBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeBottomBar(Context context) {
		super(context);
	}

	public HomeBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public HomeBottomBar(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.home_bottom_bar;
	}

	/**
	 * Nothing in the inflated layout is looked up or wired by this class.
	 */
	@Override
	protected void initView() {
	}

}
