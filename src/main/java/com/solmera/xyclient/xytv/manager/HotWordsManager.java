/*
 * Fetches the hot-word list, caches it and hands it to a single registered callback. Setting a new
 * callback delivers the cached list at once. With no cache, it starts a request, and the result or
 * failure goes to whichever callback is registered when the response arrives. clear drops the
 * callback and keeps the cache.
 */
package com.solmera.xyclient.xytv.manager;

import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.utils.LogPrint;

import java.util.List;

public class HotWordsManager {
    private static final String TAG = "HotWordsManager";
    private List<String> mHotWordList;


    private static class LazyHolder {
        private static final HotWordsManager sInstance = new HotWordsManager();
    }

    public static HotWordsManager getInstance() {
        return LazyHolder.sInstance;
    }

    public List<String> getHotWordList() {
        return mHotWordList;
    }

    public void getData() {
        RestClient.getInstance().get(UrlConfig.HOT_WORDS, null, new HttpHeadResponse<String>(1, String.class) {

            @Override
            public void onFailure(Exception exception) {
                LogPrint.e(TAG, "onFailure:" + exception);
                if (hotWordsCallBack != null) {
                    hotWordsCallBack.onFail();
                }
            }

            @Override
            public void onSuccess(int i, HttpHead<String> basejson) {
                // When the response head is null, neither onSuccess nor onFail is called.
                if (basejson != null) {
                    boolean isDataGet = false;
                    List<String> tmpHotWordList = basejson.getDataList();
                    if (tmpHotWordList != null) {
                        // The cache is replaced only by a non-null list, so a response without a
                        // data list keeps the earlier words.
                        mHotWordList = tmpHotWordList;
                        isDataGet = true;
                    }

                    if (isDataGet) {
                        if (hotWordsCallBack != null) {
                            hotWordsCallBack.onSuccess(mHotWordList);
                        }
                    } else {
                        if (hotWordsCallBack != null) {
                            hotWordsCallBack.onFail();
                        }
                    }
                }
            }
        });
    }

    private HotWordsCallBack hotWordsCallBack;

    public void setHotWordsCallBack(HotWordsCallBack hotWordsCallBack) {
        // Registering the same callback again does nothing, so it neither gets the list again nor
        // starts a fetch. Passing null while another callback is set clears it and, when nothing
        // is cached, still starts a fetch.
        if (this.hotWordsCallBack != hotWordsCallBack) {
            this.hotWordsCallBack = hotWordsCallBack;
            if (mHotWordList != null) {
                if (hotWordsCallBack != null) {
                    hotWordsCallBack.onSuccess(mHotWordList);
                }

            } else {
                getData();
            }
        }
    }

    public void clear() {
        // Only the callback is dropped; the cached list stays, so the next callback receives it
        // without a new request.
        hotWordsCallBack = null;
    }

    public interface HotWordsCallBack {
        public void onSuccess(List<String> hotWordList);

        public void onFail();
    }


}
