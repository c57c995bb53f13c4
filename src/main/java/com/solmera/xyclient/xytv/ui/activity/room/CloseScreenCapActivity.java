/*
 * Shows the record-end screen: the anchor comes from the intent's JSON and is handed to one
 * RecordEndFragment, which fills the activity's container. parseIntent must have set mAnchor
 * before onCreate calls initView, because the fragment is built from it.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.fragment.RecordEndFragment;
import com.solmera.xyclient.xytv.utils.LogPrint;

public class CloseScreenCapActivity extends BaseFragmentActivity{
    private RecordEndFragment recordEndFragment;
    private Anchor mAnchor;
    private FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_screen_cap);
        initView();
    }
    @Override
    protected void parseIntent() {
        super.parseIntent();
        String JsonString = getIntentJsonParam();
        if (JsonString != null) {
            mAnchor = JSON.parseObject(JsonString, Anchor.class);
            LogPrint.i(TAG, "parseIntent:" + mAnchor.toString());
        }
        // A missing or unparsable JSON still gives the fragment a non-null, empty Anchor.
        if (mAnchor == null) {
            mAnchor = new Anchor();
        }
    }

    @Override
    public void initView() {
        if (recordEndFragment == null){
            fragmentManager = getSupportFragmentManager();
            recordEndFragment = new RecordEndFragment(mAnchor,this);
        }
        // Each call replaces the container's content with the same fragment. The commit is
        // accepted even after state has been saved, at the cost of losing it on restore.
        fragmentManager.beginTransaction().replace(R.id.end_close_container,recordEndFragment).commitAllowingStateLoss();
    }
}
