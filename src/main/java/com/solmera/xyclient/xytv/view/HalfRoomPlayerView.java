/*
 * Half-screen player view supplying the play-info listener defined by the half-screen fragment.
 */
package com.solmera.xyclient.xytv.view;

import com.solmera.xyclient.xytv.ui.fragment.room.HalfScreenRoomPlayFragment;

public interface HalfRoomPlayerView extends PlayerView {
  HalfScreenRoomPlayFragment.OnPlayInfoListener getPlayInfoListener();
}
