/*
 * Singleton that keeps anti-cheat state (RefreshData) and signs selected requests with it.
 * refresh_verify fetches RefreshData from the token endpoint, stores it, and pushes any token it
 * carries into LocalUserInfo, that info's file cache and RestClient. encryptReqData then uses the
 * stored server time and sequence to add verify_code, timestamp, verify_seq and verify_token to
 * requests for four specific URLs. handleSrvErr drops the state on codes 50003 and 50004 and
 * fetches it again, and checkUserReqInfo starts the first fetch. isInRefreshReq allows only one
 * refresh request in flight at a time.
 */
package com.solmera.xyclient.xytv.core;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.RefreshData;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.MD5;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RequestManager {
    public static RequestManager getInstance() {
        return LazyHolder.sInstance;
    }

    private static class LazyHolder {
        private static final RequestManager sInstance = new RequestManager();
    }

    private RefreshData refreshData;

    public RefreshData getRefreshData() {
        return refreshData;
    }

    public void setRefreshData(RefreshData refreshData) {
        this.refreshData = refreshData;
    }
    //刷新反作弊token的类型，1：仅刷根据现在的token刷新token；2：根据用户uid等信息刷新token
    public static final int REQ_TYPE_REFRESHTOKEN=1;
    public static final int REQ_TYPE_REFRESHVERIF=2;
    private boolean isInRefreshReq = false;

    /**
     * 根据client验证需要，对特定的请求处理
     */
	public Map<String, String> encryptReqData(String url,Map<String, String> pMap) {
        // Until a refresh has succeeded, every request goes out unsigned.
        if (refreshData == null)
            return pMap;
        if (!url.equals(UrlConfig.LIVEROOM_GIFTSEND)&&
                !url.equals(UrlConfig.LIVE_GIFT_CHAT)&&
                !url.equals(UrlConfig.SHARE_CALLBACK)&&
                !url.equals(UrlConfig.READ_REDPACKET)
                )
            return pMap;
        long timestamp;
        long reqid;
        int randNum, encryCount;
        String verifToken = "";
        String params = "";
        if (pMap != null) {
            // When pMap has entries, it is replaced by a sorted TreeMap copy and the verify fields
            // go into that copy, so callers must send the returned map, not their own.
            pMap = sortMapByKey(pMap);//key字典序排序
            Iterator iter = pMap.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                if (!StringUtils.isEmpty(params))
                    params += "&";
                params += key + "=" + pMap.get(key);
            }
            // The string keeps its trailing ampersand before hashing. Example: {b=2, a=1} sorts to
            // "a=1&b=2&", and MD5 of that becomes verifToken. The verify_* keys are added
            // afterwards, so they are not part of this hash.
            params += "&";//key=val对串联起来后取MD5
            verifToken = MD5.md5(params);
        }

        // randNum is a three-digit integer from 100 to 999.
        randNum = (int) (Math.random() * 900 + 100);
        // The result is the hundreds digit plus the tens digit times the units digit. Example: 347
        // gives 3 + 4*7 = 31. Because randNum is sent as verify_code, the count can be recomputed
        // from the request.
        encryCount = randNum / 100 + ((randNum % 100) / 10) * ((randNum % 100) % 10);
        timestamp = refreshData.getSrvTime();//服务器时间
        reqid = refreshData.increaseSeq();//请求序列号
        // encryCount * reqid is computed as a long before concatenation. Example: count 31 and seq
        // 5 give "155|timestamp|security|uid|verifToken", and its MD5 becomes verify_token.
        String preString = encryCount * reqid + "|" + timestamp + "|" + LocalUserInfo.getUserInfo().getSecurity()
                + "|" + LocalUserInfo.getUserInfo().getUid() + "|" + verifToken;

        if (pMap != null) {
            pMap.put("verify_code", randNum + "");
            pMap.put("timestamp", timestamp + "");
            pMap.put("verify_seq", reqid + "");
            pMap.put("verify_token", MD5.md5(preString));//client的token
        }
        return pMap;
	}

	/**
	 * Returns null for null or empty input, and otherwise returns a new map with keys in ascending
	 * String.compareTo order.
	 */
	public Map<String, String> sortMapByKey(Map<String, String> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        Map<String, String> sortedMap = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);
            }
        });
        sortedMap.putAll(oriMap);
        return sortedMap;
	}

    /**
     * 检测用户相关信息是否有效，以决定是否进行反作弊相关信息获取
     */
    public void checkUserReqInfo(){
        // The fetch starts only once, while no RefreshData is held and the local user info is
        // valid.
        if(LocalUserInfo.isUserInfoValid()&& refreshData ==null){
            refresh_verify();
        }
    }

    /**
     * 处理可能的通用错误
     * @param errcode
     */
    public void handleSrvErr(int errcode){
        switch (errcode){
            case 50003://时间戳过期，则同步时间戳
            case 50004:
                if(!isInRefreshReq){
                    // Clearing refreshData first makes encryptReqData stop signing until the new
                    // data arrives.
                    refreshData=null;
                    refresh_verify();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts a type-1 refresh and ignores the response both on success and on failure; nothing here
     * updates any state.
     */
    public void refresh_token(){
        Map<String,String> param=new HashMap<String,String>();
        param.put("type",REQ_TYPE_REFRESHTOKEN+"");
        RestClient.getInstance().post(UrlConfig.OPEN_REFRESH_TOEKN,param,new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

            }

        });
    }

    private void refresh_verify(){
        if(!LocalUserInfo.isUserInfoValid()||isInRefreshReq)
            return;
        // The flag is reset in both callbacks, before parsing on success, so a malformed response
        // still allows a later retry.
        isInRefreshReq=true;
        Map<String,String> param=new HashMap<String,String>();
        param.put("type",REQ_TYPE_REFRESHVERIF+"");
        RestClient.getInstance().post(UrlConfig.OPEN_REFRESH_TOEKN,param,new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                 isInRefreshReq=false;
                try {
                    HttpHead basejson = JSON.parseObject(responseString, HttpHead.class);
                    // On an error code the previous refreshData is kept, which is null after
                    // handleSrvErr.
                    if(basejson==null||basejson.getErrcode()!=0){
                        return;
                    }
                    refreshData= JSON.parseObject(String.valueOf(basejson.getData()), RefreshData.class);
                    if(!StringUtils.isEmpty(refreshData.getToken()))
                    {
                    	LocalUserInfo.getUserInfo().setToken(refreshData.getToken());
                    	LocalUserInfo.getInstance().cache2File();
                    	RestClient.getInstance().updateToken(refreshData.getToken());
                    }
                    //初始化反作弊功能
                    refreshData.initLocalTime();

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

                isInRefreshReq=false;
            }

        });
    }
}
