/*
 * Shows the About screen: contact bars, the app version, the update status and a link to the
 * registration protocol. initData fills the update bar from ApkUpdate's current state. Tapping
 * that bar either opens the update dialog at once or asks the server for the latest version. The
 * AppVersionEvent subscriber then shows either the dialog or an "already latest" notice.
 * isReqVersionInfo and the static ApkUpdate.isReqFromSetting together tie a server reply to a
 * request made from this screen, and a quick run of logo taps shows a short notice.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.AppVersionEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.view.HorizontalBarView;
import com.solmera.xyclient.xytv.update.ApkUpdate;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutUsActivity extends BaseFragmentActivity
{
	@Bind(R.id.id_aboutus_horizontalbar_wechatnums)
	HorizontalBarView	mWechatnums;
	@Bind(R.id.id_aboutus_horizontalbar_weibo)
	HorizontalBarView	mWeibo;
	@Bind(R.id.id_aboutus_horizontalbar_update)
	HorizontalBarView mUpdate;
	@Bind(R.id.id_aboutus_version)
	TextView			mVersion;
	@Bind(R.id.id_aboutus_permission)
	TextView			mPermission;
	
	/**
	 * True while a check the user started from this screen is waiting for its AppVersionEvent;
	 * onEvent sets it back to false.
	 */
	private boolean isReqVersionInfo = false;

	/**
	 * Time of the previous logo tap, in milliseconds; it is set back to 0 after the notice fires,
	 * so the next tap starts a new run.
	 */
	private long aboutlogoClickTime = 0;
	private long continusClickNum = 0;
	
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_aboutus);
		ButterKnife.bind(this);
		initView();
		initData();
		EventBus.getDefault().register(this);
	}
	@Override
	protected void initView()
	{
		super.initView();
		setWindowTitle(R.string.aboutus_top_title);
		
		mWechatnums.getmLeftImageView().setVisibility(View.GONE);
		mWechatnums.getmRightImageView().setVisibility(View.INVISIBLE);
		mWechatnums.setLeftText(R.string.aboutus_wechat_num);
		mWechatnums.setRightText(R.string.aboutus_wechat_num_txt);
		// Disabled so the WeChat bar only shows its text and does not react to taps.
		mWechatnums.setEnabled(false);

		mWeibo.getmLeftImageView().setVisibility(View.GONE);
		mWeibo.setLeftText(R.string.aboutus_weibo);
		
		mUpdate.getmLeftImageView().setVisibility(View.GONE);
		mUpdate.setLeftText(R.string.aboutus_update);
	}
	@Override
	protected void initData()
	{
		super.initData();
		// The weibo and update bars are routed through this activity's onClick rather than
		// @OnClick bindings.
		mWeibo.setOnClickListener(this);
		mUpdate.setOnClickListener(this);
		mVersion.setText(getText(R.string.aboutus_version_txt) + ApkUpdate.getVersionname());
		String versionName = getText(R.string.local_version) + ApkUpdate.getVersionname();
		// When a newer version is already known, the bar shows the latest version name and the
		// notice badge; otherwise it shows the local version name.
		if(ApkUpdate.isHasNew()){
			versionName = getText(R.string.latest_version) + ApkUpdate.getVersionNameLatest();
			mUpdate.getmLeftTopNotice().setVisibility(View.VISIBLE);
		}
		mUpdate.setRightText(versionName);
	}

	private void checkVersion(boolean showTip){
		if(ApkUpdate.isHasNew()){
			if (showTip){
				ApkUpdate.showUpdateAlertDialog(this, ApkUpdate.getsUpdateDes());
			}
		}else{
			// A remote request is sent only when none from this screen is pending, so repeated
			// taps do not start duplicate requests; isReqFromSetting marks the reply for onEvent.
			if(!isReqVersionInfo){
				ApkUpdate.isReqFromSetting = true;
				ApkUpdate.GetRemoteApkVerion(true);
			}
			// With showTip true, the flag stays set, so the reply produces a dialog or a notice.
			isReqVersionInfo = showTip;
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AppVersionEvent ev)
	{
		// Version events from checks not started on this screen are ignored, because the static
		// flag is false for them.
		if(ApkUpdate.isReqFromSetting){
			if(ApkUpdate.isHasNew()){
				if(isReqVersionInfo){
					ApkUpdate.showUpdateAlertDialog(this, ApkUpdate.getsUpdateDes());
				}
			}else{
				if(isReqVersionInfo){
					showTopFloatView(true, R.string.aboutus_already_latest_ver, 1500);
				}
			}
			isReqVersionInfo = false;
		}
	}
	
	@OnClick(R.id.id_aboutus_logo)
	public void onClickAboutus(){
		LogPrint.i(TAG, "onClickAboutus Utils.push_cid = " + Utils.push_cid + " ,!Utils.getIMEI(context) =" + Utils.getIMEI(Utils.applicationContext));		
		// Each tap is measured against the previous tap, not the first one. Taps at 0, 400, 800,
		// 1200 and 1600 ms count 0, 1, 2, 3 and 4, and on the fifth tap the count passes 3, so the
		// notice shows and the run resets.
		if(System.currentTimeMillis() - aboutlogoClickTime > 1000){
			aboutlogoClickTime = System.currentTimeMillis();
			continusClickNum = 0;
		}
		else{								//contiguous click
			continusClickNum++;
			aboutlogoClickTime = System.currentTimeMillis();
			
			if(continusClickNum > 3){
			
				showTopFloatView(true, "android_pp", 1500);
		
				continusClickNum = 0;
				aboutlogoClickTime = 0;
			}
		}
		
	}
	@OnClick(R.id.id_aboutus_version)
	public void onClickVersion(){}
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.id_aboutus_horizontalbar_weibo:
			WebIntentModel intent = new WebIntentModel(getText(R.string.aboutus_weibo).toString(), 
					"http://weibo.com/example_studio", "", "", "", 0, 0, 0);
			ToActivity.toWebActivity(this, intent);
			break;
		case R.id.id_aboutus_horizontalbar_update:
			checkVersion(true);
			break;
		default:
			break;
		}
	}
	@OnClick(R.id.id_aboutus_permission)
	public void onClickPermission(){
		WebIntentModel intent = new WebIntentModel(getText(R.string.reg_protocol).toString(), UrlConfig.REGISTER_PROTOCOL, "", "", "", 0, 0, 0);
		ToActivity.toWebActivity(this, intent);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
		// The static flag is cleared so version events that arrive after leaving this screen are
		// not treated as requests from it.
		ApkUpdate.isReqFromSetting = false;
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}
}
