/*
 * Rewrites live play URLs to go through a cached edge IP and looks up push URLs, each gated by a
 * bit of SrvConfigWrapper.ngb. The single shared instance keeps cacheIp, which refreshCacheIP
 * fills asynchronously, and curRequestUrl, the URL last produced by getPlayUrl. Because the IP
 * lookup starts after the rewrite, each play request uses the IP fetched by an earlier request.
 * Push URLs arrive later as a PushNgbUrlEvent on the default EventBus.
 */
package com.solmera.xyclient.xytv.core.media;

import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.core.event.PushNgbUrlEvent;
import com.solmera.xyclient.xytv.net.callback.HttpTextResponse;
import com.solmera.xyclient.xytv.net.http.NGBGetClient;
import com.solmera.xyclient.xytv.net.http.NGBPushClient;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ChinaNetNGB {

    /**
     * These are separate bits, 1 for play-URL rewriting and 2 for push, each tested against
     * SrvConfigWrapper.ngb through Utils.hasStyle.
     */
    private static final int NGB_GET_FLAG = 1;
    private static final int NGB_PUSH_FLAG = 1 << 1;

    private String cacheIp = "";
    private String curRequestUrl = "";

    private static class LazyHolder {
        private static final ChinaNetNGB sInstance = new ChinaNetNGB();
    }

    public static ChinaNetNGB getInstance() {
        return LazyHolder.sInstance;
    }

    public String getCacheIp() {
        return cacheIp == null ? "" : cacheIp;
    }

    public void setCacheIp(String cacheIp) {
        this.cacheIp = cacheIp;
    }

    public boolean isCacheIpValid() {
        return !StringUtils.isEmpty(cacheIp);
    }

    public String getCurRequestUrl() {
        return curRequestUrl == null ? "" : curRequestUrl;
    }

    public void setCurRequestUrl(String curRequestUrl) {
        this.curRequestUrl = curRequestUrl;
    }

    /**
     * 得到推流的url
     *
     * @param url
     * @return
     */
    public boolean getPushUrl(String url) {
        // A true result only means the lookup was started; the URL itself comes back through the
        // event that refreshPushUrl posts.
        boolean isUseNGBPush = false;
        if (Utils.hasStyle(SrvConfigWrapper.ngb, NGB_PUSH_FLAG)) {
            isUseNGBPush = true;
            refreshPushUrl(url);
        }

        return isUseNGBPush;
    }


    /**
     * 获取播放url, 并更新缓存IP
     *
     * @param url
     */
    public String getPlayUrl(String url, int channalid) {
        String host = "";
        try {
            URL reqUrl = new URL(url);
            host = reqUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            LogPrint.e("ChinaNetNGB", e.getMessage());
        }

        curRequestUrl = url;
        String reqUrl = url;
        // Rewriting needs the get flag, a host parsed from the URL, and a channel id of 12. A
        // malformed URL leaves host empty, so the URL is returned unchanged.
        if (Utils.hasStyle(SrvConfigWrapper.ngb, NGB_GET_FLAG) && !StringUtils.isEmpty(host) && channalid == 12) {
            if (!StringUtils.isEmpty(cacheIp) && isIP(cacheIp)) {
                reqUrl = url.replace("://", "://" + cacheIp + "/");
                reqUrl += "&wsHost=" + host + "&wsiphost=ipdb";
                curRequestUrl = reqUrl;
            }

            // Runs whether or not the cache was used, so the next call sees a newly fetched IP.
            refreshCacheIP(url);
        }
        return reqUrl;
    }

    /**
     * IP 地址验证 正则
     *
     * @param addr
     * @return
     */
    public boolean isIP(String addr) {
        if (addr.length() < 7 || addr.length() > 15 || "".equals(addr)) {
            return false;
        }
        /**
         * 判断IP格式和范围
         */
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pat = Pattern.compile(rexp);
        Matcher mat = pat.matcher(addr);
        return mat.find();
    }


    public void refreshPushUrl(String reqUrl) {
        String url = "http://sdkoptedge.chinanetcenter.com";
        NGBPushClient.getInstance().updateHeader(reqUrl);
        NGBPushClient.getInstance().get(url, null, new HttpTextResponse() {
            @Override
            public void onSuccess(int statusCode, String response) {
                LogPrint.d("ChinaNetNGB", "refreshPushUrl:" + response);
                try {
                    if (!StringUtils.isEmpty(response)) {
                        EventBus.getDefault().post(new PushNgbUrlEvent(response));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Exception exception) {
            }
        });
    }

    public void refreshCacheIP(String reqUrl) {
        String url = "http://sdkoptedge.chinanetcenter.com";
        NGBGetClient.getInstance().updateHeader(reqUrl);
        NGBGetClient.getInstance().get(url, null, new HttpTextResponse() {
            @Override
            public void onSuccess(int statusCode, String response) {
                LogPrint.d("ChinaNetNGB", "refreshCacheIP:" + response);
                try {
                    // A null response makes trim throw; the exception is swallowed and the old
                    // cacheIp stays. A failed request clears cacheIp, so isCacheIpValid turns
                    // false.
                    cacheIp = response.trim();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Exception exception) {
                cacheIp = "";
            }
        });
    }



}
