/*
 * Process-wide singleton caching the gift catalogue for a room. getData posts room_uid to the
 * gift-list endpoint. On success it compares the response's data payload, as a raw string, with
 * the last payload it parsed; only when they differ does it parse a GiftItem list, swap it into
 * the cache and post a GiftListEvent on the default EventBus. getCoverById and hasGiftCache read
 * that cache, and setmGiftList replaces it directly. Failed requests and bad responses leave the
 * previous cache in place.
 */
package com.solmera.xyclient.xytv.core;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.GiftListEvent;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.GiftItem;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftDataManager {
    private final String TAG="GiftDataManager";
    /**
     * The holder class is initialised on the first call, so the instance is created lazily, and
     * JVM class initialisation makes that creation happen once.
     */
    public static GiftDataManager getInstance() {
        return LazyHolder.sInstance;
    }

    private static class LazyHolder {
        private static final GiftDataManager sInstance = new GiftDataManager();
    }
    private List<GiftItem> mGiftList;

    public List<GiftItem> getmGiftList() {
        return mGiftList;
    }

    public void setmGiftList(List<GiftItem> mGiftList) {
        this.mGiftList = mGiftList;
    }
    /**
     * Linear scan that returns the first item whose gid equals the argument. It returns null when
     * the cache is null or empty, gid is empty, or nothing matches.
     */
    public GiftItem getCoverById(String gid){
    	GiftItem cover=null;
    	if(mGiftList!=null&&mGiftList.size()>0&&!StringUtils.isEmpty(gid))
    	{
    		for(int i=0;i<mGiftList.size();i++)
    		{
    			if(gid.equals(mGiftList.get(i).getGid()))
    			{
    				cover=mGiftList.get(i);
    				break;
    			}
    		}
    	}
    	
		return cover;
    }
    
    public boolean hasGiftCache(){
    	boolean ret=false;
    	if(mGiftList!=null&&mGiftList.size()>0)
    	{
    		ret=true;
    	}
    	return ret;
    }

    //原始的全部礼物数据
    private String allGiftData;

    /**
     * 获取全部礼物列表数据,并解析
     */
    public void getData(String room_uid) {
        Map<String, String> map = new HashMap<String, String>();
        // Appending "" turns a null room_uid into the four-character string "null" rather than
        // omitting the parameter.
        map.put("room_uid", room_uid+"");
        RestClient.getInstance().post(UrlConfig.LIVEROOM_GIFTLIST, map,new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG,"onSuccess:"+responseString);
                try {
                    HttpHead basejson = JSON.parseObject(responseString, HttpHead.class);
                    // String.valueOf yields "null" for a null data field, so tmpAllGiftData itself
                    // is never null here.
                    String tmpAllGiftData = String.valueOf(basejson.getData());
                    Log.d(TAG,"tmpAllGiftData:"+tmpAllGiftData);
                    // An identical payload returns before parsing, so an unchanged catalogue
                    // neither rebuilds the list nor posts an event.
                    if (tmpAllGiftData!=null&&allGiftData!=null&&allGiftData.equals(tmpAllGiftData))
                    {
                        Log.d(TAG,"same return");
                        return;
                    }
                    boolean isNeedRefreshData=false;
                    // allGiftData is set only after parsing succeeds, so a payload that failed to
                    // parse is tried again when it comes back.
                    if(StringUtils.isEmpty(allGiftData)||!StringUtils.aEqualsb(allGiftData, tmpAllGiftData)){
                        isNeedRefreshData=true;
                        List<GiftItem> parsedList = JSON.parseArray(tmpAllGiftData, GiftItem.class);
                    	allGiftData=tmpAllGiftData;
                    	if(mGiftList==null)
                            mGiftList = new ArrayList<GiftItem>();
                        // clear() empties the list object previously handed out, so callers still
                        // holding that reference from getmGiftList see it emptied before the field
                        // points at the new list.
                        mGiftList.clear();
                        mGiftList= parsedList;
                    }
                    if(isNeedRefreshData)
                    {
                    	 // Subscribers learn of a new catalogue only through this event; it fires
                    	 // once per distinct payload.
                    	 EventBus.getDefault().post(new GiftListEvent());
                    }
                } catch (Exception e) {
                    // Any parse failure, including a response that does not parse as HttpHead,
                    // lands here and is only logged.
                    Log.w(TAG, "e:" + e.toString());
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        });
    }


}
