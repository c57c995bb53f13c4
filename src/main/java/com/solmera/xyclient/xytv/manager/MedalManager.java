/*
 * Keeps the server's medal list in memory and in SharedPreferences as JSON, so lookups can work
 * after a restart. init must run first with a Context: it opens the preferences, loads the cached
 * JSON into the list, and fetches from UrlConfig.MEDAL_LISTS only when nothing usable was cached.
 * getMedal searches the list by id and starts a refetch on any miss. getData's success callback
 * replaces the list and rewrites the cache.
 */
package com.solmera.xyclient.xytv.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.MedalBean;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.List;

/**
 * Description 勋章缓存
 */
public class MedalManager {
    private static final String MEDAL_PREF_NAME = "Medal_Config";
    private static final String MEDAL_PREF_KEY = "Medal_Cache";
    /**
     * Opened only in init, and getData's callback writes through it, so init must run before
     * getMedal can trigger a fetch.
     */
    private SharedPreferences mSharedPreferences;
    private static final String TAG = "MedalManager";
    private List<MedalBean> medalBeanList;

    public static MedalManager getInstance() {
        return LazyHolder.sInstance;
    }


    public void init(Context context) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(MEDAL_PREF_NAME, android.content.Context.MODE_PRIVATE);
        }
        if (medalBeanList == null) {
            String medalJsonStr = mSharedPreferences.getString(MEDAL_PREF_KEY, null);
            if (medalJsonStr != null) {
                LogPrint.d(TAG, "medalJsonStr:" + medalJsonStr);
                // If the cached text parses to null, the list stays null and the check below
                // fetches from the network instead.
                List<MedalBean> medalBeanList = JSON.parseArray(medalJsonStr, MedalBean.class);
                if (medalBeanList != null) {
                    this.medalBeanList = medalBeanList;
                }
            }
        }
        if (medalBeanList == null) {
            getData();
        }
    }

    /**
     * Returns null when the id isn't found or the list isn't loaded yet. The refetch started on a
     * miss is asynchronous, so only a later call can see the new entry.
     */
    public MedalBean getMedal(String medealId) {
        boolean isContined = false;
        MedalBean medalBean = null;
        if (medalBeanList != null) {
            for (MedalBean temp : medalBeanList) {
                if (StringUtils.aEqualsb(temp.getMedal_id(), medealId)) {
                    isContined = true;
                    medalBean = temp;
                    break;
                }
            }
        }
        if (!isContined) {
            getData();
        }
        return medalBean;
    }

    private void getData() {
        RestClient restClient = RestClient.getInstance();
        // onSuccess replaces the whole list and rewrites the preference cache only when errcode is
        // 0 and a list came back. Otherwise the previous list stays in place.
        restClient.post(UrlConfig.MEDAL_LISTS, null, new HttpHeadResponse<MedalBean>(1, MedalBean.class) {
            @Override
            public void onFailure(Exception exception) {
                LogPrint.e(TAG, "onFailure:" + exception);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<MedalBean> basejson) {
                try {
                    LogPrint.d(TAG, "onSuccess:" + basejson);
                    if (basejson != null && basejson.getErrcode() == 0) {
                        List<MedalBean> medalBeanList = basejson.getDataList();
                        if (medalBeanList != null) {
                            MedalManager.this.medalBeanList = medalBeanList;
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString(MEDAL_PREF_KEY, JSON.toJSONString(medalBeanList));
                            // apply writes the preferences file in the background; the in-memory
                            // list is already updated before it runs.
                            editor.apply();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private static class LazyHolder {
        private static final MedalManager sInstance = new MedalManager();
    }
}
