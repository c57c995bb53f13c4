/*
 * Looks up the recycler view and the prompt layout by id in the inflated view and stores them in
 * the fragment's fields. findRequiredView fails with the quoted field description if an id is
 * missing, and castView checks the type.
 */
package com.solmera.xyclient.xytv.ui.fragment.room;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;

public class HalfScreenRoomPlaybackFragment$$ViewBinder<T extends HalfScreenRoomPlaybackFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.huifang_recycleview, "field 'huifangRecyclerView'");
		target.huifangRecyclerView = (XRecyclerView) finder.castView(view, R.id.huifang_recycleview, "field 'huifangRecyclerView'");
		view = finder.findRequiredView(source, R.id.play_tishi_layout, "field 'tishiLayout'");
		target.tishiLayout = (RelativeLayout) finder.castView(view, R.id.play_tishi_layout, "field 'tishiLayout'");
	}

	/**
	 * Clears both fields so a destroyed fragment stops holding its views; the fragment's null
	 * checks on huifangRecyclerView depend on this.
	 */
	@Override public void unbind(T target) {
		target.huifangRecyclerView = null;
		target.tishiLayout = null;
	}
}
