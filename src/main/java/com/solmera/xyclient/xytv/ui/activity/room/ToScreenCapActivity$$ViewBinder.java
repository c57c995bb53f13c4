/*
 * Connects ToScreenCapActivity to its layout. bind looks up each view by id, stores it in the
 * matching activity field, and routes clicks on the share, start, cover and protocol views into
 * the activity's handler methods. unbind clears the stored view fields again.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class ToScreenCapActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.room.ToScreenCapActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each required view is found by id and cast to the field's type. A missing or wrongly typed
   * view stops binding with an exception whose text includes the quoted description. The layout
   * ids must therefore match the activity's fields.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_toscreencap_game_land_list, "field 'mGameListView'");
    target.mGameListView = (RecyclerView) finder.castView(view, R.id.id_toscreencap_game_land_list, "field 'mGameListView'");
    view = finder.findRequiredView(source, R.id.id_toscreencap_title, "field 'mTitle'");
    target.mTitle = (EditText) finder.castView(view, R.id.id_toscreencap_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.id_toscreencap_def, "field 'mRadDef'");
    target.mRadDef = (RadioGroup) finder.castView(view, R.id.id_toscreencap_def, "field 'mRadDef'");
    view = finder.findRequiredView(source, R.id.id_toscreencap_share_wechatmoments, "field 'vBtnWechatmoments' and method 'clickShareBtn'");
    target.vBtnWechatmoments = (Button) finder.castView(view, R.id.id_toscreencap_share_wechatmoments, "field 'vBtnWechatmoments'");
    // DebouncingOnClickListener skips a click that arrives before the main thread re-enables
    // clicks after the previous one. A fast double tap therefore reaches the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All four share buttons call the same clickShareBtn, which tells them apart by the id
          // of the view passed in.
          target.clickShareBtn(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_toscreencap_share_qq, "field 'vBtnqq' and method 'clickShareBtn'");
    target.vBtnqq = (Button) finder.castView(view, R.id.id_toscreencap_share_qq, "field 'vBtnqq'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickShareBtn(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_toscreencap_share_sina, "field 'vBtnSina' and method 'clickShareBtn'");
    target.vBtnSina = (Button) finder.castView(view, R.id.id_toscreencap_share_sina, "field 'vBtnSina'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickShareBtn(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_toscreencap_share_wechat, "field 'vBtnWechat' and method 'clickShareBtn'");
    target.vBtnWechat = (Button) finder.castView(view, R.id.id_toscreencap_share_wechat, "field 'vBtnWechat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickShareBtn(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_toscreencap_start_btn, "field 'vBtnStart' and method 'onClickStartLive'");
    target.vBtnStart = (Button) finder.castView(view, R.id.id_toscreencap_start_btn, "field 'vBtnStart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickStartLive();
        }
      });
    view = finder.findRequiredView(source, R.id.id_toscreencap_notice, "field 'noticEdit'");
    target.noticEdit = (EditText) finder.castView(view, R.id.id_toscreencap_notice, "field 'noticEdit'");
    view = finder.findRequiredView(source, R.id.cover_image, "field 'coverImage' and method 'onCoverClick'");
    target.coverImage = (SimpleDraweeView) finder.castView(view, R.id.cover_image, "field 'coverImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCoverClick();
        }
      });
    // The protocol view has no field, so it only gets a click handler and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.id_toscreencap_protocol, "method 'onClickProtocol'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickProtocol();
        }
      });
  }

  /**
   * Nulls the ten view fields so the activity stops holding views after unbind. The click
   * listeners set in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mGameListView = null;
    target.mTitle = null;
    target.mRadDef = null;
    target.vBtnWechatmoments = null;
    target.vBtnqq = null;
    target.vBtnSina = null;
    target.vBtnWechat = null;
    target.vBtnStart = null;
    target.noticEdit = null;
    target.coverImage = null;
  }
}
