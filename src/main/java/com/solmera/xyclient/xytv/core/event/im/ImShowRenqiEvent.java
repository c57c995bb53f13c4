/*
 * Event that bundles the room owner id, the live session id and a value, all kept as strings.
 * Fields can be passed to the full constructor, or filled later through setters after the
 * no-argument constructor.
 */
package com.solmera.xyclient.xytv.core.event.im;

public class ImShowRenqiEvent {
	private String room_uid;// 房主id
	private String show_id; // 直播场次id
	private String value;   // 论票数值
	
	public String getRoom_uid() {
		return room_uid;
	}
	public void setRoom_uid(String room_uid) {
		this.room_uid = room_uid;
	}
	public String getShow_id() {
		return show_id;
	}
	public void setShow_id(String show_id) {
		this.show_id = show_id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	public ImShowRenqiEvent(String room_uid, String show_id, String value) {
		super();
		this.room_uid = room_uid;
		this.show_id = show_id;
		this.value = value;
	}
	public ImShowRenqiEvent() {
		super();
	}
}
