/*
 * Event object wrapping one NewsItem; the no-argument constructor leaves it null until setMsg is
 * called.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.ui.bean.NewsItem;

public class ImSendChatMsgEvent {
	private NewsItem msg = null;

	public ImSendChatMsgEvent(){
	}
	public ImSendChatMsgEvent(NewsItem msg){
		this.msg = msg;
	}
	
	public NewsItem getMsg() {
		return msg;
	}

	public void setMsg(NewsItem msg) {
		this.msg = msg;
	}
	
}
