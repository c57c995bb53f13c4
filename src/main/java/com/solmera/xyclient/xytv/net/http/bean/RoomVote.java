/*
 * Mutable data holder for one room vote with three Strings, five ints, a double and two arrays.
 * The getters and setters copy nothing, so a returned array is the stored array, and edits made
 * through it change this object. toString prints every field, using Arrays.toString so the arrays
 * show their elements, or null when unset.
 */
package com.solmera.xyclient.xytv.net.http.bean;

import java.util.Arrays;

public class RoomVote {
	
	private String vid;
	private String content;
	private String room_uid;
	private int vote_endtime;
	private int ask_endtime;
	private double time;
	private int my_opt;
	private int vote_golds;// 投票成功后可开奖的金币数
	private int type;//0堆糖 1一票
	/**
	 * The two arrays are stored independently, so code that pairs records[i] with options[i] must
	 * check both lengths itself.
	 */
	private int[] records;// 选项票数
	private String[] options;// 选项
	
	
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRoom_uid() {
		return room_uid;
	}
	public void setRoom_uid(String room_uid) {
		this.room_uid = room_uid;
	}
	public int getVote_endtime() {
		return vote_endtime;
	}
	public void setVote_endtime(int vote_endtime) {
		this.vote_endtime = vote_endtime;
	}
	public int getAsk_endtime() {
		return ask_endtime;
	}
	public void setAsk_endtime(int ask_endtime) {
		this.ask_endtime = ask_endtime;
	}
	public double getTime() {
		return time;
	}
	public void setTime(double time) {
		this.time = time;
	}
	public int getMy_opt() {
		return my_opt;
	}
	public void setMy_opt(int my_opt) {
		this.my_opt = my_opt;
	}
	public int getVote_golds() {
		return vote_golds;
	}
	public void setVote_golds(int vote_golds) {
		this.vote_golds = vote_golds;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int[] getRecords() {
		return records;
	}
	public void setRecords(int[] records) {
		this.records = records;
	}
	public String[] getOptions() {
		return options;
	}
	public void setOptions(String[] options) {
		this.options = options;
	}
	
	@Override
	public String toString() {
		// String concatenation prints null String fields as null rather than throwing, so this is
		// usable on a partly filled object.
		return "RoomVote{" +
				"vid='" + vid + '\'' +
				", content='" + content + '\'' +
				", room_uid='" + room_uid + '\'' +
				", vote_endtime=" + vote_endtime +
				", ask_endtime=" + ask_endtime +
				", time=" + time +
				", my_opt=" + my_opt +
				", vote_golds=" + vote_golds +
				", type=" + type +
				", records=" + Arrays.toString(records) +
				", options=" + Arrays.toString(options) +
				'}';
	}
}
