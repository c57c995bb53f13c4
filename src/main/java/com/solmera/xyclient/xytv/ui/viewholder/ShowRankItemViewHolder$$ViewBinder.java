/*
 * Connects ShowRankItemViewHolder's six view fields by resource id: the card container, the rank
 * badge background and its number text, the cover image, the name and the audience count. bind
 * looks up each one, fails if the id is not in the layout, and casts it to the field's type.
 * unbind nulls all six in the same order.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

// Generated code from Butter Knife. Do not modify!
public class ShowRankItemViewHolder$$ViewBinder<T extends ShowRankItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The card container and the badge background are separate RelativeLayouts, so each can be
    // given its own background.
    view = finder.findRequiredView(source, R.id.item_show_rank_container, "field 'mRankContainer'");
    target.mRankContainer = finder.castView(view, R.id.item_show_rank_container, "field 'mRankContainer'");
    view = finder.findRequiredView(source, R.id.rank_level_bg, "field 'mRankLevelBg'");
    target.mRankLevelBg = finder.castView(view, R.id.rank_level_bg, "field 'mRankLevelBg'");
    view = finder.findRequiredView(source, R.id.rank_level_tv, "field 'mRankLevelTv'");
    target.mRankLevelTv = finder.castView(view, R.id.rank_level_tv, "field 'mRankLevelTv'");
    view = finder.findRequiredView(source, R.id.id_rank_cover, "field 'mHeadView'");
    target.mHeadView = finder.castView(view, R.id.id_rank_cover, "field 'mHeadView'");
    view = finder.findRequiredView(source, R.id.anchor_name, "field 'mAnchorName'");
    target.mAnchorName = finder.castView(view, R.id.anchor_name, "field 'mAnchorName'");
    view = finder.findRequiredView(source, R.id.anchor_audience_number, "field 'mAudienceNumber'");
    target.mAudienceNumber = finder.castView(view, R.id.anchor_audience_number, "field 'mAudienceNumber'");
  }

  /**
   * Keep this list in step with bind: a field that is bound there but not cleared here keeps
   * referencing the old view.
   */
  @Override public void unbind(T target) {
    target.mRankContainer = null;
    target.mRankLevelBg = null;
    target.mRankLevelTv = null;
    target.mHeadView = null;
    target.mAnchorName = null;
    target.mAudienceNumber = null;
  }
}
