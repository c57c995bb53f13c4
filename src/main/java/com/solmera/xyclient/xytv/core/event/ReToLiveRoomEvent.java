/*
 * An event naming a room uid and room type. It logs itself on creation.
 */
package com.solmera.xyclient.xytv.core.event;

import com.solmera.xyclient.xytv.utils.LogPrint;

public class ReToLiveRoomEvent {
	private String roomuid;
	private int roomType;

	public String getRoomuid() {
		return roomuid;
	}

	public void setRoomuid(String roomuid) {
		this.roomuid = roomuid;
	}


	public ReToLiveRoomEvent(String roomuid, int roomType) {
		this.roomuid = roomuid;
		this.roomType = roomType;
		// Logs each instance once, as it is built, using the toString text below.
		LogPrint.d("ReToLiveRoomEvent", toString());
	}

	public int getRoomType() {
		return roomType;
	}

	@Override
	public String toString() {
		return "ReToLiveRoomEvent{" +
				"roomuid='" + roomuid + '\'' +
				", roomType=" + roomType +
				'}';
	}
}
