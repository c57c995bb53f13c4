/*
 * Event pairing a RoomVote with a VoteType naming one of three kinds of vote change; the
 * constructor and setters store both as given, so either may be null.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.net.http.bean.RoomVote;

/**
 * 投票
 */
public class ImVoteEvent {
	
	public enum VoteType{
		PUBLISH, UPDATE, CLOSE
	}
	
	private RoomVote roomVote;
	
	private VoteType type;

	public VoteType getType() {
		return type;
	}

	public void setType(VoteType type) {
		this.type = type;
	}

	public RoomVote getRoomVote() {
		return roomVote;
	}

	public void setRoomVote(RoomVote roomVote) {
		this.roomVote = roomVote;
	}

	public ImVoteEvent(RoomVote roomVote, VoteType type) {
		this.roomVote = roomVote;
		this.type = type;
	}
}
