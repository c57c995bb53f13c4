/*
 * Event type with no fields; an instance carries no data beyond its class.
 */
package com.solmera.xyclient.xytv.core.event;

/**
 * 切换到直播间聊天
 */
public class RoomChatToLiverEvent {

	public RoomChatToLiverEvent() {
		super();
	}

}
