/*
 * An event reporting which profile edit finished, through an int code and optional content text.
 */
package com.solmera.xyclient.xytv.core.event;

public class EditInfoEvent {
    /**
     * The codes run from 1 to 6, and msg is expected to hold one of them.
     */
    public static final int EDIT_PWD_OK=1;
    public static final int EDIT_BIND_PHONE_OK=2;
    public static final int EDIT_HEAD_OK=3;
    public static final int EDIT_HOMETOWN_OK=4;
    public static final int CREATE_CORPS_OK=5;
    public static final int UPDATE_CORPSINFO_OK=6;
	private String content;
	private int msg;

	public EditInfoEvent(String content,int msg){
		this.content=content;
		this.msg=msg;
	}

	public EditInfoEvent(int msg){
		setMsg(msg);
	}

	/**
	 * Leaves msg at 0, which matches no code, and content at null.
	 */
	public EditInfoEvent(){}
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMsg() {
		return msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}


}
