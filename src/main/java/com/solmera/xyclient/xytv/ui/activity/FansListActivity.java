/*
 * Shows a paged list of one user's fans. The user id comes from the intent, and getData posts the
 * page, the page size and that id to the live-fans endpoint. Each reply passes through taskNotify
 * and updateData into UserListCommonAdapter. Pull-to-refresh reloads page 1, while load-more asks
 * MutiplePageDataRequst for the next index; each sets the two flags that addData receives.
 * Requests are tagged with the activity's hash code so that onDestroy can cancel them, and tapping
 * a row opens that fan's user center.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.callback.RecyclerItemClickListener;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PageHead;
import com.solmera.xyclient.xytv.ui.adapter.UserListCommonAdapter;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 粉丝列表
 * 
 */
public class FansListActivity extends BaseFragmentActivity implements
		RecyclerItemClickListener<Anchor>, XRecyclerView.LoadingListener {
	@Bind(R.id.id_search_fragment_lists)
	XRecyclerView mRecyclerView;
	private UserListCommonAdapter mUserListCommonAdapter;
	private MutiplePageDataRequst mMutiplePageDataRequst;
	private String userId;
	/**
	 * Passed to addData; starts true for the first load and is set false by both refresh and
	 * load-more.
	 */
	private boolean mIsClearAll = true; // 刷新
	private boolean mIsRefresh = false; // 下拉刷新or上拉刷新

	@Override
	protected void parseIntent() {
		// The id of the user whose fans are listed arrives in the json_param extra and is sent as
		// room_uid.
		userId = getIntent().getStringExtra("json_param");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fanslist);
		ButterKnife.bind(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setWindowTitle(R.string.fans_txt);
		// Hands the list to the base class as its content view.
		vContentView = mRecyclerView;
		mRecyclerView.setLoadingListener(this);
		Utils.initXRecyclerView(mRecyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	protected void initData() {
		super.initData();
		mUserListCommonAdapter = new UserListCommonAdapter(1);
		mUserListCommonAdapter.setRecyclerItemClickListener(this);
		mRecyclerView.setAdapter(mUserListCommonAdapter);
		mMutiplePageDataRequst = new MutiplePageDataRequst();
		if (mUserListCommonAdapter != null
				&& mUserListCommonAdapter.getItemCount() == 0) {
			getData(1);
		}
	}

	@Override
	protected void getData(int pindex) {
		super.getData(pindex);
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", pindex + "");
		// Fixed page size of 15 rows per request.
		params.put("psize", "15");
		params.put("room_uid", userId);
		RestClient.getInstance().post(UrlConfig.LIVE_FANS, params,
				new HttpHeadResponse<PageHead>(PageHead.class) {

					@Override
					public void onFailure(Exception exception) {
						// A failure is reported as -4001 with no result.
						taskNotify(null, -4001);
					}

					@Override
					public void onSuccess(int statusCode,
							HttpHead<PageHead> result) {
						taskNotify(result, 0);
					}

					@Override
					public Object getTag() {

						// This tag matches the value passed to RestClient.cancel in onDestroy.
						return FansListActivity.this.hashCode();
					}
				});
	}

	private void taskNotify(HttpHead<PageHead> result, int resultCode) {
		// Skipped once the list field is null, as after unbind in onDestroy; otherwise the pull
		// indicator is stopped before the result is handled.
		if (mRecyclerView != null) {
			mRecyclerView.refreshComplete();
			if (resultCode == 0) {
				Log.i(TAG, "result== " + result);
				updateData(result);
			} else {
				Error(resultCode, null);
			}
		}
	}

	private void updateData(HttpHead<PageHead> httpHead) {
		// The base class judges the reply first; a result of -4001 skips all parsing and goes
		// straight to Error.
		int err = super.updateData(httpHead);
		String errMsg = null;
		if (err != -4001) {
			if (httpHead != null) {
				if (httpHead.getErrcode() == 0) {
					if (httpHead.getData() != null) {
						PageHead pageItem = httpHead.getData();
						if (httpHead != null && pageItem != null) {
							// A reply with errcode 0 but a pnum of 0 adds nothing yet still counts
							// as success, which lets getFeedBackShowMsg show the empty-list tip.
							if (pageItem.getPnum() > 0) {
								// Records the page just received so that onLoadMore can ask for
								// the one after it.
								mMutiplePageDataRequst.setCurPageIndex(pageItem
										.getPindex());
								// Example: pnum 3 with pindex 3 means the last page arrived, so
								// load-more is turned off; pindex 2 keeps it on.
								if (pageItem.getPnum() == pageItem.getPindex()) {
									mRecyclerView.setNoMore(true);
								} else {
									mRecyclerView.setNoMore(false);
								}
								List<Anchor> anchorlist = JSON.parseArray(
										pageItem.getList(), Anchor.class);
								if (anchorlist != null) {
									mUserListCommonAdapter.addData(anchorlist,
											mIsClearAll, mIsRefresh);
								}
							}
							err = 0;// 成功
						}
					}
				} else {
					// For a server-side error, its code and message go to Error.
					errMsg = httpHead.getMsg();
					err = httpHead.getErrcode();
				}
			}
		}
		if (err == 0) {
			updateView();
		} else {
			Error(err, errMsg);
		}
	}

	@Override
	protected boolean hasData() {
		// An empty adapter means no data; the base check is used only while the adapter has not
		// been created.
		if (mUserListCommonAdapter != null) {
			return (mUserListCommonAdapter.getItemCount() > 0);
		}
		return super.hasData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests carrying this activity's hash code, the tag that getTag returns in
		// getData.
		RestClient.getInstance().cancel(hashCode());
		ButterKnife.unbind(this);
		mMutiplePageDataRequst = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClickListener(View v, int position, Anchor data) {
		if (data != null) {
			// Only uid, head and nickname are copied into the UserInfo that is passed to the user
			// center.
			UserInfo aInfo = new UserInfo();
			aInfo.setUid(data.getUid());
			aInfo.setHead(data.getHead());
			aInfo.setNickname(data.getNickname());
			Log.i(TAG,
					"onItemClickListener toUserCenterActivity== "
							+ data.getUid());
			ToActivity.toUserCenterActivity(this, aInfo);
		}
	}

	@Override
	protected String getFeedBackShowMsg(int errCode) {
		String feedBackShowMsg;
		// On success with an empty list the fans-empty tip is shown; other codes use the base
		// class message.
		if (errCode == 0) {
			boolean hasData = hasData();
			feedBackShowMsg = hasData ? "" : getText(R.string.fans_empty_tip)
					.toString();
		} else {
			feedBackShowMsg = super.getFeedBackShowMsg(errCode);
		}
		return feedBackShowMsg;
	}

	@Override
	public void onRefresh() {
		// Reloads from page 1 with the refresh flags for addData.
		mIsClearAll = false;
		mIsRefresh = true;
		getData(1);
		// If no reply has stopped the indicator within 20000 ms, this stops it; the null check
		// covers a list already cleared by unbind.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (mRecyclerView != null) {
					mRecyclerView.refreshComplete();
				}
			}
		}, 20000);
	};

	@Override
	public void onLoadMore() {
		mIsClearAll = false;
		mIsRefresh = false;
		// The next index comes from the page last recorded in updateData.
		getData(mMutiplePageDataRequst.getNextPageIndex());
		handler.postDelayed(new Runnable() {
			public void run() {
				if (mRecyclerView != null) {
					mRecyclerView.loadMoreComplete();
				}
			}
		}, 20000);
	}
}
