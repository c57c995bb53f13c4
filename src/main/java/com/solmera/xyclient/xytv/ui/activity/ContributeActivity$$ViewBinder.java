/*
 * Looks up the two views that ContributeActivity marks with @Bind, casts them to their field types
 * and stores them in the activity's fields. findRequiredView fails if either id is absent from the
 * layout, so bind assumes both are present.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.rank.RankGx3thView;

public class ContributeActivity$$ViewBinder<T extends ContributeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.x_recyclerview, "field 'mXRecyclerView'");
    target.mXRecyclerView = (XRecyclerView) finder.castView(view, R.id.x_recyclerview, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_rank_bottom_container, "field 'mMyRankInfoView'");
    target.mMyRankInfoView = (RankGx3thView) finder.castView(view, R.id.id_rank_bottom_container, "field 'mMyRankInfoView'");
  }

  /**
   * Called through ButterKnife.unbind in the activity's onDestroy. Nulling both fields drops the
   * view references; later code null-checks mXRecyclerView for this reason.
   */
  @Override public void unbind(T target) {
    target.mXRecyclerView = null;
    target.mMyRankInfoView = null;
  }
}
