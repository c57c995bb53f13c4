/*
 * ButterKnife binder that finds the required list view by id in the inflated layout, casts it and
 * stores it in the fragment's mRecyclerView field.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;

public class SearchResultFragment$$ViewBinder<T extends SearchResultFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.id_search_fragment_lists, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.id_search_fragment_lists, "field 'mRecyclerView'");
	}

	@Override
	public void unbind(T target) {
		// Clearing the field lets the fragment's null checks skip late replies and timeouts once
		// onDestroy has unbound it.
		target.mRecyclerView = null;
	}
}
