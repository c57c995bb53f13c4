/*
 * Runs the launch screen: it fades in the welcome image, may show a startup ad, and then leaves
 * for the main or login screen. initData loads the local user, starts a token refresh with this
 * activity as listener, requests ad data, and merges two server config requests. When that merged
 * stream completes or fails, showAd is posted three seconds later. If the token manager is still
 * initializing, showAd only sets isShowAdBlocked, and onInitDone calls it again. start passes any
 * push payload from the intent on to the next screen, and the ad fields filled by getAd's callback
 * are read by showAd and onClick.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.application.BanLiApplication;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.AdBean;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.SharedPreferenceUtil;
import com.solmera.xyclient.xytv.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页欢迎界面，加载配置，加载本地登陆用户信息
 */
public class WelcomeActivity extends BaseFragmentActivity implements TokenManager.OnTokenListener {

    SimpleDraweeView mImageView;
    Button mSkipOverBtn;

    private Animation animation;

    /**
     * Set when showAd runs during token initialization so that onInitDone knows to call showAd
     * again; it is cleared before that second call.
     */
    private boolean isShowAdBlocked = false;
    /**
     * Filled only by a successful getAd response. While it is null, showAd skips the ad and calls
     * start at once.
     */
    private AdBean adBean;
    /**
     * Raw JSON of the first ad resource, kept so that a click on the ad can hand it unchanged to
     * MainActivity.
     */
    private String adJsonStr;
    /**
     * Created once in initData. showAd posts it to leave after the ad has shown, and the skip
     * button removes it.
     */
    private Runnable skipRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BanLiApplication.appActive = true;
        setContentView(R.layout.activity_welcome);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();

        mImageView = (SimpleDraweeView) findViewById(R.id.id_welcome_image);
        mSkipOverBtn = (Button) findViewById(R.id.id_ad_skip_over);
        // Skip clicks are routed to onClick below, which tells the views apart by id.
        mSkipOverBtn.setOnClickListener(this);
        // Only built here; onResume starts it, so the fade-in plays again each time the screen
        // resumes.
        animation = new AlphaAnimation(0f, 1f);
    }

    @Override
    public void initData() {
        //加载本地用户数据
        LocalUserInfo.getInstance().loadUserInfo();

        //刷新token
        TokenManager.getInstance().setOnTokenListener(this);
        // The listener is set before the refresh starts, so the refresh has a target for
        // onInitDone.
        TokenManager.getInstance().startRefreshToken();
        // Runs asynchronously. If its result has not arrived by the time showAd runs, adBean is
        // still null and the app starts without an ad.
        getAd();//获取开机广告

        if (skipRunnable == null) {
            skipRunnable = new Runnable() {
                @Override
                public void run() {
                    WelcomeActivity.this.start();
                }
            };
        }
        //获取配置
        List<Observable<Boolean>> observables = Arrays.asList(
                SrvConfigWrapper.getInstance().getConfigObervable(
                        "general_config,appTheme_android", "2"),
                SrvConfigWrapper.getInstance().getConfigObervable(
                        "DailyGoalsShow2,GiftDeclaration,CurrentAction,DailySign,ZMIdentify", "4"));
        // mergeDelayError runs both config requests together and holds back any error until both
        // have finished. Exactly one of the error or complete consumers then runs. Both post
        // showAd after 3 seconds, so a failed config load still moves the app on.
        Observable.mergeDelayError(observables).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                LogPrint.d(TAG, "getConfig result:" + aBoolean);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                LogPrint.d(TAG, "getConfig error:" + throwable);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAd();
                    }
                }, 3 * 1000);
            }

        }, new Action() {
            @Override
            public void run() throws Exception {
                LogPrint.d(TAG, "getConfig complete");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAd();
                    }
                }, 3 * 1000);
            }
        });

        //首次启动上报激活事件
        String isActive = "isActive";
        // The flag is written before the event is sent, so "APPActivate" is reported at most once
        // while the stored preference is kept.
        if (!SharedPreferenceUtil.getBoolean(isActive, false)) {
            SharedPreferenceUtil.commitBoolean(isActive, true);
            StatisticalWrapper.getInstance().onEvent(WelcomeActivity.this, "APPActivate");
        }
    }

    /**
     * 获取开机广告数据
     */
    private void getAd() {
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");

        RestClient.getInstance().get(UrlConfig.AD_OPEN, param, new HttpHeadResponse<String>(
                String.class) {
            @Override
            public void onSuccess(int statusCode, HttpHead<String> basejson) {
                try {
                    // Only errcode 0 with non-empty data is parsed, and only the first entry of
                    // "resources" is used. For example, {"resources":[a,b]} gives adJsonStr = a. A
                    // parse exception is logged, and adBean and adJsonStr stay null.
                    if (basejson != null && basejson.getErrcode() == 0) {
                        if (!StringUtils.isEmpty(basejson.getData())) {
                            JSONObject jsonObject = JSON.parseObject(basejson.getData());
                            if (jsonObject != null) {
                                JSONArray array = jsonObject.getJSONArray("resources");
                                if (array != null && array.size() > 0) {
                                    adJsonStr = array.getString(0);
                                    adBean = JSON.parseObject(adJsonStr, AdBean.class);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogPrint.e(TAG, e);
                }
            }

            @Override
            public void onFailure(Exception error) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        animation.setDuration(1000);
        mImageView.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TokenManager.getInstance().unRegisterOnTokenListener();
        skipRunnable = null;
        if (mImageView != null) {
            mImageView.clearAnimation();
        }
        if (animation != null) {
            animation.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the token manager reports that it is initializing, so the screen
        // cannot be left before the refresh settles.
        if (!TokenManager.getInstance().isInInit()) {
            super.onBackPressed();
        }
    }

    /**
     * token初始化中则延后显示，否则显示广告或直接启动
     */
    private void showAd() {
        if (TokenManager.getInstance().isInInit()) {
            isShowAdBlocked = true;
        } else {
            boolean hasLogin = LocalUserInfo.isUserInfoValid();
            // The ad is shown only when ad data exists and the local user is valid. Otherwise
            // start runs at once.
            if (adBean == null || !hasLogin) {
                start();
            } else {
                ImageLoader.loadImg(mImageView, adBean.getCover());
                if (adBean.getJump_type() != 10) {//跳转类型10不响应点击
                    mImageView.setOnClickListener(this);
                }

                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1f);
                alphaAnimation.setDuration(1000);
                mSkipOverBtn.startAnimation(alphaAnimation);
                mSkipOverBtn.setVisibility(View.VISIBLE);

                // Removing before posting means a repeated showAd leaves only one pending start,
                // which runs 2 seconds after the ad appears.
                handler.removeCallbacks(skipRunnable);
                handler.postDelayed(skipRunnable, 2 * 1000);
            }
        }
    }

    // 由于刷token需要时间，需等待刷token结束再进入主界面
    @Override
    public void onInitDone() {
        // The listener is dropped after the first done callback, so later refreshes do not come
        // back here.
        TokenManager.getInstance().unRegisterOnTokenListener();
        // showAd is replayed only if it was actually held back. If initialization ends before the
        // timed showAd, that later call proceeds on its own.
        if (isShowAdBlocked) {
            isShowAdBlocked = false;
            showAd();
        }
    }

    /**
     * 启动应用，跳转到首页或登录界面
     */
    private void start() {
        Intent dataIntent = getIntent();
        // The push payload is looked up first as a "push_data" extra and then as a "push_data"
        // query parameter of the intent URI. For example, a URI ending in ?push_data=abc gives
        // "abc" when the extra is absent.
        String pushMsg = "";
        if (dataIntent != null) {
            pushMsg = dataIntent.getStringExtra("push_data");
        }
        if (StringUtils.isEmpty(pushMsg) && dataIntent != null) {
            Uri d = dataIntent.getData();
            if (d != null) {
                pushMsg = d.getQueryParameter("push_data");
            }
        }
        boolean hasLogin = LocalUserInfo.isUserInfoValid();
        // With SrvConfigWrapper.toMain true, the main screen opens even without a valid local
        // user.
        if (hasLogin || SrvConfigWrapper.toMain) {
            ToActivity.toMainActivity(WelcomeActivity.this, pushMsg);
        } else {
            ToActivity.toToLoginActivity(this, 1);
        }
        // Finishing removes the launch screen from the back stack, so Back from the next screen
        // does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.id_ad_skip_over) {
            // The pending skip is removed first so that start does not run a second time after
            // this click.
            handler.removeCallbacks(skipRunnable);
            start();
        } else if (v.getId() == R.id.id_welcome_image) {
            // An ad click goes straight to MainActivity with the ad JSON under "extra_ad_key" and
            // bypasses start. The push payload and the login check are therefore not applied on
            // this path. The image only receives this listener when an ad with a jump type other
            // than 10 is shown.
            if (adJsonStr != null) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                intent.putExtra("extra_ad_key", adJsonStr);
                startActivity(intent);
                finish();
            }
        }
    }
}
