/*
 * Shares the loading, empty and error display across subclass fragments. Subclasses override
 * hasData and getData, then call error or updateView when a load ends; these switch among the
 * progress bar, the feedback view and the content view. It registers for network status changes in
 * onCreate and unregisters in onDestroy. When the status is non-zero and no data is held, it
 * reloads page 1. It also reports page start and end to analytics, forwards top tips to a
 * BaseFragmentActivity host, and hands itself to LeakCanary's watcher on destroy.
 */
package com.solmera.xyclient.xytv.framework.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.application.BanLiApplication;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.ui.view.common.BaseProgressBar;
import com.solmera.xyclient.xytv.ui.view.common.ComFeedbackView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

/**
 * @category Fragment 的父类
 *
 */

public class BaseFragment extends Fragment implements View.OnClickListener, ClientNetStatus.OnNetStatusChangedListener {

	//屏幕上方显示状态时间
	private static final int TOP_FLOAT_TIP_SHOW_MAXTIME = 1500;

	//内容View
	protected View vContentView;
	//根View
	protected View mRoot;
	//错误或空数据反馈组件
	protected ComFeedbackView mComFeedbackView;
	//进度条
	protected BaseProgressBar mBaseProgressBar;

	/**
	 * The simple name of the runtime subclass, used as the log tag.
	 */
	protected final String TAG = getClass().getSimpleName();
	/**
	 * The last value given to setUserVisibleHint, replayed by onResume.
	 */
	private boolean isVisibleToUser = false;

	/**
	 * Posts to the main thread; onDestroy clears all its callbacks and messages.
	 */
	public Handler handle = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ClientNetStatus.INSTANCE.registerListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mRoot != null) {
			// The call is made only once mRoot is set, so overrides can rely on the views
			// existing; fromResume tells this call apart from a visibility-hint change.
			setFragmentVisible(true,isVisibleToUser);
		}
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		if(mRoot != null) {
			setFragmentVisible(false,isVisibleToUser);
		}
	}

	public void setFragmentVisible(boolean fromResume,boolean isVisibleToUser) {
		LogPrint.d(TAG, "fromResume:" + fromResume +" isVisibleToUser:" + isVisibleToUser);
	}

	/**
	 * @category 初始化数据
	 *
	 */

	protected void initData() {}

	/**
	 * @category 初始化视图
	 *
	 */
	protected void initView() {
		// The subclass must assign mRoot before calling this. Both widgets are optional in the
		// layout, and a missing one stays null, which the show and hide helpers tolerate.
		if (mRoot != null) {
			mBaseProgressBar = (BaseProgressBar) mRoot.findViewById(R.id.id_com_progress);
			mComFeedbackView = (ComFeedbackView) mRoot.findViewById(R.id.id_com_feedback);
			if (mComFeedbackView != null) {
				mComFeedbackView.setOnClickListener(this);
			}
		}
	}

	/**
	 * @category 刷新数据
	 *
	 */
	public void refreshData(){
		getData(1);
	}

	/**
	 * @category 跳转到页面开始
	 *
	 */
	public void jumpToStart(){
	}

	/**
	 * @category 显示进度条状态
	 *
	 */
	protected void showProgress(boolean show, int resId){
		CharSequence text;
		// getText needs an attached fragment. When detached, the message becomes empty, which
		// hides the progress text.
		if(!this.isAdded()){
			text = "";
		}else{
			text = getText(resId);
		}
		showProgress(show, text.toString());

	}

	/**
	 * @category 显示进度条状态
	 *
	 */
	protected void showProgress(boolean show, String msg){
		if(mBaseProgressBar != null){
			if(StringUtils.isEmpty(msg)){
				mBaseProgressBar.showProgressMsg(false);
			}else{
				mBaseProgressBar.setProgressMsg(msg);
				mBaseProgressBar.showProgressMsg(true);
			}
			showView(mBaseProgressBar, show);
			// Starts or stops the animation to match the visibility just set.
			autoLoadingDrawable();
		}

	}

	/**
	 * @category 是否有数据
	 *
	 */
	protected boolean hasData(){
		return false;
	}

	/**
	 * @category 状态改变
	 *
	 */
	@Override
	public void onClientNetStatusChanged(int nClientNetStatus) {
		// With the default hasData of false, every non-zero status change reloads page 1.
		if (nClientNetStatus != 0 && !hasData()) {
			getData(1);
		}
	}

	/**
	 * @category 获取数据
	 *
	 */
	protected void getData(int page){
		// The base version only starts the loading animation while nothing is loaded; overrides
		// add the actual request.
		if(!hasData() && mBaseProgressBar != null){
			mBaseProgressBar.startLoadingDrawable();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mBaseProgressBar != null) {
			mBaseProgressBar.cancelLoadingDrawable();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ClientNetStatus.INSTANCE.unRegisterListener(this);
		// Drops pending posts so none of them run against the destroyed fragment.
		handle.removeCallbacksAndMessages(null);
		RefWatcher refWatcher = BanLiApplication.getRefWatcher(getActivity());
		refWatcher.watch(this);
	}

	/**
	 * @category 显示错误
	 *
	 */
	protected void error(int errCode, String errMsg){
		error(errCode,errMsg,TOP_FLOAT_TIP_SHOW_MAXTIME);
	}

	/**
	 * @category 显示错误
	 *
	 */
	private void error(int errCode, String errMsg, int delaytime){

		// The user-info singleton sees every error code, including 0, before anything is
		// displayed.
		LocalUserInfo.getInstance().handleError(this.getActivity(), errCode);

		// An empty message with a non-zero code is filled in from the code. A code of 0 with no
		// message falls through to updateView, the normal empty-or-content display.
		if(errCode != 0 && StringUtils.isEmpty(errMsg)){
			errMsg = Utils.getErr(this.getActivity(), errCode);
		}

		if(!StringUtils.isEmpty(errMsg)){
			showTopFloatView(true,errMsg, delaytime);
			boolean hasData = hasData();
			if(hasData){
				showView(mComFeedbackView, false);
			}else if(mComFeedbackView != null){
				mComFeedbackView.updateView(getFeedBackShowLogo(errCode), errMsg);
				showView(mComFeedbackView, true);
			}

			// The content stays visible only if data exists, so a failed refresh keeps the old
			// data on screen with just the top tip.
			showView(mBaseProgressBar, false);
			showView(vContentView, hasData);
			autoLoadingDrawable();
		}else{
			updateView();
		}

	}

	/**
	 * @category 刷新界面
	 *
	 */
	protected void updateView(){
		boolean hasData = hasData();
		showView(mBaseProgressBar, false);
		autoLoadingDrawable();
		if(hasData){
			showView(mComFeedbackView, false);
		}else if(mComFeedbackView != null){
			mComFeedbackView.updateView(getFeedBackShowLogo(0), getFeedBackShowMsg(0));
			showView(mComFeedbackView, true);
		}
		showView(vContentView, hasData);
	}

	/**
	 * @category 通过状态来控制进度条是否显示
	 *
	 */
	private void autoLoadingDrawable(){
		// The animation runs only while the bar is VISIBLE; GONE or INVISIBLE cancels it.
		if(mBaseProgressBar != null && mBaseProgressBar.getVisibility() != View.VISIBLE){
			mBaseProgressBar.cancelLoadingDrawable();
		}else if(mBaseProgressBar != null && mBaseProgressBar.getVisibility() == View.VISIBLE){
			mBaseProgressBar.startLoadingDrawable();
		}
	}

	/**
	 * @category 根据状态返回不同的图片
	 *
	 */
	protected int getFeedBackShowLogo(int errCode){
		// A code of -1001 picks the no-network image, 0 picks the empty-data image, and any other
		// code picks the generic error image.
		int res = R.drawable.logo_data_err;
		if(errCode == -1001){
			res = R.drawable.logo_no_net;
		}else if(errCode == 0){
			res = R.drawable.logo_data_null;
		}else{
			res = R.drawable.logo_data_err;
		}
		return res;
	}

	/**
	 * @category 根据错误码来确定显示的信息
	 *
	 */
	protected String getFeedBackShowMsg(int errCode){
		String msg = "";
		// A code of 0 yields the empty-data text only when hasData is false; with data present it
		// returns an empty string.
		if(errCode == 0){
			boolean hasData = hasData();
			if(!hasData){

				CharSequence text;
				if(!this.isAdded()){
					text = "";
				}else{
					text = getText(R.string.err_tip_empty);
				}
				msg = text.toString();
			}
		}else{
			msg += Utils.getErr(this.getActivity(), errCode);
		}
		return msg;
	}

	/**
	 * @category 根据数据返回错误码
	 *
	 */
	protected int updateData(Object data) {
		// The base version never inspects non-null data: null gives -4001, and anything else gives
		// -3000.
		int err = -3000;

		if(data == null) {
			err = -4001;
		}

		return err;
	}

	/**
	 * @category 显示屏幕上方提示框
	 *
	 */

	public void showTopFloatView(boolean show, int textResId, int delaytime) {
		CharSequence text;
		if (!this.isAdded()) {
			text = "";
		} else {
			text = getText(textResId);
		}
		showTopFloatView(show, text.toString(), delaytime);
	}

	public void showTopFloatView(boolean show, int textResId) {
		showTopFloatView(show, textResId, TOP_FLOAT_TIP_SHOW_MAXTIME);
	}

	public void showTopFloatView(boolean show, String msg, int delaytime) {
		try {
			BaseFragmentActivity baseActivity = (BaseFragmentActivity) getActivity();
			if (baseActivity != null) {
				// A delay of 0 falls back to the 1500 ms default. Any exception, including a
				// failed cast when the host is not a BaseFragmentActivity, is swallowed, and the
				// tip is not shown.
				baseActivity.showTopFloatView(show, msg,delaytime == 0 ? TOP_FLOAT_TIP_SHOW_MAXTIME : delaytime);
			}
		} catch (Exception e) {
		}
	}

	public void showTopFloatView(boolean show, String msg){
		showTopFloatView(show, msg,TOP_FLOAT_TIP_SHOW_MAXTIME);
	}

	/**
	 * @category 根据状态控制view显示状态
	 *
	 */
	protected void showView(View view, boolean show) {
		if (view != null) {
			view.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * @category 响应点击事件
	 *
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.id_com_feedback:
				boolean hasData = hasData();
				// A tap on the feedback view retries only while nothing is loaded. It shows and
				// animates the progress bar, hides the feedback view, then requests page 1 through
				// refreshData.
				if(!hasData){
					showView(mBaseProgressBar, true);
					autoLoadingDrawable();
					showView(mComFeedbackView, false);
					refreshData();
				}
				break;
		}

	}
}
