/*
 * Shows one user's profile page. parseIntent decodes the user from the intent's JSON parameter,
 * and onCreate sets the layout and calls initView, which puts an OtherUserFragment for that user
 * into the container. initView only works if parseIntent has already set userInfo. While the
 * activity is resumed it is registered on the default EventBus, and it finishes itself when a
 * BackEvent with the user-center close message arrives.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.BackEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.ui.fragment.usercenter.OtherUserFragment;
import com.solmera.xyclient.xytv.user.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A user's profile page (ToActivity.toUserCenterActivity): hosts OtherUserFragment for the user
 * passed as JSON in "json_param".
 */
public class UserCenterActivity extends BaseFragmentActivity {

    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        initView();
    }

    @Override
    protected void parseIntent() {
        String JsonString = this.getIntentJsonParam();
        if (JsonString != null) {
            // If the parameter is null, userInfo stays null and initView adds no fragment, leaving
            // the container empty.
            userInfo = JSON.parseObject(JsonString, UserInfo.class);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        if (userInfo != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace swaps out whatever the container holds rather than stacking a second
            // fragment on it.
            fragmentTransaction.replace(R.id.id_fragment_user_center, OtherUserFragment.newInstance(userInfo)).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the profile on top listens, so the back button of its page closes just this one
        // when several profiles are stacked.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        // Unregistering here balances the register in onResume, because EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackEvent event) {
        // Any other BackEvent message is ignored, so other screens' back events don't close this
        // page.
        if (event != null && event.getMsg() == BackEvent.BACK_FINISHACTIVITY_FROMUSERCENTER) {
            finish();
        }
    }
}
