/*
 * Shows a room's history records as a paged list fetched by POST, with pull-to-refresh and
 * load-more. onCreate builds the list and adapter, then requests page 1. onRefresh asks for page 1
 * again, and onLoadMore asks for the next page index held by mMutiplePageDataRequst. Before each
 * request the listener sets the mIsClearAll and mIsRefresh flags, which updateData later hands to
 * the adapter to decide how new rows merge with old ones. Every response, success or failure, goes
 * through taskNotify. taskNotify ends the refresh indicator and drops the response once onDestroy
 * has nulled the pager object.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiLogBean;
import com.solmera.xyclient.xytv.ui.adapter.BaseRecyclerViewAdapter;
import com.solmera.xyclient.xytv.ui.adapter.QuickAdapter;
import com.solmera.xyclient.xytv.ui.view.SpaceItemDecoration;
import com.solmera.xyclient.xytv.ui.view.room.UserGameLevelComposeView;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开黑历史记录
 */
public class KaiheiHistoryActivity extends BaseFragmentActivity implements XRecyclerView.LoadingListener {
	/**
	 * Sent as "pagesize" and also used as the last-page test: a response with fewer rows than this
	 * (for example 3 of 4) disables load-more.
	 */
	private static final int PAGE_NUM = 4;
	private XRecyclerView historyRecyclerView;
	private BaseRecyclerViewAdapter<KaiheiLogBean> historyAdapter;
	private MutiplePageDataRequst mMutiplePageDataRequst;
	/**
	 * The initial load keeps these defaults (clear all true, refresh false); onRefresh and
	 * onLoadMore overwrite both before each later request.
	 */
	private boolean mIsClearAll = true;
	private boolean mIsRefresh = false;
	private String roomUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kaihei_history);
		ButterKnife.bind(this);
		initView();
		initData();
	}

	@Override
	protected void parseIntent() {
		roomUid = getIntent().getStringExtra("json_param");
	}

	@Override
	protected void initView() {
		super.initView();
		setWindowTitle(getString(R.string.kaihei_history_title));
		historyRecyclerView = (XRecyclerView) findViewById(R.id.id_kaihei_history_list);
		vContentView = historyRecyclerView;
		Utils.initXRecyclerView(historyRecyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		historyRecyclerView.setLayoutManager(layoutManager);

		SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.common_list_margin_15));
		// Start position 1 makes the spacing skip adapter position 0.
		spaceItemDecoration.setStartPosition(1);
		historyRecyclerView.addItemDecoration(spaceItemDecoration);
		historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
		historyRecyclerView.setLoadingListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		historyAdapter = new QuickAdapter<KaiheiLogBean>(R.layout.item_kaihei_history) {
			@Override
			public void onBindItemData(View itemView, KaiheiLogBean item) {
				if (item != null) {
					SparseArray<View> sparseArray;
					// The three child views are looked up once per item view and cached in its tag
					// as a SparseArray keyed by view id, so a recycled view reuses them without
					// calling findViewById again.
					if (itemView.getTag() == null) {
						sparseArray = new SparseArray<>();
						sparseArray.put(R.id.tv_time_past, itemView.findViewById(R.id.tv_time_past));
						sparseArray.put(R.id.id_level_compose, itemView.findViewById(R.id.id_level_compose));
						sparseArray.put(R.id.iv_result_pic, itemView.findViewById(R.id.iv_result_pic));
						itemView.setTag(sparseArray);
					} else {
						sparseArray = (SparseArray<View>) itemView.getTag();
					}

					TextView pastTimeTv = (TextView) sparseArray.get(R.id.tv_time_past);
					pastTimeTv.setText(StringUtils.getStandardDate(item.getEndtime()));

					UserGameLevelComposeView levelComposeView = (UserGameLevelComposeView) sparseArray.get(R.id.id_level_compose);
					levelComposeView.updateView(item.getMember());

					SimpleDraweeView resultIv = (SimpleDraweeView) sparseArray.get(R.id.iv_result_pic);
					ImageLoader.loadImg(resultIv, item.getResult_pic());

				}

			}
		};
		historyRecyclerView.setAdapter(historyAdapter);

		// Must be created before the first request, since taskNotify treats a null pager as
		// "screen destroyed" and discards the response.
		mMutiplePageDataRequst = new MutiplePageDataRequst();
		getData(1);
	}

	@Override
	protected void getData(int page) {
		super.getData(page);
		Map<String, String> map = new HashMap<>();
		map.put("page", String.valueOf(page));
		map.put("pagesize", String.valueOf(PAGE_NUM));
		// roomUid comes from the "json_param" intent extra read in parseIntent.
		map.put("room_uid", roomUid);

		// A failure is reported with code -4001, the same value updateData checks against the
		// result of super.updateData.
		HttpHeadResponse<KaiheiLogBean> callBack = new HttpHeadResponse<KaiheiLogBean>(1, KaiheiLogBean.class) {
			@Override
			public void onFailure(Exception exception) {
				taskNotify(null, -4001);
			}

			@Override
			public void onSuccess(int statusCode, HttpHead<KaiheiLogBean> httpHead) {
				taskNotify(httpHead, 0);
			}
		};
		RestClient.getInstance().post(UrlConfig.KAIHEI_HISTORY_URL, map, callBack);

	}

	private void taskNotify(HttpHead<KaiheiLogBean> result, int code) {
		// Called before the destroyed check so the refresh indicator is cleared even when the
		// response is discarded.
		historyRecyclerView.refreshComplete();
		if (mMutiplePageDataRequst == null) {
			// The screen has been destroyed; the late response is dropped.
			return;
		}
		if (code == 0) {
			LogPrint.d(TAG, "result == " + result);
			updateData(result);
		} else {
			Error(code, null);
		}
	}

	private void updateData(HttpHead<KaiheiLogBean> basejson) {
		// The base class returns a status first. -4001 skips all parsing, and a null body leaves
		// err as the base returned it.
		int err = super.updateData(basejson);
		String errMsg = null;
		if (err != -4001) {
			if (basejson != null) {
				if (basejson.getErrcode() == 0) {
					if (basejson.getDataList() != null) {
						// 刷新时重置分页
						if (mIsRefresh) {
							historyRecyclerView.setLoadingMoreEnabled(true);
							mMutiplePageDataRequst.resetCurPageIndex();
						}
						List<KaiheiLogBean> logBeanList = basejson.getDataList();
						// Worked example with PAGE_NUM 4: 4 rows keep load-more available; 2 rows
						// turn it off and mark no more.
						if (logBeanList != null && logBeanList.size() >= PAGE_NUM) {
							historyRecyclerView.setNoMore(false);
						} else {
							historyRecyclerView.setLoadingMoreEnabled(false);
							historyRecyclerView.setNoMore(true);
						}
						historyAdapter.addData(logBeanList, mIsClearAll, mIsRefresh);
					} else {
						historyRecyclerView.setLoadingMoreEnabled(false);
						historyRecyclerView.setNoMore(true);
					}
					// A success with a null list still counts as success (err 0); load-more is
					// only switched off.
					err = 0;
				} else {
					errMsg = basejson.getMsg();
					err = basejson.getErrcode();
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
		return historyAdapter.getItemCount() > 0;
	}

	@Override
	protected int getFeedBackShowLogo(int errCode) {
		// An error code of 0 uses the unavailable-play icon; every other code falls back to the
		// base class's choice.
		return errCode == 0 ? R.drawable.ico_play_unavaiable : super.getFeedBackShowLogo(errCode);
	}

	@Override
	public void onRefresh() {
		// Refresh always requests page 1, and mIsRefresh true makes updateData re-enable load-more
		// and reset the page index. The 20000 ms post stops the spinner if no response arrives.
		mIsClearAll = false;
		mIsRefresh = true;
		getData(1);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				historyRecyclerView.refreshComplete();
			}
		}, 20000);
	}

	@Override
	public void onLoadMore() {
		mIsClearAll = false;
		mIsRefresh = false;
		// The page number comes from the pager object; the same 20000 ms fallback ends the
		// load-more state.
		getData(mMutiplePageDataRequst.getNextPageIndex());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				historyRecyclerView.loadMoreComplete();
			}
		}, 20000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling this after super.onDestroy is the signal taskNotify checks to ignore late
		// network callbacks.
		mMutiplePageDataRequst =null;
	}
}
