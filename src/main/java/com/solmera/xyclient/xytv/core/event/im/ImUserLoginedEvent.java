/*
 * Event wrapping one ImUserLogin reference, stored unchanged by the constructor and setter, so
 * null is accepted and the caller's object is shared.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImUserLogin;

/**
 * 用户在房间登陆成功广播
 */
public class ImUserLoginedEvent {
	
	private ImUserLogin userLogin;

	public ImUserLogin getUserLogin() {
		return userLogin;
	}

	public void setUserLogin(ImUserLogin userLogin) {
		this.userLogin = userLogin;
	}

	public ImUserLoginedEvent(ImUserLogin userLogin) {
		super();
		this.userLogin = userLogin;
	}
	
}
