/*
 * Binds the three tab ImageButtons and the content FrameLayout of the rank fragment by id. Each
 * button is wired to its click method on the fragment through a DebouncingOnClickListener, which
 * ignores repeat clicks that arrive before the previous one has been handled. A missing id fails
 * in findRequiredView with the quoted description.
 */
package com.solmera.xyclient.xytv.ui.fragment.room;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class HalfScreenRoomRankFragment$$ViewBinder<T extends HalfScreenRoomRankFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.game_benchang, "field 'benchangImage' and method 'onBenchangImageClick'");
		target.benchangImage = (ImageButton) finder.castView(view, R.id.game_benchang, "field 'benchangImage'");
		// The listener is set on the found view and calls through the final target, so the tap
		// reaches onBenchangImageClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onBenchangImageClick();
			}
		});
		view = finder.findRequiredView(source, R.id.game_zongbang, "field 'zongbangImage' and method 'onZongbangImageClick'");
		target.zongbangImage = (ImageButton) finder.castView(view, R.id.game_zongbang, "field 'zongbangImage'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onZongbangImageClick();
			}
		});
		view = finder.findRequiredView(source, R.id.game_tiefen, "field 'tiefenImage' and method 'onTiefenImageClick'");
		target.tiefenImage = (ImageButton) finder.castView(view, R.id.game_tiefen, "field 'tiefenImage'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onTiefenImageClick();
			}
		});
		view = finder.findRequiredView(source, R.id.bangdan_content, "field 'contentLayout'");
		target.contentLayout = (FrameLayout) finder.castView(view, R.id.bangdan_content, "field 'contentLayout'");
	}

	/**
	 * Only the fields are nulled here; the click listeners stay attached to the views.
	 */
	@Override public void unbind(T target) {
		target.benchangImage = null;
		target.zongbangImage = null;
		target.tiefenImage = null;
		target.contentLayout = null;
	}
}
