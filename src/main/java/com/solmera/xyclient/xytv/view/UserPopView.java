/*
 * User popup room view that opens a chat dialog of an int type for a news item.
 */
package com.solmera.xyclient.xytv.view;

import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;

public interface UserPopView<T extends BaseFragmentActivity> extends RoomView<T> {

  void openChatDialog(int chatType, NewsItem item);
}
