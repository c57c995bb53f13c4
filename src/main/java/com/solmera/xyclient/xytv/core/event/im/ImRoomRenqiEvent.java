/*
 * Event object holding one int renqi value, which is set at construction and can be changed by the
 * setter.
 */
package com.solmera.xyclient.xytv.core.event.im;

public class ImRoomRenqiEvent {
	
	private int renqi;
	
	public int getRenqi() {
		return renqi;
	}

	public void setRenqi(int renqi) {
		this.renqi = renqi;
	}

	public ImRoomRenqiEvent(int renqi){
		this.renqi = renqi;
	}
	
}
