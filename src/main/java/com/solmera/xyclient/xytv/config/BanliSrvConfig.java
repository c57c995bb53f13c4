/*
 * Concrete server-config loader that SrvConfigWrapper.getInstance creates. getConfig requests one
 * key and type from the config endpoint unless the key was already requested and its record is
 * still valid. MyHttpResponse then hands the reply to parseJson, which copies fields from the JSON
 * into the wrapper's shared static settings. TYPE_NORMAL fills general and theme settings, and
 * TYPE_CORE fills activity, declaration, sign-in and identity switches. Callers learn the outcome
 * only through the optional emitter, as onNext(true) followed by onComplete, or as onError.
 */
package com.solmera.xyclient.xytv.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.bean.ConfigReqItem;
import com.solmera.xyclient.xytv.config.bean.CurrentActionConfig;
import com.solmera.xyclient.xytv.config.bean.DailyGoalsShowConfig;
import com.solmera.xyclient.xytv.config.bean.DailySignConfig;
import com.solmera.xyclient.xytv.config.bean.DeclarationConfig;
import com.solmera.xyclient.xytv.config.bean.GeneralConfig;
import com.solmera.xyclient.xytv.config.bean.ThemeConfig;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.TimeUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BanliSrvConfig extends SrvConfigWrapper{

    /**
     * parseJson compares type against these values to pick which group of keys to read. Any other
     * value reads nothing but still reports success.
     */
    public static final String TYPE_NORMAL = "2";                         // 普通
    public static final String TYPE_CORE = "4";

    /**
     * Top-level keys in the data object of the reply. Each holds a nested JSON string that is
     * parsed into its own bean, except KEY_ZM_IDENTIFY, which is read as an int directly.
     */
    public static final String KEY_GENERAL_CONFIG = "general_config";
    public static final String KEY_ZM_IDENTIFY = "ZMIdentify";             //芝麻认证开关
    public static final String KEY_ANDROID_THEME = "appTheme_android";         //皮肤

    public static final String KEY_DAILYGOALSSHOW = "DailyGoalsShow2";        //任务活动开关
    public static final String KEY_GIFTDECLARATION = "GiftDeclaration";        //礼物说明
    public static final String KEY_DAILY_SIGN = "DailySign";                // 签到7天送vip开关
    public static final String KEY_CURRENT_ACTION = "CurrentAction";            // 当前活动类型



    /**
     * Requested keys, each stamped with the time of its first request. Created lazily in
     * isNeedRegetConfig, and entries are only ever added.
     */
    private  List<ConfigReqItem> configReqItemArrayList;


    /**
     * When isNeedRegetConfig says the key is still fresh, this logs a statistics event and fails
     * the emitter with IllegalStateException, so a subscriber sees an error rather than a silent
     * skip. Otherwise it sends a GET with the type and keys parameters.
     */
    @Override
    public void getConfig(ObservableEmitter<Boolean> emitter, String key, String type) {
        if (!isNeedRegetConfig(key)) {
            if (emitter != null) {
                String msg = "Already get config for " + key;
                StatisticalWrapper.getInstance().onEvent(Utils.applicationContext, "GetConfig", R.string.umeng_get_config, msg);
                emitter.onError(new IllegalStateException(msg));
            }
            return;
        }
        String url = UrlConfig.COM_CONFIG;
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("keys", key);
        // The emitter is not finished here: MyHttpResponse either fails it on an HTTP error or
        // passes it to parseJson with the same key and type.
        RestClient.getInstance().get(url, map, new MyHttpResponse(key, type,emitter));
    }
    /**
     * For an unknown key this adds a record stamped with the current time and returns true. For a
     * known key it returns the stored item's isValid, and only the first matching record is
     * checked. The record is added before the request is sent, so a second call for the same key
     * is judged by that record even if the first request failed.
     */
    private boolean isNeedRegetConfig(String key) {
        if (configReqItemArrayList==null)
            configReqItemArrayList = new ArrayList<>();
        ConfigReqItem item;
        for (int i = 0; i < configReqItemArrayList.size(); i++) {
            item = configReqItemArrayList.get(i);
            if (StringUtils.aEqualsb(item.getKey(), key))
                return item.isValid();
        }
        item = new ConfigReqItem(key, TimeUtils.gettime());
        configReqItemArrayList.add(item);
        return true;
    }

    /**
     * A null result or a nonzero errcode becomes an IllegalStateException, which is caught below,
     * so these cases end in the same statistics event and onError as a parse failure. Each section
     * is read only if containsKey holds and its bean is non-null, so a missing section leaves the
     * previous static values untouched. Data that parses to null still ends in onNext(true).
     */
    @Override
    public void parseJson(ObservableEmitter<Boolean> emitter, HttpHead<String> jsonResult, String key, String type) {
        LogPrint.d(TAG, "parseJson jsonResult ="+jsonResult);
        try {
            if (jsonResult != null && jsonResult.getErrcode() == 0) {
                JSONObject configjsonObj = JSON.parseObject(jsonResult.getData());  //   整个config  数据
                if (configjsonObj != null) {
                    if (StringUtils.aEqualsb(type, TYPE_NORMAL)) {      //  =2
                        if (configjsonObj.containsKey(KEY_GENERAL_CONFIG)) {        //一般配置信息
                            GeneralConfig generalConfig = JSON.parseObject(configjsonObj.getString(KEY_GENERAL_CONFIG), GeneralConfig.class);
                            if (generalConfig != null) {
                                // Values go straight into SrvConfigWrapper's static fields, so
                                // every reader sees them afterwards. Some are bounded first. For
                                // example, imaxtime_android 1000 becomes 3000 and 90000 becomes
                                // 60000, danmu_android_min 1500 becomes 2000, danmu_android_max
                                // 12000 becomes 10000, danmu_step 900 becomes 600, and
                                // gift_minspeed 20 becomes 50 while 800 becomes 500.
                                toMain = generalConfig.isTomain();
                                proxyip = generalConfig.getProxyip();
                                port = generalConfig.getPort();
                                //限制在 3000 ~ 60000 ms 之间
                                imaxtime_android = Math.min(60000, Math.max(3000, generalConfig.getImaxtime_android()));
                                //飘屏弹幕冷却时间，最小为2S
                                danmu_android_min = Math.max(2000, generalConfig.getDanmu_android_min());
                                //飘屏弹幕冷却时间，最大为10S
                                danmu_android_max = Math.min(10000, generalConfig.getDanmu_android_max());
                                //弹幕飘屏幅度，最大为600
                                danmu_step = Math.min(600, generalConfig.getDanmu_step());
                                //连点礼物数量提交频率
                                gift_minspeed = Math.min(500, Math.max(50, generalConfig.getGift_minspeed()));
                                // The remaining fields are stored exactly as the bean returns
                                // them, with no bounds.
                                showguid = generalConfig.isShowguid();
                                showlivelife = generalConfig.getShowlivelife();
                                showgame = generalConfig.getShowgame();
                                dar_duration = generalConfig.getDar_duration();
                                vloadtime = generalConfig.getVloadtime();
                                vloadnum = generalConfig.getVloadnum();
                                // Pipe-separated names that isIsWinComboBlackList later matches
                                // against.
                                win_combo_blacklist = generalConfig.getWin_combo_blacklist();
                                ngb = generalConfig.getNgb();
                                open_speech = generalConfig.getOpen_speech();
                                HavingLook = generalConfig.getHavingLook();

                            }
                        }

                        if (configjsonObj.containsKey(KEY_ANDROID_THEME)) {
                            ThemeConfig themeConfig = JSON.parseObject(configjsonObj.getString(KEY_ANDROID_THEME), ThemeConfig.class);
                            if (themeConfig != null) {
                                themType = themeConfig.getRealThemeCode();
                            }
                        }

                    } else if (StringUtils.aEqualsb(type, TYPE_CORE)) { //=4
                        // The core keys are read independently, so a reply may carry any subset,
                        // and only the keys present overwrite the defaults.
                        if (configjsonObj.containsKey(KEY_DAILYGOALSSHOW)) {
                            DailyGoalsShowConfig dailyGoalsConfig = JSON.parseObject(configjsonObj.getString(KEY_DAILYGOALSSHOW), DailyGoalsShowConfig.class);
                            if (dailyGoalsConfig != null) {
                                showDailyGoalsShow = dailyGoalsConfig.getShowGoalsDaily();
                                dailyTaskUrlStr = dailyGoalsConfig.getUrlStr();
                            }
                        }
                        if (configjsonObj.containsKey(KEY_GIFTDECLARATION)) {
                            DeclarationConfig declarationconfig = JSON.parseObject(configjsonObj.getString(KEY_GIFTDECLARATION), DeclarationConfig.class);
                            if (declarationconfig != null) {
                                loveDecl = declarationconfig.getLoveDecl();
                            }
                        }
                        if (configjsonObj.containsKey(KEY_CURRENT_ACTION)) {                               //0无活动；1签到领vip；2礼物送vip；
                            CurrentActionConfig currentActionConfig = JSON.parseObject(configjsonObj.getString(KEY_CURRENT_ACTION), CurrentActionConfig.class);
                            if (currentActionConfig != null) {
                                // Expected to be one of the ACTION_ constants in SrvConfigWrapper,
                                // but the value is not checked against them.
                                current_action = currentActionConfig.getCurrent_action();
                            }
                        }

                        if (configjsonObj.containsKey(KEY_DAILY_SIGN)) {                                    // 签到领vip开关
                            DailySignConfig dailySignConfig = JSON.parseObject(configjsonObj.getString(KEY_DAILY_SIGN), DailySignConfig.class);
                            if (dailySignConfig != null) {
                                daily_sign = dailySignConfig.getDaily_sign();
                            }
                        }

                        if (configjsonObj.containsKey(KEY_ZM_IDENTIFY)) {          //  1 为开启（ZM_OPEN）
                            // fastjson's getIntValue yields 0 when the key maps to null, which
                            // matches the default of zm_identify_open.
                            zm_identify_open = configjsonObj.getIntValue(KEY_ZM_IDENTIFY);
                        }
                    }
                }
            } else {
                throw new IllegalStateException("No valid config result for " + key);
            }
            // Success is signalled only after every assignment. An exception from any parse skips
            // this and goes to onError.
            if (emitter != null) {
                emitter.onNext(true);
                emitter.onComplete();
            }
        } catch (Exception e) {
            // The error is always logged, but the statistics event and onError happen only when an
            // emitter was supplied.
            LogPrint.e(SrvConfigWrapper.TAG, e, true);
            e.printStackTrace();
            if (emitter != null) {
                StatisticalWrapper.getInstance().onEvent(Utils.applicationContext, "GetConfig", R.string.umeng_get_config, key + " parseJson failed:" + e.getMessage());
                emitter.onError(e);
            }
        }
    }

}
