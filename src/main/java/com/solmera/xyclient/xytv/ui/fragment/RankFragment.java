/*
 * Shows one ranking list, for one rank type and one cycle, in a list whose pull gestures are
 * switched off. When the fragment becomes visible with an empty adapter, it posts a request
 * carrying the rank type and cycle. The response goes through taskNotify, which stops the list
 * indicators and passes success to updateData or failure to error. updateData splits the items
 * into a top-three block and a block with the rest, adds them to the adapter, then calls
 * updateView or error. The list field is set when the view is bound and cleared in onDestroy, and
 * taskNotify and the pull callbacks check it first.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.framework.view.XListView;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.adapter.RankListAdapter;
import com.solmera.xyclient.xytv.ui.bean.RankTypeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankFragment extends BaseFragment implements XListView.IXListViewListener {

    @Bind(R.id.id_stickynavlayout_innerscrollview)
    XListView mXListView;

    /**
     * Set false when a refresh or load-more starts, and set true again by every successful
     * response that carries a data list; it goes to the adapter together with the second block.
     */
    private boolean mIsClearAll = true;
    /**
     * Pending timeout tasks. Each new request of the same kind removes the previous task before
     * posting its own.
     */
    private Runnable mRefreshTimeout;
    private Runnable mLoadMoreTimeout;

    private RankListAdapter mRankListAdapter;
    private String rankType, rankCycle;
    private String rank_unit = "";
    /**
     * Created in initData, which onCreateView runs after initView; onLoadMore reads the next page
     * index from it.
     */
    private MutiplePageDataRequst mMutiplePageDataRequst;

    /**
     * Used when the system re-creates the fragment; the rank fields stay null until onCreate reads
     * them from the saved state.
     */
    public RankFragment() {

    }

    /**
     * The rank arguments are kept in these fields and saved with the fragment's state, so a
     * fragment the system re-creates asks for the same list.
     */
    @SuppressLint("ValidFragment")
    public RankFragment(String rankType, String rankCycle, String rank_unit) {
        this.rankType = rankType;
        this.rankCycle = rankCycle;
        this.rank_unit = rank_unit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fragment built without arguments takes the saved values, so a rankType set by the
        // constructor is kept. Example: after re-creation rankType is null, so all three values
        // come from the bundle.
        if (rankType == null && savedInstanceState != null) {
            rankType = savedInstanceState.getString("rank_type");
            rankCycle = savedInstanceState.getString("rank_cycle");
            rank_unit = savedInstanceState.getString("rank_unit");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("rank_type", rankType);
        outState.putString("rank_cycle", rankCycle);
        outState.putString("rank_unit", rank_unit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.ranklist_layout, container, false);
        // Binding must come before initView, which dereferences mXListView.
        ButterKnife.bind(this, mRoot);
        initView();
        initData();
        return mRoot;
    }

    @Override
    protected void initData() {
        super.initData();
        mMutiplePageDataRequst = new MutiplePageDataRequst();
    }

    @Override
    protected void initView() {
        super.initView();
        vContentView = mXListView;
        // Pulling in both directions is disabled here and again after the adapter is set, and both
        // indicators are stopped before any request goes out.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setXListViewListener(this);
        mRankListAdapter = new RankListAdapter(getActivity());

        // The unit comes from the constructor or the saved state, and both are applied before
        // onCreateView runs.
        mRankListAdapter.setRank_unit(rank_unit);
        mXListView.setAdapter(mRankListAdapter);
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);

        mXListView.stopLoadMore();
        mXListView.stopRefresh();
    }

    @Override
    public void onRefresh(View fromView, boolean isUpdateTime) {
        if (mXListView == null) {
            return;
        }
        // Marks the next response as a partial update; updateData sets the flag back to true.
        mIsClearAll = false;
        // With isUpdateTime true, nothing is requested and no timeout is posted.
        if (!isUpdateTime) {
            getData(1);
            handle.removeCallbacks(mRefreshTimeout);
            mRefreshTimeout = new Runnable() {
                @Override
                public void run() {
                    if (mXListView != null) {
                        mXListView.stopRefresh();
                    }
                }
            };
            // If no response arrives within 20 * 1000 ms, that is 20 seconds, the refresh
            // indicator is stopped anyway. The null check covers a view unbound in the meantime.
            handle.postDelayed(mRefreshTimeout, 20 * 1000);
        }
    }

    @Override
    public void onLoadMore(View fromView) {
        if (mXListView == null) {
            return;
        }
        mIsClearAll = false;
        // The index from mMutiplePageDataRequst is passed to getData, which hands it to the base
        // class; the request map itself carries only the rank type and the cycle.
        getData(mMutiplePageDataRequst.getNextPageIndex());
        handle.removeCallbacks(mLoadMoreTimeout);
        mLoadMoreTimeout = new Runnable() {
            @Override
            public void run() {
                if (mXListView != null) {
                    mXListView.stopLoadMore();
                }
            }
        };
        // Same 20 second limit as a refresh, here for the load-more indicator.
        handle.postDelayed(mLoadMoreTimeout, 20 * 1000);
    }


    @Override
    public void setFragmentVisible(boolean fromResume, boolean isVisibleToUser) {
        super.setFragmentVisible(fromResume, isVisibleToUser);
        // Loads page 1 only while the adapter is empty, so once rows exist, later visibility
        // changes send nothing.
        if (isVisibleToUser && !hasData()) {
            getData(1);
        }
    }

    @Override
    protected void getData(int page) {
        super.getData(page);
        // The values are the ones given at construction or restored in onCreate.
        Map<String, String> map = new HashMap<String, String>();
        map.put("rank_type", rankType);
        map.put("cycle_type", rankCycle);
        // Success is reported with code 0, and any exception with -4001, which taskNotify sends on
        // to error.
        RestClient.getInstance().post(UrlConfig.RANK_LIST, map, new HttpHeadResponse<RankItem>(1, RankItem.class) {
            @Override
            public void onSuccess(int statusCode, HttpHead<RankItem> httpHead) {
                taskNotify(httpHead, 0);
            }

            @Override
            public void onFailure(Exception exception) {
                taskNotify(null, -4001);
            }
        });
    }

    public void taskNotify(final HttpHead<RankItem> result,
                           int code) {
        // mXListView is null after ButterKnife.unbind in onDestroy, so a response that arrives
        // later is dropped.
        if (mXListView == null) {
            return;
        }
        // Both indicators are stopped whichever request finished, because this one handler serves
        // refresh, load-more and the first load.
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        if (code == 0) {
            updateData(result);
        } else {
            error(code, null);
        }
    }

    private void updateData(HttpHead<RankItem> basejson) {
        // err is the base class's result. When basejson is null and err is not -4001, that value
        // is kept and decides between error and updateView below.
        int err = super.updateData(basejson);
        String errMsg = null;
        if (err != -4001 && basejson != null) {
            if (basejson.getErrcode() == 0) {
                if (basejson.getDataList() != null) {
                    // Set true before any block is added, so on every successful update the
                    // adapter receives true with the rest-of-list block.
                    mIsClearAll = true;
                    List<RankItem> rankList = basejson.getDataList();
                    if (rankList != null) {
                        Log.i(TAG, "updateData:" + rankList.toString());
                        // Example: 5 items give a type 0 block with items 0 to 2, added with
                        // false, then a type 1 block with items 3 and 4, added with true. 2 items
                        // give a single type 0 block holding both. An empty list adds nothing and
                        // still counts as success.
                        int size = rankList.size();
                        if (size > 3) {//目前需求两种类型的样式，1，2,3名排名的为第一种，其他都是第二种
                            RankTypeItem rankTypeTop3Item = new RankTypeItem();
                            rankTypeTop3Item.setType(0);
                            rankTypeTop3Item.setAllList(rankList.subList(0, 3));
                            mRankListAdapter.addData(rankTypeTop3Item, false);
                            RankTypeItem rankTypeOtherItem = new RankTypeItem();
                            rankTypeOtherItem.setType(1);
                            rankTypeOtherItem.setAllList(rankList.subList(3, rankList.size()));
                            mRankListAdapter.addData(rankTypeOtherItem, mIsClearAll);
                        } else if (size > 0) {
                            RankTypeItem rankTypeItem = new RankTypeItem();
                            rankTypeItem.setType(0);
                            rankTypeItem.setAllList(rankList);
                            mRankListAdapter.addData(rankTypeItem, false);
                        }
                    } else {
                        RankTypeItem rankTypeItem = new RankTypeItem();
                        rankTypeItem.setType(1);
                        rankTypeItem.setAllList(rankList);
                        mRankListAdapter.addData(rankTypeItem, mIsClearAll);
                    }
                }
                // Reached with errcode 0 even when the data list is null, so updateView runs with
                // nothing added.
                err = 0;
            } else {
                // A server error passes its own message and code to error.
                errMsg = basejson.getMsg();
                err = basejson.getErrcode();
            }
        }

        if (err != 0) {
            error(err, errMsg);
        } else {
            updateView();
        }
    }

    @Override
    protected boolean hasData() {
        // Before initView creates the adapter, the base class decides; afterwards any row counts
        // as data.
        if (mRankListAdapter != null) {
            return mRankListAdapter.getCount() > 0;
        }
        return super.hasData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears mXListView, which the callbacks above check before they touch the list.
        ButterKnife.unbind(this);
    }

    @Override
    protected String getFeedBackShowMsg(int errCode) {
        String txt = "";
        // errCode 0 with an empty adapter shows the empty-rank tip, errCode 0 with rows gives an
        // empty string, and any other code uses the base class text.
        if (errCode == 0) {
            boolean hasData = hasData();
            if (!hasData) {
                txt = getText(R.string.rank_tip_empty).toString();
            }
        } else {
            txt = super.getFeedBackShowMsg(errCode);
        }
        return txt;
    }
}
