/*
 * Shows build details and switches between test and production servers, using the boolean
 * preference env_server_key. parseIntent stores the calling activity's class name. After changeEnt
 * flips the flag, logs out and uninitializes IM, it uses that name to choose which screen to
 * restart.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.SharedPreferenceUtil;

public class DebugActivity extends BaseFragmentActivity {

    /**
     * Key of the extra set to true on the intent that restarts the chosen screen.
     */
    public final static String EXIT_APP = "exist";
    @Bind(R.id.id_build_info)
    TextView buildInfoTv;
    /**
     * Name of the calling activity class, which decides changeEnt's destination.
     */
    private String className;
    /**
     * Read in initView; changeEnt stores its inverse.
     */
    private boolean isServerTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        className = getIntentJsonParam();
    }

    @Override
    protected void initView() {
        super.initView();
        StringBuilder sb = new StringBuilder();
        sb.append("ApkName：").append("LianLuo_TV_android_pp.apk").append("\n\n")
                .append("AppName: ").append(getAppName(this)).append("\n\n")
                .append("Flavor: ").append("android_pp").append("\n\n")
                .append("Channel: ").append(getMetaInfo("UMENG_CHANNEL")).append("\n\n");
        // Defaults to false, meaning production, when the key was never written.
        isServerTest = SharedPreferenceUtil.getBoolean("env_server_key", false);
        sb.append("当前环境：").append(isServerTest ? "测试环境" : "正式环境");
        buildInfoTv.setText(sb);
    }


    /**
     * Reads the label resource from this app's own PackageInfo. It returns null if the package
     * lookup fails.
     */
    private String getAppName(Context context) {

        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Reads a manifest meta-data entry of the application. It returns null if the key is absent or
     * the lookup fails.
     */
    private String getMetaInfo(String key) {
        String resultData = null;
        try {
            resultData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return resultData;
    }

    @OnClick(R.id.btn_change_env)
    public void changeEnt() {
        SharedPreferenceUtil.commitBoolean("env_server_key", !(isServerTest));
        //清理缓存数据
        LocalUserInfo.getInstance().logout(this);
        ImCore.getInstance().unInitialize();
        //返回到首页
        Intent intent = null;
        // Only two callers are handled: the login screen is restarted, and the about screen leads
        // to MainActivity. For any other caller no intent is built and this screen stays open,
        // with the flag already flipped.
        if (ToLoginActivity.class.getName().equals(className)) {
            intent = new Intent(this, ToLoginActivity.class);
        } else if (AboutUsActivity.class.getName().equals(className)) {
            intent = new Intent(this, MainActivity.class);
        }

        if (intent != null) {
            intent.putExtra(EXIT_APP, true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
