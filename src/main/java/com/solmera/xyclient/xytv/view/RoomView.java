/*
 * Base room view contract that returns its host activity, typed by T, and the room's anchor.
 */
package com.solmera.xyclient.xytv.view;

import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;

/**
 * 直播间View
 */
public interface RoomView<T extends BaseFragmentActivity> extends BaseView {

  T getViewActivity();

  Anchor getAnchor();
}
