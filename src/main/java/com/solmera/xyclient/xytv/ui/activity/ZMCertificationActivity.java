/*
 * Hosts the certification flow as fragments in a single container: a method fragment first,
 * replaced by a success fragment when onSuccess is called. parseIntent reads an Anchor from the
 * intent JSON and an int "type"; onClickOk uses them to pick the next screen. Each resume after
 * the first asks the method fragment to notify the server. The activity closes on any
 * SubmitIdentifyEvent posted on EventBus, registering in onCreate and unregistering in onDestroy.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.SubmitIdentifyEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.fragment.CertMethodFragment;
import com.solmera.xyclient.xytv.ui.fragment.CertSuccessFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 芝麻认证页
 */
public class ZMCertificationActivity extends BaseFragmentActivity implements CertMethodFragment.OnCertListener,
        CertSuccessFragment.OnCertResultListener {

    private CertMethodFragment certMethodFragment;
    private CertSuccessFragment certSuccessFragment;
    /**
     * True until the first onResume, so the resume that follows creation does not notify the
     * server; every later return to this screen does.
     */
    private boolean firstVerify = true;
    private Anchor anchor;
    /**
     * Set to -1 when the extra is missing. onClickOk then opens nothing and only finishes.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zm_certification);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        String JsonString = this.getIntentJsonParam();
        if (JsonString != null) {
            anchor = JSON.parseObject(JsonString, Anchor.class);
        }
        if (getIntent() != null)
            type = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowTitle(R.string.cert_title);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds a fragment in the container. The
        // existing one is reused and its listener set again, because listener fields are not
        // restored, and no second fragment is added.
        Fragment restored = fragmentManager.findFragmentById(R.id.id_fragment_cert_method);
        if (restored instanceof CertMethodFragment) {
            certMethodFragment = (CertMethodFragment) restored;
            certMethodFragment.setOnCertListener(this);
            return;
        }
        if (restored instanceof CertSuccessFragment) {
            certSuccessFragment = (CertSuccessFragment) restored;
            certSuccessFragment.setOnCertResultListener(this);
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        certMethodFragment = CertMethodFragment.newInstance();
        certMethodFragment.setOnCertListener(this);
        // The fragment is added only when the container was empty.
        fragmentTransaction.add(R.id.id_fragment_cert_method, certMethodFragment).commit();
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        if (mComTopBar != null) {
            mComTopBar.showRightView(false, false, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstVerify) {
            firstVerify = false;
            return;
        }
        // When a restored success fragment is showing, certMethodFragment is null and nothing is
        // sent.
        if (certMethodFragment != null) {
            certMethodFragment.notifyServer();
        }
    }

    @Override
    public void onSuccess() {
        // Created once, then reused if onSuccess is called again.
        if (certSuccessFragment == null) {
            certSuccessFragment = CertSuccessFragment.newInstance();
            certSuccessFragment.setOnCertResultListener(this);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.id_fragment_cert_method, certSuccessFragment).commit();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmitIdentifyEvent event) {
        // Any non-null event closes the screen; its contents are not read.
        if (event != null) {
            finish();
        }
    }

    @Override
    public void onClickOk() {
        if (type == 0) {//跳转录屏页
            if (anchor != null) {
                ToActivity.toToScreenCapActivity(this, anchor);
            }
        } else if (type == 1) {//跳转录制视频
            if (anchor != null) {
                ToActivity.toRecordRoom(this, anchor);
            }
        }
        // The screen finishes even when the type is unknown or the anchor is null, in which case
        // no next screen opens.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
