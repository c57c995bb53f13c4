/*
 * Butter Knife binder for HomeFoundRankViewHolder: bind finds nine views by id in the source and
 * stores each in the matching holder field, and unbind sets all nine back to null. Each
 * findRequiredView fails with the quoted field name when its id is absent from the layout.
 * castView converts the found View to the field's declared type, such as SimpleDraweeView for the
 * covers and icon or ImageView for the level flags.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

// Generated code from Butter Knife. Do not modify!
public class HomeFoundRankViewHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.HomeFoundRankViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The three cover slots come first, in rank order one, two, three, followed by the rank icon.
    view = finder.findRequiredView(source, R.id.id_found_rank_cover_one, "field 'rankCoverOne'");
    target.rankCoverOne = finder.castView(view, R.id.id_found_rank_cover_one, "field 'rankCoverOne'");
    view = finder.findRequiredView(source, R.id.id_found_rank_cover_two, "field 'rankCoverTwo'");
    target.rankCoverTwo = finder.castView(view, R.id.id_found_rank_cover_two, "field 'rankCoverTwo'");
    view = finder.findRequiredView(source, R.id.id_found_rank_cover_three, "field 'rankCoverThree'");
    target.rankCoverThree = finder.castView(view, R.id.id_found_rank_cover_three, "field 'rankCoverThree'");
    view = finder.findRequiredView(source, R.id.id_found_rank_icon, "field 'rankIcon'");
    target.rankIcon = finder.castView(view, R.id.id_found_rank_icon, "field 'rankIcon'");
    // Flag ids map to the rankLevel fields, so these views receive the VIP level images the holder
    // loads for each rank.
    view = finder.findRequiredView(source, R.id.id_found_rank_flag_one, "field 'rankLevelOne'");
    target.rankLevelOne = finder.castView(view, R.id.id_found_rank_flag_one, "field 'rankLevelOne'");
    view = finder.findRequiredView(source, R.id.id_found_rank_flag_two, "field 'rankLevelTwo'");
    target.rankLevelTwo = finder.castView(view, R.id.id_found_rank_flag_two, "field 'rankLevelTwo'");
    view = finder.findRequiredView(source, R.id.id_found_rank_flag_three, "field 'rankLevelThree'");
    target.rankLevelThree = finder.castView(view, R.id.id_found_rank_flag_three, "field 'rankLevelThree'");
    view = finder.findRequiredView(source, R.id.id_found_rank_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.id_found_rank_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.id_found_rank_container, "field 'vRankContainer'");
    target.vRankContainer = finder.castView(view, R.id.id_found_rank_container, "field 'vRankContainer'");
  }

  /**
   * Clearing every field lets the bound views be released after the holder is unbound.
   */
  @Override public void unbind(T target) {
    target.rankCoverOne = null;
    target.rankCoverTwo = null;
    target.rankCoverThree = null;
    target.rankIcon = null;
    target.rankLevelOne = null;
    target.rankLevelTwo = null;
    target.rankLevelThree = null;
    target.tvTitle = null;
    target.vRankContainer = null;
  }
}
