/*
 * Plain holder of client tuning values: video-load thresholds, the danmu delay range and step,
 * gift animation timing, proxy host and port, and feature switches. Each value is a field with a
 * default and a getter/setter pair. isTomain is the one method with logic; it matches the current
 * Utils.channelName against the tomain list. No setter validates its argument, so any value can be
 * stored.
 */
package com.solmera.xyclient.xytv.config;

import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.List;

public class GeneralConfig {
	
    private int vloadnum=10;//视频加载策略中列表移动次数计数临界点值
	/**
	 * Read together with vloadtime: the count threshold applies only while a video load has not
	 * yet run past vloadtime milliseconds.
	 */
	public int getVloadnum() {
		return vloadnum;
	}
	public void setVloadnum(int vloadnum) {
		this.vloadnum = vloadnum;
	}


	private String win_combo_blacklist;//胜负彩连胜免疫问题机型判断
	public String getWin_combo_blacklist() {
		return win_combo_blacklist;
	}
	public void setWin_combo_blacklist(String win_combo_blacklist) {
		this.win_combo_blacklist = win_combo_blacklist;
	}
	private int ngb=0;//是否开启全局切换动画的限制机型控制,当==1的时候，不开动画
	
	public int getNgb() {
		return ngb;
	}
	public void setNgb(int ngb) {
		this.ngb = ngb;
	}
	
    private int vloadtime =6000;//视频加载超过这个时间不在累计滚动的次数限制，按照自由移动处理
    
	public int getVloadtime() {
		return vloadtime;
	}
	public void setVloadtime(int vloadtime) {
		this.vloadtime = vloadtime;
	}
	/**
	 * 大神榜标签的持久时间
	 */
	private int dar_duration=60000;
	public int getDar_duration() {
		return dar_duration;
	}
	public void setDar_duration(int dar_duration) {
		this.dar_duration = dar_duration;
	}
	/**
	 * 是否在直播页首页显示直播间的起期动画
	 */
	private int showlivelife=0;
	
	public int getShowlivelife() {
		return showlivelife;
	}
	public void setShowlivelife(int showlivelife) {
		this.showlivelife = showlivelife;
	}
	
	/**
	 * 当该变量在这个数值范围内的时候，才进行弹幕的展示（android使用）
	 */
	
	
	public int getDanmu_android_min() {
		return danmu_android_min;
	}
	public void setDanmu_android_min(int danmu_android_min) {
		this.danmu_android_min = danmu_android_min;
	}
	public int getDanmu_android_max() {
		return danmu_android_max;
	}
	public void setDanmu_android_max(int danmu_android_max) {
		this.danmu_android_max = danmu_android_max;
	}
	
	public int getDanmu_step() {
		return danmu_step;
	}
	public void setDanmu_step(int danmu_step) {
		this.danmu_step = danmu_step;
	}

	/**
	 * With danmu_android_max this bounds the delay range that gates danmu display; nothing here
	 * checks that min is below max or that danmu_step fits the span.
	 */
	private int danmu_android_min=5500;//android端弹幕展示的最小延迟值
	
	private int danmu_android_max=8000;//android端弹幕展示的最大延迟值
	
	private int danmu_step=200;//android端弹幕切换的步长
	
	private int imaxtime_android=6000;//普通礼物动画完整滚出的时长临界值
	
	public int getImaxtime_android() {
		return imaxtime_android;
	}
	public void setImaxtime_android(int imaxtime_android) {
		this.imaxtime_android = imaxtime_android;
	}


	public String getProxyip() {
		return proxyip;
	}
	public void setProxyip(String proxyip) {
		this.proxyip = proxyip;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}


	/**
	 * Defaults are an empty host and port 0, which readers of these getters see until a setter
	 * runs.
	 */
	private String proxyip="";
	private int port=0;
	
	
	private List<String> tomain;
	
	public List<String> getTomain() {
		return tomain;
	}
	public void setTomain(List<String> tomain) {
		this.tomain = tomain;
	}
	/**
	 * True only when Utils.channelName is non-empty and exactly equals some entry of tomain. It
	 * returns false for a null or empty list. Example: channelName "abc" with tomain ["xyz","abc"]
	 * matches at index 1 and returns true; "ABC" would not match, because equals is
	 * case-sensitive.
	 */
	public boolean isTomain() {
		boolean ret=false;
		if(StringUtils.isEmpty(Utils.channelName))
		{
			return ret;
		}
		if(tomain==null||tomain.size()==0)
		{
			return ret;
		}
		for(int i=0;i<tomain.size();i++)
		{
			if(tomain.get(i).equals(Utils.channelName))
			{
				return true;
			}
		}
		return ret;
	}

	private boolean showguid=true;
    public boolean isShowguid() {
		return showguid;
	}
	public void setShowguid(boolean showguid) {
		this.showguid = showguid;
	}
	private int gift_minspeed=100;
	public int getGift_minspeed() {
		return gift_minspeed;
	}
	public void setGift_minspeed(int gift_minspeed) {
		this.gift_minspeed = gift_minspeed;
	}

	
	
	
}
