/*
 * Signs requests to selected endpoints with a verification token built from server-issued time and
 * sequence data. refresh_verify fetches RefreshData from UrlConfig.SET_SEQ while the local user is
 * valid. checkUserReqInfo fetches it when it is absent, and handleSrvErr discards and refetches it
 * on certain error codes. encryptReqData hashes the sorted parameters, combines a random number,
 * the server time, the sequence, the decrypted user key from TokenManager and the user uid into a
 * second hash, and adds four verify fields. isInRefreshReq keeps refresh requests from
 * overlapping.
 */
package com.solmera.xyclient.xytv.manager;

import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.RefreshData;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.MD5;
import com.solmera.xyclient.xytv.utils.RandomUtil;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class RequestManager {
    private boolean isInRefreshReq = false; //是否在刷新请求中
    /**
     * Null until a SET_SEQ request succeeds; while it is null, encryptReqData returns the
     * parameters untouched.
     */
    private RefreshData refreshData;


    /**
     * 加密请求参数
     */
    public Map<String, String> encryptReqData(String url, Map<String, String> paramsMap) {
        LogPrint.d("RequestManager", "refreshData:" + refreshData);
        // Only these five endpoints are signed; every other URL gets back the same map object it
        // passed in.
        if (refreshData != null && (url.equals(UrlConfig.LIVEROOM_GIFTSEND) || url.equals(UrlConfig.LIVE_GIFT_CHAT) || url.equals(UrlConfig.SHARE_CALLBACK)
                || url.equals(UrlConfig.READ_REDPACKET) || url.equals(UrlConfig.BUY_TICKET))) {

            StringBuilder md5StrBuilder = new StringBuilder("");

            if (paramsMap != null) {
                // Callers must use the returned map, because sorting replaces paramsMap with a new
                // TreeMap and the verify fields are put into that map. Keys are joined in order as
                // key=value& with the trailing & kept, so {b=2, a=1} is hashed as "a=1&b=2&".
                paramsMap = sortMapByKey(paramsMap);
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    md5StrBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
                String md5RequestStr = MD5.md5(md5StrBuilder.toString());
                md5StrBuilder = new StringBuilder(md5RequestStr);
            }


            int xRandom = RandomUtil.getRandom(900) + 100;  // 生成一个100到999的随机数字
            // For example, xRandom 527 gives 527/100 = 5 plus (27/10 = 2) times (27%10 = 7), so x2
            // = 19. Only xRandom is sent as verify_code; x2 never goes into the parameters.
            int x2 = xRandom / 100 + xRandom % 100 / 10 * (xRandom % 100 % 10);
            long srvTime = refreshData.getSrvTime();
            long seq = refreshData.increaseSeq();

            // The token input is x2·seq|srvTime|decrypted user key|uid|parameter digest, so x2 19
            // with seq 3 starts the string with "57|".
            String preStr = (String.valueOf(x2 * seq) + "|" + srvTime + "|" + TokenManager.getInstance().getDecryptUserKey() + "|" + LocalUserInfo.getUserInfo().getUid() + "|" + md5StrBuilder.toString());
            LogPrint.d("RequestManager", "verify_seq:" + seq);
            if (paramsMap != null) {
                paramsMap.put("verify_code", xRandom + "");
                paramsMap.put("timestamp", srvTime + "");
                paramsMap.put("verify_seq", seq + "");
                paramsMap.put("verify_token", MD5.md5(preStr));
            }
        }
        return paramsMap;
    }

    public Map<String, String> sortMapByKey(Map<String, String> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        Map<String, String> sortedMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);

            }
        });
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    public void checkUserReqInfo() {
        if (refreshData == null) {
            refresh_verify();
        }
    }

    /**
     * Only codes 50003 and 50004 drop refreshData and refetch it, and nothing happens while a
     * refresh is already in flight.
     */
    public void handleSrvErr(int errCode) {
        //刷新随机数
        if ((errCode == 50003 || errCode == 50004) && !isInRefreshReq) {
            refreshData = null;
            refresh_verify();
        }
    }

    public static RequestManager getInstance() {
        return LazyHolder.sInstance;
    }

    //刷新timestamp & seq
    private void refresh_verify() {
        if (LocalUserInfo.isUserInfoValid()) {
            if (isInRefreshReq == false) {
                isInRefreshReq = true;
                RestClient.getInstance().post(UrlConfig.SET_SEQ, null, new HttpHeadResponse<RefreshData>(RefreshData.class) {
                    @Override
                    public void onFailure(Exception exception) {
                        LogPrint.e("RequestManager", "onFailure:" + exception);
                        isInRefreshReq = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<RefreshData> basejson) {
                        LogPrint.d("RequestManager", "onSuccess:" + basejson);
                        isInRefreshReq = false;
                        if (basejson != null && basejson.getErrcode() == 0) {
                            refreshData = basejson.getData();
                            refreshData.initLocalTime();
                        }
                    }
                });
            }
        }
    }

    private static class LazyHolder {
        private static final RequestManager sInstance = new RequestManager();
    }
}
