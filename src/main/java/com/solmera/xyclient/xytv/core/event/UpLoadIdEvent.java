/*
 * An event carrying an int code whose only named value is UPLOAD_OK, which is 1.
 */
package com.solmera.xyclient.xytv.core.event;

/**
 * 描述:上传身份证信息
 */
public class UpLoadIdEvent {
	public  static final int UPLOAD_OK=1;
	private int msg;

	public UpLoadIdEvent(int msg) {
		setMsg(msg);
	}

	/**
	 * Leaves msg at 0, which is not UPLOAD_OK.
	 */
	public UpLoadIdEvent(){}
	public int getMsg() {
		return msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}

	
	
}
