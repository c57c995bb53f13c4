/*
 * An event carrying one int code, meant to be one of the BACK_ constants.
 */
package com.solmera.xyclient.xytv.core.event;

public class BackEvent {
	public static final int BACK_FINISHACTIVITY = 1;
	public static final int BACK_EXITAPP = 2;
	public static final int BACK_FINISHACTIVITY_FROMUSERCENTER = 3;

	private int msg;

	public BackEvent(int msg) {
		super();
		setMsg(msg);
	}

	/**
	 * Leaves msg at 0, which matches none of the BACK_ constants, until setMsg is called.
	 */
	public BackEvent() {
		super();
	}

	public int getMsg() {
		return msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}

	
	
}
