/*
 * Shared login flow for login screens. login posts the credentials and, on success, records the
 * user locally and asks TokenManager for a token. When TokenManager reports onInitDone,
 * getUserInfo fetches the profile, posts a LoginEvent, then routes to the next screen and
 * finishes. The progress indicator that subclasses show stays up across these steps and is hidden
 * on each exit path. loginBean carries the login result from the first request to the later
 * callbacks.
 */
package com.solmera.xyclient.xytv.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.LoginEvent;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.presenter.RegisterStatPresenter;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.RecommendAnchorActivity;
import com.solmera.xyclient.xytv.ui.bean.LoginBean;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BaseLoginActivity extends BaseFragmentActivity implements TokenManager.OnTokenListener {
	protected RegisterStatPresenter statPresenter;
	/**
	 * Sent as the source of the LoginEvent after a successful profile fetch.
	 */
	protected int loginChannel = 2; // 登陆的来源
	/**
	 * When 1, a finished login opens MainActivity unless first-login routing takes over.
	 */
	protected int whenStartLogin = 1;// 启动时是否启动首页
	private LoginBean loginBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statPresenter = new RegisterStatPresenter();
	}
	
	protected void login(String url, Map<String, String> map) {
		RestClient.getInstance().post(url, map, new HttpHeadResponse<LoginBean>(LoginBean.class) {
			@Override
			public void onFailure(Exception exception) {
				showProgress(false, "");
				showTopFloatView(true, R.string.get_login_code_err, 2000);
				LogPrint.d(TAG, exception + exception.getMessage());
			}

			@Override
			public void onSuccess(int statusCode, HttpHead<LoginBean> basejson) {
				if (basejson == null) {
					showProgress(false, "");
					showTopFloatView(true, R.string.get_login_code_err, 2000);
				} else if (basejson.getErrcode() == 0) {
					// A success with no data only hides the progress indicator and leaves the user
					// on this screen.
					loginBean = basejson.getData();
					if(loginBean != null){
						StatisticalWrapper.getInstance().onEvent(BaseLoginActivity.this, "APPLogin");
						TalkingDataAppCpa.onLogin(loginBean.getUid());

						// The listener is registered before accessToken so that the token callback
						// reaches onInitDone; onDestroy unregisters it.
						TokenManager.getInstance().setOnTokenListener(BaseLoginActivity.this);
						LocalUserInfo.getInstance().login(loginBean.getUid());
						LocalUserInfo.getUserInfo().setFirstlogin(loginBean.getFirstlogin());

						TokenManager.getInstance().accessToken(loginBean.getUid(), loginBean.getAuthcode(), loginBean.getUserkey());
					}else {
						showProgress(false, "");
					}
				} else {
					showProgress(false, "");
					showTopFloatView(true, basejson.getMsg(), 2000);
				}
			}
		});
	}

	private void getUserInfo(String uid) {
		Map<String, String> map1 = new HashMap<>();
		map1.put("uid", uid);
		RestClient.getInstance().get(UrlConfig.GET_USERINFO, map1, new HttpHeadResponse<UserInfo>(UserInfo.class) {
			@Override
			public void onFailure(Exception exception) {
				showProgress(false, "");
				// Even when the profile request fails, the login stands: the screen still routes
				// and finishes.
				if (whenStartLogin == 1) {
					startActivity(new Intent(BaseLoginActivity.this, MainActivity.class));
				}
				finish();
			}

			@Override
			public void onSuccess(int statusCode, HttpHead<UserInfo> basejson) {
				showProgress(false, "");
				LogPrint.d(TAG, "getUserInfo onSuccess:" + basejson);
				if (basejson != null && basejson != null && basejson.getErrcode() == 0) {
					UserInfo refreshUserInfo = basejson.getData();
					// The profile is applied and the event posted only when the profile belongs to
					// the user who just logged in.
					if (refreshUserInfo != null && LocalUserInfo.getInstance().isMy(refreshUserInfo.getUid())) {
						LocalUserInfo.getInstance().updateUserInfo(basejson.getData());
						EventBus.getDefault().post(new LoginEvent(loginChannel));
					}
				}
				// A first login goes to RecommendAnchorActivity. Otherwise MainActivity opens only
				// when whenStartLogin is 1; for any other value the screen just closes.
				if (!start()) {
					if (whenStartLogin == 1) {
						startActivity(new Intent(BaseLoginActivity.this, MainActivity.class));
					}
				}
				finish();

			}
		});
	}
	
	private boolean start() {
		boolean started = false;
		if (loginBean != null && loginBean.isFirstLogin()) {
			startActivity(new Intent(this, RecommendAnchorActivity.class));
			started = true;
		}
		return started;
	}
	
	@Override
	public void onInitDone() {
		LogPrint.d(TAG, "loginBean:" + loginBean);
		// The callback does nothing when no login result is held.
		if (loginBean != null) {
			getUserInfo(loginBean.getUid());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TokenManager.getInstance().unRegisterOnTokenListener();
	}
}
