/*
 * Wires the player view into a LiveRoomActivity. bind looks up the required view with the player
 * id through the finder and stores it, cast, in mXYVideoView. unbind sets that field back to null.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.ksyun.media.player.KSYTextureView;

public class LiveRoomActivity$$ViewBinder<T extends LiveRoomActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_liveroom_player, "field 'mXYVideoView'");
    target.mXYVideoView = finder.castView(view, R.id.id_liveroom_player, "field 'mXYVideoView'");
  }

  @Override
  public void unbind(T target) {
    target.mXYVideoView = null;
  }
}
