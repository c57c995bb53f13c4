/*
 * Room view for the bag popup that supplies a root view group and a dismiss listener, and receives
 * the result of sending a bag item.
 */
package com.solmera.xyclient.xytv.view;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.http.bean.BagSendResult;

public interface BagView<T extends BaseFragmentActivity> extends RoomView<T> {

  ViewGroup getRootView();

  PopupWindow.OnDismissListener getBagDismissListener();

  void onBagConsumed(BagSendResult result);
}
