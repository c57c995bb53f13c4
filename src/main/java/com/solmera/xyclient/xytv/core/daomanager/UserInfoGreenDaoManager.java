/*
 * Looks up a user's profile in the local greenDAO table, on the io scheduler, and serves it when
 * it is fresh. Otherwise it fetches the profile over HTTP, stamps the time and upserts it before
 * reporting. addUserInfoCallBack is the entry point: a fresh cached row goes straight to the
 * callback, while a stale, missing or failed lookup falls through to getUsersInfo.
 * QueryUserInfoResponse handles the reply and writes it back. All reads and writes go through the
 * one session taken in the constructor.
 */
package com.solmera.xyclient.xytv.core.daomanager;

import com.solmera.xyclient.xytv.callback.UserInfoCallBack;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.user.DaoSession;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.user.UserInfoDao;
import com.solmera.xyclient.xytv.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.query.Query;

public class UserInfoGreenDaoManager {
    private static final String TAG = "UserInfoGreenDaoManager";
    /**
     * 360000 ms is 6 minutes. A cached row whose updateTime is older than this counts as stale.
     */
    private static final int UPDATE_MILLIS = 360000;
    /**
     * Taken once when the singleton is built and reused for every query and insert.
     */
    private DaoSession mDaoSession;

    private static class LazyHolder {
        private static final UserInfoGreenDaoManager sInstance = new UserInfoGreenDaoManager();
    }

    private UserInfoGreenDaoManager() {
        mDaoSession = GreenDaoManager.getInstance().getNewSession();
    }

    public static UserInfoGreenDaoManager getInstance() {
        return LazyHolder.sInstance;
    }

    private void insertOrReplace(UserInfo userInfo) {
        UserInfoDao userInfoDao = mDaoSession.getUserInfoDao();
        userInfoDao.insertOrReplace(userInfo);
    }

    /**
     * greenDAO's unique() returns null when no row matches and throws when more than one does.
     * That null reaches the caller unchanged.
     */
    public UserInfo query(final String uid) {
        UserInfoDao userInfoDao = this.mDaoSession.getUserInfoDao();
        Query<UserInfo> query = userInfoDao.queryBuilder().where(UserInfoDao.Properties.Uid.eq(uid)).build();
        return query.unique();
    }

    /**
     * The uid is sent as the single query parameter. The response object carries the generic
     * callback so that success and failure both end in it.
     */
    private <T> void getUsersInfo(String uid, final UserInfoCallBack<T> userInfoCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        QueryUserInfoResponse<T> response = new QueryUserInfoResponse<>(userInfoCallBack);
        RestClient.getInstance().get(UrlConfig.GET_USERINFO, params, response);
    }

    /**
     * An inner, non-static class, so onSuccess can call the outer insertOrReplace.
     */
    private class QueryUserInfoResponse<T> extends HttpHeadResponse<UserInfo> {
        private UserInfoCallBack<T> userInfoCallBack;

        public QueryUserInfoResponse(UserInfoCallBack<T> userInfoCallBack) {
            super(UserInfo.class);
            this.userInfoCallBack = userInfoCallBack;
        }

        @Override
        public void onFailure(Exception e) {
            userInfoCallBack.onFailure();
        }

        @Override
        public void onSuccess(int statusCode, HttpHead<UserInfo> basejson) {
            UserInfo refreshUserInfo = null;
            if (basejson != null&&basejson.getErrcode()==0) {
                refreshUserInfo = basejson.getData();
            }
            if (refreshUserInfo != null) {
                // The time is stamped before the upsert, so the freshness check in
                // addUserInfoCallBack measures from the time of this fetch.
                refreshUserInfo.setUpdateTime(System.currentTimeMillis());
                insertOrReplace(refreshUserInfo);
                userInfoCallBack.onSuccess(refreshUserInfo);
            } else {
                userInfoCallBack.onFailure();
            }
        }
    }
	
	/**
	 * The callback fires exactly once per path: once through an early failure, once from the
	 * cache, or once via the network response. The returned Disposable is not kept, so the lookup
	 * cannot be cancelled.
	 */
	public <T> void addUserInfoCallBack(final String uid, final UserInfoCallBack<T> userInfoCallBack) {
        // An empty uid, or one that StringUtils.aEqualsb matches against 0, fails at once without
        // touching the database or the network.
        if (StringUtils.isEmpty(uid) || StringUtils.aEqualsb(uid, 0)) {
            userInfoCallBack.onFailure();
        } else {
		    Observable.create(new ObservableOnSubscribe<UserInfo>() {
			    @Override
			    public void subscribe(ObservableEmitter<UserInfo> e) throws Exception {
				    UserInfo userInfo = query(uid);
				    // When query returns null, RxJava 2's emitter turns onNext(null) into a
				    // NullPointerException on the error path. A missing row, or a DaoException
				    // from duplicate rows, therefore ends in the Throwable consumer, which fetches
				    // from the network.
				    e.onNext(userInfo);
			    }
		    }).subscribeOn(Schedulers.io())
				    .observeOn(AndroidSchedulers.mainThread())
				    .subscribe(new Consumer<UserInfo>() {
					    @Override
					    public void accept(UserInfo userInfo) throws Exception {
						    // For example, with updateTime 1,000,000 and now 1,300,000 the age is
						    // 300,000, which is at most 360,000, so the cached row is served. With
						    // now 1,400,000 the age is 400,000 and the profile is refetched.
						    if (userInfo != null && (System.currentTimeMillis() - userInfo.getUpdateTime()) <= UPDATE_MILLIS) {
							    userInfoCallBack.onSuccess(userInfo);
						    } else {
							    getUsersInfo(uid, userInfoCallBack);
						    }
					    }
				    }, new Consumer<Throwable>() {
					    @Override
					    public void accept(Throwable throwable) throws Exception {
						    // An error from the local lookup is not reported. The code falls back
						    // to the network request instead.
						    getUsersInfo(uid, userInfoCallBack);
					    }
				    });
		}
    }
}
