/*
 * Binds the four view fields of a ShowReplayItemViewHolder to their views by resource id, and
 * clears them again. For each field, bind finds the required view under source and casts it to the
 * field's type. Unbind sets the same four fields to null, so the holder no longer holds the views.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class ShowReplayItemViewHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.ShowReplayItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument names the field for error messages, and a required lookup fails rather
    // than leaving the field null when the id is absent.
    view = finder.findRequiredView(source, R.id.item_show_replay_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.item_show_replay_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.rank_level_tv, "field 'mRankLevelTv'");
    target.mRankLevelTv = finder.castView(view, R.id.rank_level_tv, "field 'mRankLevelTv'");
    view = finder.findRequiredView(source, R.id.id_replay_cell_cover, "field 'mCoverView'");
    target.mCoverView = finder.castView(view, R.id.id_replay_cell_cover, "field 'mCoverView'");
    view = finder.findRequiredView(source, R.id.id_replay_cell_name, "field 'mAnchorName'");
    target.mAnchorName = finder.castView(view, R.id.id_replay_cell_name, "field 'mAnchorName'");
  }

  @Override public void unbind(T target) {
    target.mContainer = null;
    target.mRankLevelTv = null;
    target.mCoverView = null;
    target.mAnchorName = null;
  }
}
