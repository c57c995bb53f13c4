/*
 * Event that holds a single unread count, set by the constructor or the setter.
 */
package com.solmera.xyclient.xytv.core.event.im;

public class ImReadChangeEvent {
	int unreadNum;

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}

	public ImReadChangeEvent(int unreadNum) {
		this.unreadNum = unreadNum;
	}
}
