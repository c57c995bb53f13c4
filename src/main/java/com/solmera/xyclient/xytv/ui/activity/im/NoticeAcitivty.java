/*
 * Shows a system notice in detail: it parses a NewsItem from the intent JSON and hands it to a
 * NoticeFragment in the container, under a fixed title. initData then calls updateView, and clicks
 * are ignored.
 */
package com.solmera.xyclient.xytv.ui.activity.im;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.fragment.im.NoticeFragment;

/**
 * 系统通知消息详情
 */
public class NoticeAcitivty  extends BaseFragmentActivity{
    private NewsItem mNewsItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void parseIntent() {
        // Missing JSON leaves mNewsItem null, and the fragment is then created with null.
        String JsonString = this.getIntentJsonParam();
        if (JsonString != null) {
            mNewsItem = JSON.parseObject(JsonString, NewsItem.class);
        }
    }
    @Override
    protected void initView() {
        super.initView();
        setWindowTitle(R.string.message_title_sysnotice);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment noticeFragment = NoticeFragment.newInstance(mNewsItem);
        // replace keeps a single notice fragment in the container even after the activity is
        // recreated.
        fragmentTransaction.replace(R.id.id_fragment_notice, noticeFragment).commit();
    }

    @Override
    protected void initData() {
        super.initData();
        updateView();
    }
}
