/*
 * Shows a paged list of anchors that match a search keyword, and opens a user's center screen when
 * one is tapped. The keyword arrives in the fragment arguments. getData posts it with a page
 * number and a page size of 10, and each reply goes through taskNotify into updateData, which
 * hands the parsed list to the adapter and sets the list's footer state. Pull-to-refresh and
 * load-more set mIsClearAll and mIsRefresh before fetching, and addData receives those flags with
 * the data. mMutiplePageDataRequst keeps the page index the server last reported, and load-more
 * uses it to choose the next page.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.callback.RecyclerItemClickListener;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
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

public class SearchResultFragment extends BaseFragment implements RecyclerItemClickListener<Anchor>, XRecyclerView.LoadingListener {

    /**
     * Page numbers start at 1, and onRefresh, initData and setFragmentVisible all request this
     * page.
     */
    private static final int FIRST_PAGE_INDEX = 1;
    private static final int PAGE_SIZE = 10;
    private String keyWord = "";
    @Bind(R.id.id_search_fragment_lists)
    XRecyclerView mRecyclerView;
    private UserListCommonAdapter mUserListCommonAdapter;
    private MutiplePageDataRequst mMutiplePageDataRequst;
    /**
     * Both flags are read only when a reply reaches addData, so they must be set before getData is
     * called.
     */
    private boolean mIsClearAll = true;
    private boolean mIsRefresh = false;
    /**
     * Pending fallback runnables are kept so that a newer refresh or load-more can cancel the
     * previous one on handle.
     */
    private Runnable mRefreshTimeout;
    private Runnable mLoadMoreTimeout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one newInstance writes, and the keyword stays empty when it
            // is missing.
            keyWord = bundle.getString("xy_search_key", "");
            Log.i(TAG, "keyWord== " + keyWord);
        }
    }

    /**
     * 新建实例
     *
     * @param keyWord
     */
    public static SearchResultFragment newInstance(String keyWord) {
        Bundle bundle = new Bundle();
        SearchResultFragment fragment = new SearchResultFragment();
        bundle.putString("xy_search_key", keyWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_search, null);
        // Binding has to happen before initView and initData, because both use mRecyclerView.
        ButterKnife.bind(this, mRoot);
        initView();
        initData();
        return mRoot;
    }

    @Override
    protected void initData() {
        super.initData();
        mUserListCommonAdapter = new UserListCommonAdapter(4);
        mUserListCommonAdapter.setRecyclerItemClickListener(this);
        mRecyclerView.setAdapter(mUserListCommonAdapter);
        mMutiplePageDataRequst = new MutiplePageDataRequst();
        // Only an empty adapter triggers the first-page fetch here. setFragmentVisible makes the
        // same check through hasData, so whichever runs first with no items sends the request.
        if (mRoot != null && mUserListCommonAdapter != null) {
            if (mUserListCommonAdapter.getItemCount() == 0) {
                getData(FIRST_PAGE_INDEX);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        vContentView = mRecyclerView;
        // Makes this fragment receive onRefresh and onLoadMore from the list.
        mRecyclerView.setLoadingListener(this);
        Utils.initXRecyclerView(mRecyclerView);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setFragmentVisible(boolean fromResume,
                                   boolean isVisibleToUser) {
        super.setFragmentVisible(fromResume, isVisibleToUser);
        if (isVisibleToUser && !hasData()) {
            getData(SearchResultFragment.FIRST_PAGE_INDEX);
        }
    }

    @Override
    public void onItemClickListener(View view, int position, Anchor item) {
        // Copies uid, head and nickname from the tapped anchor into a new UserInfo for the user
        // center screen, and ignores a null item.
        if (item != null) {
            Log.d(TAG, "onItemClickListener:" + item.toString());
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(item.getUid());
            userInfo.setHead(item.getHead());
            userInfo.setNickname(item.getNickname());
            ToActivity.toUserCenterActivity(getContext(), userInfo);
        }
    }

    @Override
    protected void getData(int pindex) {
        // Every value is sent as a string, so page 2 for keyword foo posts page=2, psize=10,
        // keyword=foo.
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + pindex);
        map.put("psize", "" + PAGE_SIZE);
        map.put("keyword", "" + keyWord);
        RestClient.getInstance().post(UrlConfig.SEARCH_ANCHOR_URL, map, new HttpHeadResponse<PageHead>(PageHead.class) {
            @Override
            public void onFailure(Exception exception) {
                // A failed request skips updateData and reaches error with code -4001.
                taskNotify(null, -4001);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<PageHead> response) {
                taskNotify(response, 0);
            }
        });
    }

    /**
     * Ends the refresh header for every reply, load-more replies included. Nothing runs once
     * unbind has cleared mRecyclerView.
     */
    private void taskNotify(HttpHead<PageHead> result, int code) {
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
            if (code == 0) {
                updateData(result);
            } else {
                error(code, null);
            }
        }

    }

    /**
     * The list is used only when the base code is not -4001, the server errcode is 0 and data is
     * present. A nonzero server errcode replaces err, and its message goes to error.
     */
    protected void updateData(HttpHead<PageHead> basejson) {
        int err = super.updateData(basejson);
        String errMsg = null;
        if (err != -4001 && basejson != null) {
            if (basejson.getErrcode() == 0) { // 服务器成功
                PageHead pageItem = basejson.getData();
                if (pageItem != null) {
                    // With pnum 3, a reply for pindex 3 calls setNoMore(true) while pindex 2 only
                    // ends the load-more footer. A pnum of 0 skips both paging and the list.
                    if (pageItem.getPnum() > 0) {
                        // onLoadMore asks for the next page relative to this stored index.
                        mMutiplePageDataRequst.setCurPageIndex(pageItem
                                .getPindex());
                        if (pageItem.getPnum() == pageItem.getPindex()) {// 已经加载到最后一页
                            mRecyclerView.setNoMore(true);

                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        // The page's list arrives as a JSON string and is parsed into Anchor
                        // objects.
                        List<Anchor> anchorlist = JSON.parseArray(pageItem.getList(), Anchor.class);
                        if (anchorlist != null) {
                            mUserListCommonAdapter.addData(anchorlist, mIsClearAll, mIsRefresh);
                        }
                    }
                    // This counts as success even when pnum was 0 or parsing gave null. When the
                    // data is null, err keeps the base class's code.
                    err = 0;
                }
            } else {
                errMsg = basejson.getMsg();
                err = basejson.getErrcode();
            }
        }

        if (err == 0) {
            updateView();
        } else {
            error(err, errMsg);
        }

    }

    @Override
    protected boolean hasData() {
        // Until initData creates the adapter, the base class decides.
        return mUserListCommonAdapter != null ? mUserListCommonAdapter.getItemCount() > 0 : super.hasData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The generated binder nulls mRecyclerView here, so later replies and timeout runnables
        // find it null and do nothing.
        ButterKnife.unbind(this);
        mMutiplePageDataRequst = null;
    }

    @Override
    protected String getFeedBackShowMsg(int errCode) {
        // Code 0 with an empty adapter means the search found nothing, so the search tip text is
        // shown. When results exist, the message is empty.
        if (errCode == 0) {
            boolean hasData = hasData();
            return hasData ? "" : getText(R.string.search_result_tip).toString();
        }
        return super.getFeedBackShowMsg(errCode);
    }

    @Override
    public void onRefresh() {
        // A refresh here keeps mIsClearAll false and marks the reply as a refresh for addData.
        mIsClearAll = false;
        mIsRefresh = true;
        getData(FIRST_PAGE_INDEX);
        // Fallback that stops the refresh header after 20 000 ms. A newer refresh replaces it, but
        // it still fires when a reply already came.
        handle.removeCallbacks(mRefreshTimeout);
        mRefreshTimeout = new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
                }
            }
        };
        handle.postDelayed(mRefreshTimeout, 20 * 1000);
    }

    @Override
    public void onLoadMore() {
        mIsClearAll = false;
        // Both flags false tell addData that the reply is a further page.
        mIsRefresh = false;
        // The page index comes from mMutiplePageDataRequst, which updateData sets from the
        // server's pindex.
        getData(mMutiplePageDataRequst.getNextPageIndex());

        // Same 20 000 ms fallback as onRefresh, but it ends the load-more footer instead of the
        // header.
        handle.removeCallbacks(mLoadMoreTimeout);
        mLoadMoreTimeout = new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.loadMoreComplete();
                }
            }
        };
        handle.postDelayed(mLoadMoreTimeout, 20 * 1000);
    }
}
