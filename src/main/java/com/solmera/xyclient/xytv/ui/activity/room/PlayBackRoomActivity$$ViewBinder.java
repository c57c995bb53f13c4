/*
 * Binds each widget of a PlayBackRoomActivity layout to the matching activity field by resource
 * id, and attaches debounced click listeners that forward taps to eight activity handler methods.
 * bind has to run before the activity reads any of these fields, because the activity uses them
 * during its own setup. unbind sets every field back to null, so any activity code that runs after
 * it must not touch the views.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.AttentionBtn;
import com.solmera.xyclient.xytv.ui.view.room.LiveStatusNoticeView;
import com.ksyun.media.player.KSYTextureView;

/**
 * Generic over T so the same binder also serves subclasses of PlayBackRoomActivity; it writes
 * package-private fields on the target directly, which is why it lives in the activity's package.
 */
public class PlayBackRoomActivity$$ViewBinder<T extends PlayBackRoomActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, which throws with the quoted description if the
   * id is absent from source. castView then casts to the field's declared type, so a layout widget
   * of the wrong class fails here rather than later in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener below captures only target, not this
    // variable, so reassigning it later does not retarget earlier listeners.
    View view;
    view = finder.findRequiredView(source, R.id.id_player, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.id_player, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.id_video_loadingimg, "field 'ivLoadingImg'");
    target.ivLoadingImg = finder.castView(view, R.id.id_video_loadingimg, "field 'ivLoadingImg'");
    view = finder.findRequiredView(source, R.id.id_video_player_seekbar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.id_video_player_seekbar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.id_video_playtime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.id_video_playtime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.id_player_bottom_controlbar, "field 'vBottomCtrlBar'");
    // The field is declared as a plain View, so no cast is needed and the found view is stored as
    // is.
    target.vBottomCtrlBar = view;
    // The description names both the field and the click method, so a missing id reports both uses
    // in its error.
    view = finder.findRequiredView(source, R.id.id_video_btn, "field 'ivPlay' and method 'onClickPlayerBtn'");
    target.ivPlay = finder.castView(view, R.id.id_video_btn, "field 'ivPlay'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a fast double tap runs onClickPlayerBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPlayerBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.id_cancle_image, "field 'cancleImage' and method 'onVideoClose'");
    target.cancleImage = finder.castView(view, R.id.id_cancle_image, "field 'cancleImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVideoClose();
      }
    });
    view = finder.findRequiredView(source, R.id.title_back_layout, "field 'titleBackLayout'");
    target.titleBackLayout = finder.castView(view, R.id.title_back_layout, "field 'titleBackLayout'");
    view = finder.findRequiredView(source, R.id.id_dengji_image, "field 'rankImage'");
    target.rankImage = finder.castView(view, R.id.id_dengji_image, "field 'rankImage'");
    // Tapping the title text runs onVideoClose2, which the activity treats as a back press.
    view = finder.findRequiredView(source, R.id.biaoti_text, "field 'biaotiText' and method 'onVideoClose2'");
    target.biaotiText = finder.castView(view, R.id.biaoti_text, "field 'biaotiText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVideoClose2();
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'videoTitleText'");
    target.videoTitleText = finder.castView(view, R.id.title_text, "field 'videoTitleText'");
    view = finder.findRequiredView(source, R.id.num_text, "field 'numText'");
    target.numText = finder.castView(view, R.id.num_text, "field 'numText'");
    view = finder.findRequiredView(source, R.id.game_text, "field 'gameTagText'");
    target.gameTagText = finder.castView(view, R.id.game_text, "field 'gameTagText'");
    view = finder.findRequiredView(source, R.id.zhubo_name_text, "field 'zhuboNameText'");
    target.zhuboNameText = finder.castView(view, R.id.zhubo_name_text, "field 'zhuboNameText'");
    view = finder.findRequiredView(source, R.id.zhubo_id_text, "field 'zhuboIdText'");
    target.zhuboIdText = finder.castView(view, R.id.zhubo_id_text, "field 'zhuboIdText'");
    // The full-screen icon toggles orientation through onVideoQuanPing.
    view = finder.findRequiredView(source, R.id.id_quanping, "field 'quanPingImage' and method 'onVideoQuanPing'");
    target.quanPingImage = finder.castView(view, R.id.id_quanping, "field 'quanPingImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVideoQuanPing();
      }
    });
    view = finder.findRequiredView(source, R.id.remen_video_recycleview, "field 'hotRecyclerView'");
    target.hotRecyclerView = finder.castView(view, R.id.remen_video_recycleview, "field 'hotRecyclerView'");
    view = finder.findRequiredView(source, R.id.player_layout, "field 'playerLayout'");
    target.playerLayout = finder.castView(view, R.id.player_layout, "field 'playerLayout'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.view_devide, "field 'viewDevide'");
    // Also a plain View field, stored without a cast.
    target.viewDevide = view;
    view = finder.findRequiredView(source, R.id.zhubo_layout, "field 'zhuboLayout'");
    target.zhuboLayout = finder.castView(view, R.id.zhubo_layout, "field 'zhuboLayout'");
    view = finder.findRequiredView(source, R.id.id_share_image, "field 'shareImage' and method 'onClickShare'");
    target.shareImage = finder.castView(view, R.id.id_share_image, "field 'shareImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = finder.findRequiredView(source, R.id.saishi_layout, "field 'saiShiLayout' and method 'onClickSaishi'");
    target.saiShiLayout = finder.castView(view, R.id.saishi_layout, "field 'saiShiLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSaishi();
      }
    });
    view = finder.findRequiredView(source, R.id.id_zhubo_image, "field 'zhuboPhotoImage' and method 'onZhuBoImageClick'");
    target.zhuboPhotoImage = finder.castView(view, R.id.id_zhubo_image, "field 'zhuboPhotoImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onZhuBoImageClick();
      }
    });
    // The widget with id id_video_player is stored as menuLayout; the activity later gives it the
    // same touch listener as the video surface.
    view = finder.findRequiredView(source, R.id.id_video_player, "field 'menuLayout'");
    target.menuLayout = finder.castView(view, R.id.id_video_player, "field 'menuLayout'");
    view = finder.findRequiredView(source, R.id.play_tishi_layout, "field 'tishiLayout'");
    target.tishiLayout = finder.castView(view, R.id.play_tishi_layout, "field 'tishiLayout'");
    // The field type is AttentionBtn, so castView needs the layout widget at this id to be that
    // class.
    view = finder.findRequiredView(source, R.id.id_yiguanzhu_image, "field 'vAttention' and method 'onAttentionClick'");
    target.vAttention = finder.castView(view, R.id.id_yiguanzhu_image, "field 'vAttention'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAttentionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_live_status, "field 'liveStatusNoticeView'");
    target.liveStatusNoticeView = finder.castView(view, R.id.id_live_status, "field 'liveStatusNoticeView'");
    view = finder.findRequiredView(source, R.id.status_image, "field 'statusImage'");
    target.statusImage = finder.castView(view, R.id.status_image, "field 'statusImage'");
    view = finder.findRequiredView(source, R.id.live_status_text, "field 'statusText'");
    target.statusText = finder.castView(view, R.id.live_status_text, "field 'statusText'");
    view = finder.findRequiredView(source, R.id.user_head_cover_flag, "field 'headFlagImage'");
    target.headFlagImage = finder.castView(view, R.id.user_head_cover_flag, "field 'headFlagImage'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order. The click listeners set in bind
   * stay on their views; only the activity's references are dropped.
   */
  @Override public void unbind(T target) {
    target.mVideoView = null;
    target.ivLoadingImg = null;
    target.mSeekBar = null;
    target.tvTime = null;
    target.vBottomCtrlBar = null;
    target.ivPlay = null;
    target.cancleImage = null;
    target.titleBackLayout = null;
    target.rankImage = null;
    target.biaotiText = null;
    target.videoTitleText = null;
    target.numText = null;
    target.gameTagText = null;
    target.zhuboNameText = null;
    target.zhuboIdText = null;
    target.quanPingImage = null;
    target.hotRecyclerView = null;
    target.playerLayout = null;
    target.titleLayout = null;
    target.viewDevide = null;
    target.zhuboLayout = null;
    target.shareImage = null;
    target.saiShiLayout = null;
    target.zhuboPhotoImage = null;
    target.menuLayout = null;
    target.tishiLayout = null;
    target.vAttention = null;
    target.liveStatusNoticeView = null;
    target.statusImage = null;
    target.statusText = null;
    target.headFlagImage = null;
  }
}
