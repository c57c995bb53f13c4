/*
 * Shows a two-column, pull-to-refresh list of videos for one room, fetched page by page from the
 * user-videos endpoint. getMoreData sends the room uid and the page number, and its callback
 * routes both success and failure into taskNotify. taskNotify stops whichever loading indicator is
 * active and passes the result to updateNewData, which fills the adapter or reports an error. The
 * mIsClearAll flag is set before each request and is shared by both steps: it picks the indicator
 * to stop and decides whether the adapter replaces or appends its list. The room uid must be set
 * through newInstance or updateView before the first request, which starts from onActivityCreated.
 */
package com.solmera.xyclient.xytv.ui.fragment.room;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.adapter.DemandHotVideoRecyclerViewAdapter;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class HalfScreenRoomPlaybackFragment extends BaseFragment {

	private final static int PSIZE = 10;
	private Runnable mRefreshTimeout;
	private Runnable mLoadMoreTimeout;

	@Bind(R.id.huifang_recycleview)
	XRecyclerView huifangRecyclerView;
	@Bind(R.id.play_tishi_layout)
	RelativeLayout tishiLayout;


	private DemandHotVideoRecyclerViewAdapter hotVideoRecyclerViewAdapter;
	private String room_uid;
	private GridLayoutManager layoutManager;
	private MutiplePageDataRequst mMutiplePageDataRequst;
	/**
	 * True when the next response should replace the list (refresh or a new room, page 1); false
	 * when it should be appended (load more).
	 */
	private boolean mIsClearAll = true;

	public void setRoom_uid(String room_uid) {
		this.room_uid = room_uid;
	}

	public static HalfScreenRoomPlaybackFragment newInstance(String roomUid) {
		HalfScreenRoomPlaybackFragment instance = new HalfScreenRoomPlaybackFragment();
		instance.setRoom_uid(roomUid);
		return instance;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.fragment_game_room_huifang, container, false);
		ButterKnife.bind(this,view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	public void updateView(String room_uid) {
		setRoom_uid(room_uid);
		// Loads page 1 for the new room as a refresh, so it replaces the old room's list.
		mIsClearAll = true;
		// The pager object is created only in initRecyclerView, so a call arriving before the view
		// is set up skips the reset but still requests page 1.
		if (mMutiplePageDataRequst != null) {
			mMutiplePageDataRequst.resetCurPageIndex();
		}
		getMoreData(1);
	}

	@Override
	public void initView() {
		layoutManager = new GridLayoutManager(getActivity(), 2);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		huifangRecyclerView.setLayoutManager(layoutManager);
		Utils.initXRecyclerView(huifangRecyclerView);
		huifangRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// Marks the response as a replacement and resets paging before requesting page 1.
				mIsClearAll = true;
				mMutiplePageDataRequst.resetCurPageIndex();
				getMoreData(1);
				// stop the refresh indicator if no response arrives in time
				handle.removeCallbacks(mRefreshTimeout);
				// The previous timeout is removed before a new one is made, so only the latest
				// 20000 ms timer is pending; the runnable checks for null because it may fire
				// after unbind.
				mRefreshTimeout = new Runnable() {
					@Override
					public void run() {
						if (huifangRecyclerView != null) {
							huifangRecyclerView.refreshComplete();
						}
					}
				};
				handle.postDelayed(mRefreshTimeout, 20000);

			}

			@Override
			public void onLoadMore() {
				mIsClearAll = false;
				// The next index is read before it is stored as current, so the requested page and
				// the recorded page match; mIsClearAll false makes the response append.
				getMoreData(mMutiplePageDataRequst.getNextPageIndex());
				mMutiplePageDataRequst.setCurPageIndex(mMutiplePageDataRequst.getNextPageIndex());
				handle.removeCallbacks(mLoadMoreTimeout);
				mLoadMoreTimeout = new Runnable() {
					@Override
					public void run() {
						if (huifangRecyclerView != null) {
							huifangRecyclerView.loadMoreComplete();
						}
					}
				};
				handle.postDelayed(mLoadMoreTimeout, 20000);

			}
		});
		initRecyclerView();
	}

	private void initRecyclerView() {
		hotVideoRecyclerViewAdapter = new DemandHotVideoRecyclerViewAdapter();
		huifangRecyclerView.setAdapter(hotVideoRecyclerViewAdapter);
		mMutiplePageDataRequst = new MutiplePageDataRequst();
		getMoreData(1);
	}

	protected void getMoreData(int pindex) {
		Map<String, String> map1 = new HashMap<>();
		map1.put("room_uid", room_uid);
		map1.put("page", pindex+"");
		RestClient.getInstance().get(UrlConfig.VIDEO_USERVIDEOS, map1, new HttpHeadResponse<CommonJumpItem>(1,CommonJumpItem.class) {
			@Override
			public Object getTag() {
				// Tags the request with this fragment's hash code, the same key onDestroy passes
				// to RestClient.cancel, so requests still pending are dropped when the fragment is
				// destroyed.
				return HalfScreenRoomPlaybackFragment.this.hashCode();
			}
			@Override
			public void onFailure(Exception exception) {
				// -4001 marks a network failure; the data step is skipped and error receives the
				// code directly.
				taskNotify(null, -4001);
			}

			@Override
			public void onSuccess(int statusCode, HttpHead<CommonJumpItem> httpHead) {
				taskNotify(httpHead, 0);
			}
		});
	}


	@Override
	protected boolean hasData() {
		// Before the adapter exists the base class decides; after that, the list counts as having
		// data only when it holds at least one item.
		return hotVideoRecyclerViewAdapter != null ? (hotVideoRecyclerViewAdapter.getItemCount() > 0) : super.hasData();
	}

	private void taskNotify(HttpHead<CommonJumpItem> result, int code) {
		// After unbind this field is null, so a response arriving late is ignored entirely.
		if (huifangRecyclerView != null) {

			if(mIsClearAll){
			huifangRecyclerView.refreshComplete();
			}else {
			huifangRecyclerView.loadMoreComplete();
			}
			if (code == 0) {
				updateNewData(result);
			} else {
				error(code, null);
			}
		}
	}

	private void updateNewData(HttpHead<CommonJumpItem> basejson) {
		// The base class result comes first; only when it is not -4001 and a body exists is the
		// server's errcode read, and that value then replaces err.
		int err = super.updateData(basejson);
		String errMsg = null;
		if (err != -4001 && basejson != null) {
			try {
				err = basejson.getErrcode();
				if (basejson.getErrcode()==0) {
					// A null list disables load-more and shows the prompt layout; err stays 0, so
					// updateView still runs.
					if(basejson.getDataList()!=null){
					List<CommonJumpItem> beanlist=basejson.getDataList();
						if(beanlist!=null){
						    hotVideoRecyclerViewAdapter.setDataList(beanlist,mIsClearAll);
							tishiLayout.setVisibility(View.GONE);
						}else {
							huifangRecyclerView.setNoMore(true);
							tishiLayout.setVisibility(View.VISIBLE);
						}
					}else {
						huifangRecyclerView.setNoMore(true);
						tishiLayout.setVisibility(View.VISIBLE);
					}
				} else {
					// A non-zero errcode keeps the server message so error can show it alongside
					// the code.
					errMsg = basejson.getMsg();
				}
			} catch (Exception e) {
				// Any exception while reading the body is reported as -2001.
				err = -2001;
			}
		}
		if (err == 0) {
			updateView();
		} else {
			error(err, errMsg);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels pending requests by the same tag used in getTag, then unbinds, which nulls the
		// views that the callbacks and timeouts check.
		RestClient.getInstance().cancel(hashCode());
		ButterKnife.unbind(this);
	}
}
