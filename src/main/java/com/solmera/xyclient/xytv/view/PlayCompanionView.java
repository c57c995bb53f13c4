/*
 * Companion room view that exposes a root view group and updates the play icon from an int status.
 */
package com.solmera.xyclient.xytv.view;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;

public interface PlayCompanionView<T extends BaseFragmentActivity> extends RoomView<T> {

  ViewGroup getRootView();

  void updatePlayIconStatus(int status);
}
