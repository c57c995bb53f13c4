/*
 * Connects each widget of a hot-live list row to the matching field of a HomeHotLiveViewHolder,
 * and later releases those references. bind walks the row's views one at a time: for each resource
 * id, the Finder looks the view up under source and casts it to the field's declared type before
 * assigning it, so every field is filled once bind returns. unbind sets the same fields back to
 * null, so the holder must not touch them again until bind runs once more.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

/**
 * The type bound on T lets one binder serve this holder and any subclass of it, because it only
 * writes fields that HomeHotLiveViewHolder declares.
 */
public class HomeHotLiveViewHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.HomeHotLiveViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row's root view, and every lookup is made under it. The quoted string names the
   * field and is used in the Finder's error text when an id is absent or the view has the wrong
   * type, so a layout missing any one of these ids stops binding with an exception rather than
   * leaving a field null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field follows the same two-call pattern: findRequiredView fails if the id is not under
    // source, and castView then converts the plain View to the field type, for example
    // SimpleDraweeView for mCover.
    view = finder.findRequiredView(source, R.id.id_home_hot_cover, "field 'mCover'");
    target.mCover = finder.castView(view, R.id.id_home_hot_cover, "field 'mCover'");
    view = finder.findRequiredView(source, R.id.id_home_hot_head, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.id_home_hot_head, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.id_home_hot_anchorflag1, "field 'mAnchorFlag1'");
    target.mAnchorFlag1 = finder.castView(view, R.id.id_home_hot_anchorflag1, "field 'mAnchorFlag1'");
    view = finder.findRequiredView(source, R.id.id_home_hot_anchorflag2, "field 'mAnchorFlag2'");
    target.mAnchorFlag2 = finder.castView(view, R.id.id_home_hot_anchorflag2, "field 'mAnchorFlag2'");
    view = finder.findRequiredView(source, R.id.id_home_hot_rank_flag, "field 'mFlag'");
    target.mFlag = finder.castView(view, R.id.id_home_hot_rank_flag, "field 'mFlag'");
    view = finder.findRequiredView(source, R.id.id_home_hot_rank_pos, "field 'tvRankPos'");
    target.tvRankPos = finder.castView(view, R.id.id_home_hot_rank_pos, "field 'tvRankPos'");
    view = finder.findRequiredView(source, R.id.id_home_hot_live_title, "field 'tvRoomname'");
    target.tvRoomname = finder.castView(view, R.id.id_home_hot_live_title, "field 'tvRoomname'");
    view = finder.findRequiredView(source, R.id.id_home_hot_live_location, "field 'tvRoomlocation'");
    target.tvRoomlocation = finder.castView(view, R.id.id_home_hot_live_location, "field 'tvRoomlocation'");
    view = finder.findRequiredView(source, R.id.id_home_hot_live_anchorname, "field 'tvAnchorName'");
    target.tvAnchorName = finder.castView(view, R.id.id_home_hot_live_anchorname, "field 'tvAnchorName'");
    view = finder.findRequiredView(source, R.id.id_home_hot_live_detail, "field 'tvRoomDetail'");
    target.tvRoomDetail = finder.castView(view, R.id.id_home_hot_live_detail, "field 'tvRoomDetail'");
    view = finder.findRequiredView(source, R.id.id_home_hot_live_audiences, "field 'tvRoomAudiences'");
    target.tvRoomAudiences = finder.castView(view, R.id.id_home_hot_live_audiences, "field 'tvRoomAudiences'");
    // vContainer, vRankInfo and vTopContainer are declared as plain View, so the found view is
    // stored directly with no cast step.
    view = finder.findRequiredView(source, R.id.id_hot_live_container, "field 'vContainer'");
    target.vContainer = view;
    view = finder.findRequiredView(source, R.id.id_hot_live_level, "field 'ivLevel'");
    target.ivLevel = finder.castView(view, R.id.id_hot_live_level, "field 'ivLevel'");
    view = finder.findRequiredView(source, R.id.id_home_hot_live_anchorlevel, "field 'ivFlag'");
    target.ivFlag = finder.castView(view, R.id.id_home_hot_live_anchorlevel, "field 'ivFlag'");
    view = finder.findRequiredView(source, R.id.id_home_hot_christmas_theme_top_line, "field 'ivTopLine'");
    target.ivTopLine = finder.castView(view, R.id.id_home_hot_christmas_theme_top_line, "field 'ivTopLine'");
    view = finder.findRequiredView(source, R.id.id_home_hot_christmas_theme_bot_line, "field 'ivBotLine'");
    target.ivBotLine = finder.castView(view, R.id.id_home_hot_christmas_theme_bot_line, "field 'ivBotLine'");
    view = finder.findRequiredView(source, R.id.id_home_hot_christmas_theme_hat, "field 'ivHat'");
    target.ivHat = finder.castView(view, R.id.id_home_hot_christmas_theme_hat, "field 'ivHat'");
    view = finder.findRequiredView(source, R.id.id_hot_rankinfo, "field 'vRankInfo'");
    target.vRankInfo = view;
    view = finder.findRequiredView(source, R.id.id_home_hot_detail_container, "field 'vTopContainer'");
    target.vTopContainer = view;
    view = finder.findRequiredView(source, R.id.iv_identified, "field 'identifiedIv'");
    target.identifiedIv = finder.castView(view, R.id.iv_identified, "field 'identifiedIv'");
    view = finder.findRequiredView(source, R.id.tv_identified, "field 'identifiedTv'");
    target.identifiedTv = finder.castView(view, R.id.tv_identified, "field 'identifiedTv'");
    view = finder.findRequiredView(source, R.id.iv_hot_spray, "field 'sprayIv'");
    target.sprayIv = finder.castView(view, R.id.iv_hot_spray, "field 'sprayIv'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order, so the holder stops referencing
   * the row's views; the fields stay null until the next bind.
   */
  @Override public void unbind(T target) {
    target.mCover = null;
    target.mHead = null;
    target.mAnchorFlag1 = null;
    target.mAnchorFlag2 = null;
    target.mFlag = null;
    target.tvRankPos = null;
    target.tvRoomname = null;
    target.tvRoomlocation = null;
    target.tvAnchorName = null;
    target.tvRoomDetail = null;
    target.tvRoomAudiences = null;
    target.vContainer = null;
    target.ivLevel = null;
    target.ivFlag = null;
    target.ivTopLine = null;
    target.ivBotLine = null;
    target.ivHat = null;
    target.vRankInfo = null;
    target.vTopContainer = null;
    target.identifiedIv = null;
    target.identifiedTv = null;
    target.sprayIv = null;
  }
}
