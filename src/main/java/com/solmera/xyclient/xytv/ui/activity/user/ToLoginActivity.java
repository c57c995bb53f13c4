/*
 * Shows the login choices and turns a third-party sign-in into a call to login. A click on a
 * platform button records type, gets the Platform from ShareSDK and asks it for the user. The SDK
 * answers through onComplete, onError or onCancel, which post one of four message codes via
 * UIHandler to handleMessage; that method either shows a float message or sends token, userId,
 * type and device ID to login. The screen closes when a LoginEvent arrives on EventBus, with a
 * result code picked from the intent flags read in parseIntent. Back presses need a second press
 * within two seconds unless HavingLook is 1.
 */
package com.solmera.xyclient.xytv.ui.activity.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.BackEvent;
import com.solmera.xyclient.xytv.core.event.LoginEvent;
import com.solmera.xyclient.xytv.core.intent.TologinIntent;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own PlatformActionListener and Handler.Callback: loginPlatform registers it
 * with the platform, and the callbacks pass it to UIHandler so the codes come back to
 * handleMessage.
 */
public class ToLoginActivity extends BaseLoginActivity  implements PlatformActionListener, Handler.Callback{

    /**微信未安装*/
    private static final int NO_INSTALL_WECHAT = 0;
    /**取消登陆*/
    private static final int LOGIN_CANCEL = 1;
    /**登陆成功*/
    private static final int LOGIN_SUCCESS = 2;
    /**登陆失败*/
    private static final int LOGIN_ERROR = 3;

    @Bind(R.id.id_tologin_operator)
    TextView tvOperator;
    @Bind(R.id.id_tologin_banLi_container)
    FrameLayout mBanliContainer;
    @Bind(R.id.id_tologin_banli_logo)
    ImageView mBanliLogo;
    @Bind(R.id.id_login_switch_enr)
    TextView swithEnvTv;

    /**
     * Width in pixels of the moving logo, set from 60dp in initData and used for its travel
     * distance and pivot.
     */
    private int banliWidth = 0;

    /**
     * Parsed from the intent's JSON parameter; it stays null when none is given, so its uses in
     * initView and clickLoginItem check for null first.
     */
    protected TologinIntent mTologinIntent;
    /**
     * Set by clickLoginItem to the connect type of the chosen platform, later sent to the server
     * in handleMessage and checked in onResume.
     */
    protected String type;

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    /**
     * Filled from the platform's stored data in onComplete and read in handleMessage when the
     * login succeeds.
     */
    protected String token;
    private String userId;
    private int screenWidth;

    private AnimatorSet toMidSet;
    private ObjectAnimator midRotate;
    private AnimatorSet toLeftSet;
    /**
     * Read from the intent in parseIntent; these flags choose the result code in onEvent and which
     * BackEvent is posted on exit.
     */
    private boolean loginForCharge = false;
    private boolean loginForSwitch = false;
    private boolean loginForLock = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tologin);
        // bind must come after setContentView so the ids exist, and before initView, which uses
        // the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void parseIntent() {
        // The JSON parameter is parsed into mTologinIntent and its from value is kept in
        // whenStartLogin, which clickLoginItem later passes on; without the parameter both keep
        // their earlier values.
        String JsonString = getIntentJsonParam();
        if (JsonString!=null) {
            mTologinIntent = JSON.parseObject(JsonString, TologinIntent.class);
            whenStartLogin = mTologinIntent.getFrom();
        }
        // Each flag defaults to false when its extra is missing.
        loginForCharge = getIntent().getBooleanExtra("login_for_charge",false);
        loginForSwitch = getIntent().getBooleanExtra("login_for_switch",false);
        loginForLock = getIntent().getBooleanExtra("login_for_lock",false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Matched by unregister in onDestroy; onEvent receives LoginEvents only from this point
        // on.
        EventBus.getDefault().register(this);
        loginChannel = 3;
        ShareSDK.initSDK(this);

        // Cached in pixels for the animation offsets.
        banliWidth = DensityUtils.dp2px(this, 60);
        screenWidth = DensityUtils.getScreenWidth(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent ev){
        // An event whose from value is 3 is ignored and the screen stays open; a null event falls
        // through and closes it.
        if (ev!=null&&ev.getFrom()==3){
            return;
        }
        // The first set flag decides the code, in the order charge, switch, lock; for example,
        // charge and lock both true give 2000. With no flag set, no result is set before
        // finishing.
        if (loginForCharge){
            setResult(2000);
        }else if (loginForSwitch){
            setResult(2001);
        }else if(loginForLock){
            setResult(2002);
        }
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        // The environment switch is hidden here.
        swithEnvTv.setVisibility(View.GONE);
        // The operator text is shown only when HavingLook is 1, and INVISIBLE rather than GONE
        // keeps its space otherwise. A from of 2 gives tologin_next and any other value
        // tologin_justsee; with no intent the layout text stays.
        if (SrvConfigWrapper.HavingLook==1) {
            tvOperator.setVisibility(View.VISIBLE);
            if (mTologinIntent!= null) {
                if (mTologinIntent.getFrom() == 2) {
                    tvOperator.setText(R.string.tologin_next);
                } else {
                    tvOperator.setText(R.string.tologin_justsee);
                }
            }
        }else{
            tvOperator.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.id_login_switch_enr)
    public void clickSwitchEnv(){
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying exist=true closes the activity and ends the process with
        // System.exit(0); any other new intent is only logged.
        if (intent!=null) {
            boolean isExit = intent.getBooleanExtra("exist",false);
            LogPrint.d(TAG,"onNewIntent:"+isExit);
            if (isExit) {
                finish();
                System.exit(0);//正常退出App
            }
        }
    }

    @OnClick({R.id.id_tologin_banli,R.id.id_tologin_operator,R.id.id_tologin_wechat,R.id.id_tologin_qq,
            R.id.id_tologin_sina})
    public void clickLoginItem(View view){
       // Every branch except the operator text first records a stat call with its own second
       // argument.
       switch (view.getId()){
           case R.id.id_tologin_banli:
               statPresenter.stat(1,3);
               // The app's own login screen opens with whenStartLogin; this activity stays open
               // behind it and can close later through onEvent.
               ToActivity.toAppLoginActivity(this, whenStartLogin);
               break;
           case R.id.id_tologin_operator:
               // With from equal to 1 the main screen is started before finishing; otherwise the
               // activity just finishes.
               if(mTologinIntent!=null&&mTologinIntent.getFrom() == 1){
                    startActivity(new Intent(this, MainActivity.class));
               }
               finish();
               break;
           case R.id.id_tologin_wechat: //微信
               // type must be set before loginPlatform, because the asynchronous result is sent to
               // the server with whatever type holds then.
               type = "weixin_connect";
               statPresenter.stat(1,2);
               Platform weiChat = ShareSDK.getPlatform(getApplicationContext(), Wechat.NAME);
               loginPlatform(weiChat);
               break;
           case R.id.id_tologin_qq: //QQ
               type = "qq_connect";
               statPresenter.stat(1,1);
               Platform qq = ShareSDK.getPlatform(getApplicationContext(), QQ.NAME);
               loginPlatform(qq);
               break;
           case R.id.id_tologin_sina: //新浪微博
               type = "weibo_connect";
               statPresenter.stat(1,4);
               Log.i(TAG,"loginPlatform:weibo_connect");
               Platform sina = ShareSDK.getPlatform(getApplicationContext(), SinaWeibo.NAME);
               loginPlatform(sina);
               break;
       }
    }
    private void loginPlatform(Platform plat) {
        // Any stored account is removed first so the platform asks for authorization again; the
        // listener must be set before showUser, whose answer arrives in onComplete, onError or
        // onCancel. The progress stays until handleMessage hides it on failure, or onResume does
        // for the Wechat type.
        if (plat != null) {
            Log.i(TAG,"loginPlatform:"+plat.toString());
            plat.removeAccount(true);
            plat.setPlatformActionListener(this);
            plat.showUser(null);
            showProgress(true, R.string.login_doing);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For a Wechat attempt, the progress shown by loginPlatform is hidden whenever the
        // activity resumes.
        if (StringUtils.aEqualsb(type, "weixin_connect")) {
            showProgress(false, "");
        }
    }

    private void startAnim(){
        // In one second the container slides to the centre offset while the logo makes two full
        // turns anticlockwise, then animStep2 takes over. For example, screenWidth 1920 and
        // banliWidth 120 give -(1920-120)/2 = -900 px.
        mBanliContainer.setVisibility(View.VISIBLE);
        // Resetting translation and rotation lets a repeated start begin from the same place as
        // the first.
        initAnimValue();
        int midTranlationX = -(screenWidth-banliWidth)/2;
        ObjectAnimator toMid = ObjectAnimator.ofFloat(mBanliContainer,"translationX",0,midTranlationX);
        ObjectAnimator toMidRotate = ObjectAnimator.ofFloat(mBanliLogo,"rotation",0,-360*2);
        toMidSet = new AnimatorSet();
        toMidSet.setDuration(1000);
        toMidSet.setInterpolator(new LinearInterpolator());
        toMidSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animStep2();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mBanliContainer.setVisibility(View.INVISIBLE);
            }
        });

        toMidSet.play(toMid).with(toMidRotate);
        toMidSet.start();
    }

    /**
     * 斜三下
     */
    private void animStep2(){
        // The pivot is half of banliWidth with integer division, for example 60 for 120.
        mBanliLogo.setPivotX(banliWidth/2);
        mBanliLogo.setPivotY(banliWidth/2);
        midRotate = ObjectAnimator.ofFloat(mBanliLogo, "rotation", -30, 30);
        midRotate.setStartDelay(1000);
        // After a 1000 ms delay the logo swings between -30 and 30 degrees. Six repeats in REVERSE
        // mode give seven 150 ms swings, about 1050 ms, ending at 30 degrees, which is where
        // animStep3's rotation starts.
        midRotate.setRepeatCount(6);
        midRotate.setRepeatMode(ValueAnimator.REVERSE);
        midRotate.setDuration(150);
        midRotate.setInterpolator(new AccelerateDecelerateInterpolator());
        midRotate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animStep3();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mBanliContainer.setVisibility(View.INVISIBLE);
            }
        });
        midRotate.start();
    }

    private void animStep3(){
        // The slide resumes from the same centre offset as startAnim and moves on to a full screen
        // width left of the layout position, while the logo turns from 30 to -720 degrees.
        int midTranlationX = -(screenWidth-banliWidth)/2;
        ObjectAnimator toLeft = ObjectAnimator.ofFloat(mBanliContainer,"translationX",midTranlationX,-screenWidth);
        ObjectAnimator toLeftRotate = ObjectAnimator.ofFloat(mBanliLogo,"rotation",30,-360*2);
        toLeftSet = new AnimatorSet();
        toLeftSet.setDuration(1000);
        toLeftSet.play(toLeft).with(toLeftRotate);
        toLeftSet.setInterpolator(new LinearInterpolator());
        // Only cancel is handled; when this set ends normally the container keeps its last
        // position and visibility.
        toLeftSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mBanliContainer.setVisibility(View.INVISIBLE);
            }
        });
        toLeftSet.start();
    }

    private void initAnimValue(){
        mBanliContainer.setTranslationX(0);
        mBanliLogo.setRotation(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // When HavingLook is 1, all keys, back included, get the default handling.
        if (SrvConfigWrapper.HavingLook != 1) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // For example, a press at 10000 ms shows the exit hint and stores 10000; a press
                // at 11500 ms is within 2000 ms, so a BackEvent is posted and the activity
                // finishes. The hint lasts 1800 ms, a little shorter than the window.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    showTopFloatView(true, R.string.main_exit, 1800);
                    exitTime = System.currentTimeMillis();
                } else {
                    // With no login flag set, BackEvent(2) is posted, otherwise BackEvent(1).
                    if (!loginForCharge&&!loginForSwitch&&!loginForLock){
                        EventBus.getDefault().post(new BackEvent(2));
                    }else{
                        EventBus.getDefault().post(new BackEvent(1));
                    }
                    finish();
                }
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        }else{
            ret = super.onKeyDown(keyCode,event);
        }
        return ret;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Android's cancel also calls onAnimationEnd, and the end listeners of the first two steps
        // start the next step, so checking in step order lets a later check stop a step started by
        // an earlier cancel; each cancel hides the container.
        if (toMidSet!=null){
            toMidSet.cancel();
        }
        if (midRotate!=null){
            midRotate.cancel();
        }
        if (toLeftSet!=null){
            toLeftSet.cancel();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.i(TAG,"handleMessage:"+msg);
        // The three failure codes hide the progress and show a 2000 ms float message.
        switch (msg.what) {
            case NO_INSTALL_WECHAT:
                showProgress(false, "");
                showTopFloatView(true, R.string.wechat_no_install, 2000);
                break;
            case LOGIN_CANCEL:
                showProgress(false, "");
                showTopFloatView(true, R.string.login_cancel, 2000);
                break;
            case LOGIN_ERROR:
                showProgress(false, "");
                showTopFloatView(true, R.string.external_login_exception, 2000);
                break;
            case LOGIN_SUCCESS:
                // On success, the stored token, userId and type plus the device ID form the
                // parameters sent to USER_LOGIN_EXTERNAL; the progress is not hidden here.
                Map<String, String> map = new HashMap<>();
                map.put("access_token", "" + token);
                map.put("openid", "" + userId);
                map.put("type", "" + type);
                map.put("deviceID", Utils.getIMEI(this));
                login(UrlConfig.USER_LOGIN_EXTERNAL, map);
                break;
        }
        return false;
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> result) {
        Log.i(TAG,"onComplete:"+plat);
        // A missing platform, stored data or name counts as an error.
        if (plat!=null&&plat.getDb()!=null&&plat.getName()!=null) {
            token = plat.getDb().getToken();

            // The id source differs by platform: Wechat reads unionid from result, SinaWeibo reads
            // id from result, and QQ reads the user id from the stored data. A missing value posts
            // LOGIN_ERROR and returns at once.
            if (plat.getName().equals(Wechat.NAME)&&null!=result) {
                if (result.get("unionid")!=null){
                    userId = result.get("unionid").toString();
                }else{
                    try {
                        UIHandler.sendEmptyMessage(LOGIN_ERROR, this);
                    }catch(Exception e){

                    }
                    return;
                }
            } else if (plat.getName().equals(SinaWeibo.NAME)&&null!=result) {
                if (result.get("id")!=null){
                    userId = result.get("id").toString();
                }else{
                    try {
                        UIHandler.sendEmptyMessage(LOGIN_ERROR, this);
                    }catch(Exception e){

                    }
                    return;
                }

            } else if (plat.getName().equals(QQ.NAME)) {
                if (plat.getDb()!=null){
                    userId = plat.getDb().getUserId();
                }else{
                    try {
                        UIHandler.sendEmptyMessage(LOGIN_ERROR, this);
                    }catch(Exception e){

                    }
                    return;
                }
            }

            // Other platforms, and Wechat or SinaWeibo with a null result, reach this check with
            // userId unchanged; only a non-empty id counts as success.
            if (userId!=null&&userId.length()>0) {
                UIHandler.sendEmptyMessage(LOGIN_SUCCESS, this);
            }else{
                try {
                    UIHandler.sendEmptyMessage(LOGIN_ERROR, this);
                }catch(Exception e){

                }
            }
        }else{
            try {
                UIHandler.sendEmptyMessage(LOGIN_ERROR, this);
            }catch(Exception e){

            }
        }

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Log.i(TAG,"onError:"+platform);
        // A missing client is recognised by the exception's simple class name and gets its own
        // message; every other error becomes LOGIN_ERROR.
        if (throwable.getClass().getSimpleName().equals("WechatClientNotExistException")) {
            UIHandler.sendEmptyMessage(NO_INSTALL_WECHAT, this);
        } else {
            UIHandler.sendEmptyMessage(LOGIN_ERROR, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.i(TAG,"onCancel:"+platform);
        // A cancelled authorization hides the progress through LOGIN_CANCEL.
        UIHandler.sendEmptyMessage(LOGIN_CANCEL, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields and removes the EventBus registration from initData, so no
        // LoginEvent reaches a destroyed activity.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
