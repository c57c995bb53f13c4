/*
 * ButterKnife binder that finds the required list view by id, casts it and stores it in the
 * fragment's xRecyclerView field.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;

public class VideoPlayListFragment$$ViewBinder<T extends VideoPlayListFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.id_videoplaylist_recyclerview, "field 'xRecyclerView'");
		target.xRecyclerView = finder.castView(view, R.id.id_videoplaylist_recyclerview, "field 'xRecyclerView'");
	}

	@Override
	public void unbind(T target) {
		// Once onDestroy unbinds, the fragment's null checks on xRecyclerView turn late replies
		// and timeouts into no-ops.
		target.xRecyclerView = null;
	}
}
