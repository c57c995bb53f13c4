/*
 * Shows a two-column paged grid for a game: either its live list or a tag's playback list, chosen
 * by the type in the GameTagIntent argument. getData picks the URL and parameters from that type
 * and records whether the request is a refresh. Each reply passes through acceptReply, which drops
 * a load-more reply that arrives after a refresh started, and then through taskNotify into
 * updateData. onRefresh sets mIsClearAll to true and onLoadMore sets it to false before fetching,
 * and acceptReply resets it to the accepted reply's mode. mMutiplePageDataRequst tracks the page
 * that load-more last loaded.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.core.intent.GameTagIntent;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.adapter.HomeGameCellListAdapter;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayListFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private MutiplePageDataRequst mMutiplePageDataRequst;
    private Runnable mRefreshTimeout;
    private Runnable mLoadMoreTimeout;
    /**
     * True when the latest accepted request is a refresh. taskNotify uses it to close the header
     * rather than the footer, and updateData passes it to setDataList.
     */
    private boolean mIsClearAll = true;
    private GameTagIntent mIntent;
    @Bind(R.id.id_videoplaylist_recyclerview)
    XRecyclerView xRecyclerView;
    private HomeGameCellListAdapter homeGameCellListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // initData and getData call mIntent.getType() without a null check, so this argument
            // is required.
            mIntent = (GameTagIntent) bundle.getSerializable("xy_gametag_intent");
        }
    }

    public static VideoPlayListFragment newInstance(GameTagIntent intent) {
        Bundle bundle = new Bundle();
        VideoPlayListFragment fragment = new VideoPlayListFragment();
        bundle.putSerializable("xy_gametag_intent", intent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against container without attaching, so the layout params come from the
        // container.
        mRoot = inflater.inflate(R.layout.fragment_videoplaylist, container, false);
        ButterKnife.bind(this, mRoot);
        initView();
        initData();
        return mRoot;
    }

    @Override
    protected void initView() {
        super.initView();
        vContentView = xRecyclerView;
        Utils.initXRecyclerView(xRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {
        super.initData();
        // type 5: live list of a game, type 6: playback list of a tag
        if (mIntent.getType() == 5) {
            // For type 5 the game id must be numeric, because Integer.parseInt throws otherwise.
            homeGameCellListAdapter = new HomeGameCellListAdapter(2, Integer.parseInt(mIntent.getGameid()));
        } else if (mIntent.getType() == 6) {
            homeGameCellListAdapter = new HomeGameCellListAdapter(3);
        }
        xRecyclerView.setAdapter(homeGameCellListAdapter);
        mMutiplePageDataRequst = new MutiplePageDataRequst();
    }

    @Override
    public void setFragmentVisible(boolean fromResume, boolean isVisibleToUser) {
        super.setFragmentVisible(fromResume, isVisibleToUser);
        if (isVisibleToUser && !hasData()) {
            // Loads page 1 the first time the tab becomes visible with an empty adapter, since
            // initData itself does not fetch.
            getData(1);
        }
    }

    @Override
    public void jumpToStart() {
        super.jumpToStart();
        // Acts only when getHeaderState() returns 0. It then scrolls to the top and shows the
        // refresh header.
        if (xRecyclerView.getHeaderState() == 0) {
            xRecyclerView.scrollToPosition(0);
            xRecyclerView.setRefreshing(true);
        }
    }

    @Override
    protected boolean hasData() {
        return homeGameCellListAdapter != null ? homeGameCellListAdapter.getItemCount() > 0 : super.hasData();
    }

    @Override
    protected void getData(int page) {
        super.getData(page);
        Map<String, String> map = new HashMap<>();
        String url = "";
        if (mIntent.getType() == 5) {
            map.put("game_id", mIntent.getGameid());
            url = UrlConfig.GAME_LIVE_LIST;
        } else if (mIntent.getType() == 6) {
            map.put("game_id", mIntent.getGameid());
            map.put("tagid", mIntent.getTagid());
            url = UrlConfig.GAME_PLAYBACK_LIST;
        }
        map.put("page", "" + page);
        // Records the mode and page at send time, because mIsClearAll may change before the reply
        // comes back.
        final boolean clearAll = mIsClearAll;
        final int requestPage = page;
        RestClient.getInstance().get(url, map, new HttpHeadResponse<CommonJumpItem>
                (1, CommonJumpItem.class) {
            @Override
            public void onFailure(Exception exception) {
                if (!acceptReply(clearAll)) {
                    return;
                }
                taskNotify(null, -4001);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<CommonJumpItem> response) {
                if (!acceptReply(clearAll)) {
                    return;
                }
                // Only successful load-more replies move the stored page, since onRefresh already
                // reset it. A good reply to a page-3 request stores 3.
                if (!clearAll && response != null && response.getErrcode() == 0 && mMutiplePageDataRequst != null) {
                    mMutiplePageDataRequst.setCurPageIndex(requestPage);
                }
                taskNotify(response, 0);
            }
        });
    }

    /**
     * Example: a load-more for page 3 is in flight when the user pulls to refresh, which sets
     * mIsClearAll to true. When the page-3 reply arrives, this returns false and only closes the
     * footer, leaving the list untouched. Every other reply is accepted and sets mIsClearAll to
     * its own mode.
     */
    private boolean acceptReply(boolean clearAll) {
        if (!clearAll && mIsClearAll) {
            if (xRecyclerView != null) {
                xRecyclerView.loadMoreComplete();
            }
            return false;
        }
        mIsClearAll = clearAll;
        return true;
    }

    private void taskNotify(HttpHead<CommonJumpItem> result, int code) {
        if (xRecyclerView != null) {
            // acceptReply has just set mIsClearAll, so this closes the indicator that matches the
            // reply.
            if (mIsClearAll) {
                xRecyclerView.refreshComplete();
            } else {
                xRecyclerView.loadMoreComplete();
            }
            if (code == 0) {
                Log.i(TAG, "updateData result== " + result);
                updateData(result);
            } else {
                error(code, null);
            }
        }
    }

    private void updateData(HttpHead<CommonJumpItem> basejson) {
        int errCode = super.updateData(basejson);
        String errMsg = null;
        if (errCode != -4001 && basejson != null) {
            // Once a body is present, the server errcode replaces the base class's code.
            errCode = basejson.getErrcode();
            if (errCode == 0) {
                // A null data list is treated as the end of the list and turns off further
                // loading.
                if (basejson.getDataList() != null) {
                    List<CommonJumpItem> commonJumplist = basejson.getDataList();
                    if (commonJumplist != null) {
                        Log.i(TAG, "commonJumplist== " + commonJumplist.toString());
                        homeGameCellListAdapter.setDataList(commonJumplist, mIsClearAll);
                    }
                } else {
                    xRecyclerView.setNoMore(true);
                }
            } else {
                errMsg = basejson.getMsg();
            }
        }
        if (errCode == 0) {
            updateView();
        } else {
            error(errCode, errMsg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        mMutiplePageDataRequst = null;
    }

    @Override
    public void onRefresh() {
        // Setting this before getData makes the recorded mode a refresh, so acceptReply rejects
        // any load-more reply still pending.
        mIsClearAll = true;
        mMutiplePageDataRequst.resetCurPageIndex();
        getData(1);
        // Keeps only one pending fallback, which ends the refresh header after 20 000 ms whether
        // or not a reply arrived.
        handle.removeCallbacks(mRefreshTimeout);
        mRefreshTimeout = new Runnable() {
            @Override
            public void run() {
                if (xRecyclerView != null) {
                    xRecyclerView.refreshComplete();
                }
            }
        };
        handle.postDelayed(mRefreshTimeout, 20 * 1000);
    }

    @Override
    public void onLoadMore() {
        // Set before getData so the reply is recorded as a load-more.
        mIsClearAll = false;
        getData(mMutiplePageDataRequst.getNextPageIndex());
        // The current page advances when the reply succeeds, not when the request is sent.
        handle.removeCallbacks(mLoadMoreTimeout);
        mLoadMoreTimeout = new Runnable() {
            @Override
            public void run() {
                if (xRecyclerView != null) {
                    xRecyclerView.loadMoreComplete();
                }
            }
        };
        handle.postDelayed(mLoadMoreTimeout, 20 * 1000);

    }
}
