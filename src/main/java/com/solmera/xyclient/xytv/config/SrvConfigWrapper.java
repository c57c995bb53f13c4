/*
 * Holds server-driven app settings as public static fields with defaults, together with the
 * machinery to fetch them. getInstance lazily creates the single BanliSrvConfig, and
 * getConfigObervable wraps its getConfig in an Observable. The inner MyHttpResponse carries the
 * key, type and emitter from the request to either parseJson or onError. Because the settings are
 * static, every caller shares the values that parseJson wrote last.
 */
package com.solmera.xyclient.xytv.config;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public abstract class SrvConfigWrapper {
    protected static final String TAG = "SrvConfigWrapper";
    private static SrvConfigWrapper instance = null;


    /**
     * Values expected in current_action.
     */
    public static final int ACTION_NULL = 0;      //  0代表  无活动；
    public static final int ACTION_SIGN_7DAYS = 1; //  1代表  签到领VIP ；
    public static final int ACTION_GIVE_VIP= 2;//    2代表  礼物送VIP；


    /**
     * Defaults that apply until BanliSrvConfig.parseJson overwrites them directly.
     */
    public static boolean toMain = false;
    public static String proxyip = "";
    public static int port = 0;
    public static int imaxtime_android = 6000;                    //单位 ms
    public static int danmu_android_min = 2000;                   //弹幕飘屏  最小时间（ms）
    public static int danmu_android_max = 8000;                   //弹幕飘屏  最大时间（ms）
    public static int danmu_step = 200;                           //弹幕飘屏 幅度
    public static int gift_minspeed = 100;   //连点礼物数量提交频率 ms
    public static int dar_duration = 60000;
    public static int vloadtime = 6000;                           //视频加载超时时间ms
    public static int vloadnum = 10;
    public static boolean showguid = true;
    public static int showlivelife = 0;
    public static int showgame = 0;
    public static String win_combo_blacklist;      //以 | 分隔的列表
    public static int ngb = 0;

    public static int open_speech =1;
    public static int HavingLook =0;
    public static int themType =0;                //皮肤类型
    public static int showDailyGoalsShow = 0;       //是否显示活动
    public static String dailyTaskUrlStr = "";     //活动url
    public static String loveDecl="";              //礼物说明

    public static int daily_sign =0;                             // 签到领vip开关
    public static int zm_identify_open = 0;              // 1 为开启（ZM_OPEN）

    public static int current_action = 0;


    public static final int HIDE = 0;
    public static final int SHOW = 1;
    public static final int ZM_OPEN = 1;


    /**
     * Creates the BanliSrvConfig on the first call and returns that same object afterwards, so
     * callers reach the concrete getConfig and parseJson through the abstract type.
     */
    public static SrvConfigWrapper getInstance() {
        if (instance == null) {
            instance = new BanliSrvConfig();
        }
        return instance;
    }

    /**
     * Being a non-static inner class, it can call the enclosing instance's parseJson. It holds one
     * request's key, type and possibly null emitter. onFailure fails the emitter with the HTTP
     * error, and onSuccess passes everything to parseJson, which also handles a nonzero errcode.
     */
    protected class MyHttpResponse extends HttpHeadResponse<String> {
        private String key = "";
        private String type = "";
        private ObservableEmitter<Boolean> emitter;

        public MyHttpResponse(String key, String type, ObservableEmitter<Boolean> emitter) {
            super(String.class);
            this.key = key;
            this.type = type;
            this.emitter = emitter;
        }

        @Override
        public void onFailure(Exception error) {
            LogPrint.i(TAG, "key:" + key + " ,type:" + type + " ,Failure reason:" + error);
            if (emitter != null) {
                StatisticalWrapper.getInstance().onEvent(Utils.applicationContext, "GetConfig", R.string.umeng_get_config, key + " http onFailure:" + error);
                emitter.onError(error);
            }
        }

        @Override
        public void onSuccess(int statusCode, HttpHead<String> result) {
            LogPrint.i(TAG, "key:" + key + " ,type:" + type + "Success result:" + result);
            parseJson(emitter, result, key, type);
        }
    }

    /**
     * Splits the blacklist on a literal pipe, written [|] because a bare | would split between
     * characters, and checks for an exact match. For example, the list a|bob|c gives true for bob
     * and false for bo. An empty list or an empty name returns false before any split.
     */
    public static boolean isIsWinComboBlackList(String nickName){
        boolean retB = false;
        if (StringUtils.isEmpty(win_combo_blacklist)||StringUtils.isEmpty(nickName))
            return retB;
        String[] sourceStrArray = win_combo_blacklist.split("[|]");
        for (int i = 0; i < sourceStrArray.length; i++) {
            if(StringUtils.aEqualsb(nickName,sourceStrArray[i]))
            {
                return true;
            }
        }
        return  retB;
    }

    /**
     * getConfig runs only when the Observable is subscribed, and again for each new subscription,
     * each of which passes through isNeedRegetConfig. Repeated subscriptions for the same key
     * therefore depend on the stored record.
     */
    public Observable<Boolean> getConfigObervable(final String key, final String type) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                getConfig(e, key, type);
            }
        });
    }

    public abstract void getConfig(ObservableEmitter<Boolean> emitter, String key, String type);

    public abstract void parseJson(ObservableEmitter<Boolean> emitter, HttpHead<String> jsonResult, String key, String type);



    /**
     * The setter bypasses the 50 to 500 bounds that parseJson applies, and a later general config
     * reply overwrites whatever it set.
     */
    public static  int getGift_minspeed(){return gift_minspeed;}
    public static void setGift_minspeed(int minspeed){gift_minspeed=minspeed;}

}
