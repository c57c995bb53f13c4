/*
 * Shows the followed-items list in an XRecyclerView with pull-to-refresh only. A load runs from
 * getData to getAttentionData for the user's own follows, then to updateData. updateData fills the
 * shared adapter, falls back to a request for recommended items when the own list comes back null,
 * and reports through updateView or error(). Loads are started by visibility changes,
 * pull-to-refresh, and login or follow-change events delivered over EventBus on the main thread.
 * Each load requires valid local user info. hasData depends on the adapter's item count, which
 * decides when visibility triggers a reload.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.FollowChangeEvent;
import com.solmera.xyclient.xytv.core.event.LoginEvent;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.adapter.HomeHotRecyclerViewAdapter;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注界面的fragment
 */
public class HomeAttentionFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Request kinds for getAttentionData. The value also selects the adapter's from tag and the
     * mode passed to setDataList: 0 for own follows, 1 for recommendations.
     */
    public static final int TYPE_MYATTENTION = 0;
    public static final int TYPE_RECOMMENDATTENTION = 1;

    /**
     * Filled by the view binder in onCreateView and cleared in onDestroy. Request callbacks check
     * it for null because they can arrive after unbind.
     */
    @Bind(R.id.id_home_recycler_view)
    XRecyclerView mRecyclerView;

    private HomeHotRecyclerViewAdapter mHomeAttentionAdapter;
    /**
     * The pending refresh timeout, kept so that a new refresh can cancel the previous one.
     */
    private Runnable mRefreshTimeout;
    /**
     * Passed to setDataList on each load. It is only ever set to true, so each response replaces
     * the list.
     */
    private boolean isClearAll = true;//是否为刷新

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.home_attention_layout, container, false);
        ButterKnife.bind(this, mRoot);
        initView();
        initData();
        // Guarded because onCreateView can run again for the same instance, and EventBus throws
        // when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRoot;
    }

    protected void initView() {
        super.initView();
        vContentView = mRecyclerView;
        Utils.initXRecyclerView(mRecyclerView);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Loading more is turned off, which is why onLoadMore is empty.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mHomeAttentionAdapter = new HomeHotRecyclerViewAdapter("follow");
        mRecyclerView.setAdapter(mHomeAttentionAdapter);
    }

    @Override
    public void setFragmentVisible(boolean fromResume, boolean isVisibleToUser) {
        super.setFragmentVisible(fromResume, isVisibleToUser);

        // When visible with an empty list, it loads at once. When resumed while hidden, it reloads
        // if the list is empty or if Utils.hasStyle reports 8 in the user's update flag.
        if (isVisibleToUser && !hasData()) {
            getData(0);
        } else if (fromResume && !isVisibleToUser) {
            if (!hasData() || Utils.hasStyle(LocalUserInfo.getInstance()
                                                           .getUpdateFlag(),
                    8)) {
                getData(0);
            }
        }
    }

    @Override
    public void jumpToStart() {
        super.jumpToStart();
        // Only when getHeaderState() returns 0 does it scroll to the top and start the refresh
        // indicator.
        if (mRecyclerView.getHeaderState() == 0) {
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.setRefreshing(true);
        }
    }

    @Override
    protected void getData(int pageindex) {
        super.getData(pageindex);
        // Nothing is requested without valid local user info, so a logged-out user keeps the
        // current list.
        if (LocalUserInfo.isUserInfoValid()) {
            getAttentionData(TYPE_MYATTENTION);
        }
    }

    private void getAttentionData(final int type) {
        // An unknown type leaves the URL empty, and the request is still sent.
        String url = "";
        if (type == TYPE_MYATTENTION) {
            url = UrlConfig.MAIN_ATTENTION_URL; //我的关注
        } else if (type == TYPE_RECOMMENDATTENTION) {
            url = UrlConfig.MAIN_ATTENTION_RECOMMEND;//推荐的关注
        }

        RestClient.getInstance()
                  .get(url,
                          null,
                          new HttpHeadResponse<CommonJumpItem>(1, CommonJumpItem.class) {
                              @Override
                              public void onFailure(Exception e) {
                                  if (mRecyclerView != null) {
                                      mRecyclerView.refreshComplete();
                                  }
                                  // The error is -1001 when the network is unavailable, otherwise
                                  // -1000.
                                  if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
                                      error(-1001, null);
                                  } else {
                                      error(-1000, null);
                                  }
                              }

                              @Override
                              public void onSuccess(int code, HttpHead<CommonJumpItem> httpHead) {
                                  if (mRecyclerView != null) {
                                      mRecyclerView.refreshComplete();
                                  }
                                  Log.i(TAG, "httpHead:" + httpHead);
                                  updateData(httpHead, type);
                              }
                          });
    }

    /**
     * errCode comes from the response, or is -4001 for a null response. With errcode 0 and a list,
     * the adapter gets the list with tag follow and mode 0 for own follows, or tag hot and mode 1
     * for recommendations. A null own list starts the recommendation request. A null
     * recommendation list is passed on as it is, with mode 1.
     */
    private void updateData(HttpHead<CommonJumpItem> basejson, int type) {
        String errMsg = null;
        int errCode;
        if (basejson == null) {
            errCode = -4001;
        } else {
            errCode = basejson.getErrcode();
            if (basejson.getErrcode() == 0) {
                List<CommonJumpItem> commonJumplist = basejson.getDataList();
                if (commonJumplist != null) {
                    if (type == TYPE_MYATTENTION) {
                        mHomeAttentionAdapter.setFrom("follow");
                        mHomeAttentionAdapter.setDataList(commonJumplist, isClearAll, 0);
                    } else if (type == TYPE_RECOMMENDATTENTION) {
                        mHomeAttentionAdapter.setFrom("hot");
                        mHomeAttentionAdapter.setDataList(commonJumplist, isClearAll, 1);
                    }
                } else {
                    if (type == TYPE_MYATTENTION) {
                        getAttentionData(TYPE_RECOMMENDATTENTION);
                    } else if (type == TYPE_RECOMMENDATTENTION) {
                        mHomeAttentionAdapter.setDataList(commonJumplist, isClearAll, 1);
                    }
                }
            } else {
                errMsg = basejson.getMsg();
            }
        }
        // updateView runs for errcode 0 even while a fallback recommendation request is still
        // pending.
        if (errCode == 0) {
            updateView();
        } else {
            error(errCode, errMsg);
        }
    }

    @Override
    protected boolean hasData() {
        if (mHomeAttentionAdapter != null) {
            // Any items, from either request, count as data.
            return mHomeAttentionAdapter.getItemCount() > 0 ? true : false;
        } else {
            return super.hasData();
        }
    }

    /**
     * Login and follow changes both trigger a full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (null != event) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowChangeEvent event) {
        if (null != event) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are unbound and the event subscription dropped, so no event reaches a
        // destroyed fragment.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        isClearAll = true;
        getData(0);
        // The previous timeout is cancelled before a new one is posted, so only the latest refresh
        // has one.
        handle.removeCallbacks(mRefreshTimeout);
        mRefreshTimeout = new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
                }
            }
        };
        // If no response arrives within 20000 ms, the refresh indicator is stopped anyway. The
        // request itself is not cancelled.
        handle.postDelayed(mRefreshTimeout, 20000);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {

    }
}
