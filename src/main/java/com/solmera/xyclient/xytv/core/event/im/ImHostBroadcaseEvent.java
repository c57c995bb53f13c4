/*
 * Event wrapping one ImBroadcastData; the constructor and setter store the given reference
 * unchanged, so null is accepted and the caller's object is shared, not copied.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImBroadcastData;

/**
 * 主播广播event
 */
public class ImHostBroadcaseEvent {

	/**
	 * 广播内容实体
	 */
	private ImBroadcastData imBroadcastData;

	public ImBroadcastData getImBroadcastData() {
		return imBroadcastData;
	}

	public void setImBroadcastData(ImBroadcastData imBroadcastData) {
		this.imBroadcastData = imBroadcastData;
	}

	public ImHostBroadcaseEvent(ImBroadcastData imBroadcastData) {
		super();
		this.imBroadcastData = imBroadcastData;
	}
	
}
