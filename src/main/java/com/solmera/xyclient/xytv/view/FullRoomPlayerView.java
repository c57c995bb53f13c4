/*
 * Full-screen player view exposing its end and live dialogs, with hooks to prepare playback and
 * show the end dialog.
 */
package com.solmera.xyclient.xytv.view;

import com.solmera.xyclient.xytv.ui.view.dialog.BaseEndDialog;
import com.solmera.xyclient.xytv.ui.view.dialog.BaseLiveDialog;

public interface FullRoomPlayerView extends PlayerView{
  BaseEndDialog getEndDialog();
  BaseLiveDialog getLiveDialog();
  void preparePlay();
  void showEndDialog();
}
