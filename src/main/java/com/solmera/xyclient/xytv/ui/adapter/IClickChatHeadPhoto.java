/*
 * Callback for taps on a friend's chat avatar or the user's own.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import com.solmera.xyclient.xytv.ui.bean.NewsItem;

public interface IClickChatHeadPhoto {

	void onClickFriendHeadPhoto(NewsItem item) ;
	
	void onClickMeHeadPhoto() ;
}
