/*
 * Shows a home tab made of a banner carousel header above a two-span grid list, filled by network
 * requests and supporting pull-to-refresh and load-more. getData starts two separate requests: one
 * for banners and one for page 1 of the list. Later pages come only from onLoadMore. Each refresh
 * or load-more posts a 20-second fallback runnable on the shared handle that ends the spinner, and
 * the matching response removes it. onDestroy clears pending runnables before unbinding views, so
 * the list callbacks, which check mXRecyclerView for null, return early after teardown.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadMarkResponse;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.adapter.HomeBannerLoopAdapter;
import com.solmera.xyclient.xytv.ui.adapter.HomeGameCellListAdapter;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeKaiheiFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @Bind(R.id.id_home_game_list)
    XRecyclerView mXRecyclerView;
    private RollPagerView mSlider;
    private HomeBannerLoopAdapter bannerLoopAdapter;
    private HomeGameCellListAdapter gameRecyclerAdapter;
    /**
     * Last list page loaded successfully. It only changes when a response carries items, so a
     * failed load-more retries the same page.
     */
    private int currPage = 1;
    /**
     * Lives inside the header, so it scrolls with the banner and shows when the list adapter holds
     * no items.
     */
    View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.home_kaihei_layout, container, false);
        ButterKnife.bind(this, mRoot);
        initView();
        return mRoot;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        super.initView();
        vContentView = mXRecyclerView;
        // The layout has two spans per row, but the lookup below gives every position after 0 both
        // spans, so those items each fill a whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                LogPrint.d(TAG, "getSpanSize:" + position);
                // Position 0 takes one span, so it occupies half a row; every other position
                // returns 2 and takes the full width.
                if (position == 0)//判断是否是headview，如果是返回1
                {
                    return 1;
                } else {
                    return 2;
                }
            }

        });
        mXRecyclerView.setLayoutManager(layoutManager);
        Utils.initXRecyclerView(mXRecyclerView);
        // Load-more stays off until a refresh returns a non-empty page, which turns it on in the
        // list callback.
        mXRecyclerView.setLoadingMoreEnabled(false);
        View mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_kaihei_header, mXRecyclerView, false);
        mSlider = (RollPagerView) mHeaderView.findViewById(R.id.id_home_game_slider);
        bannerLoopAdapter = new HomeBannerLoopAdapter(getContext(), mSlider);
        mSlider.setAdapter(bannerLoopAdapter);
        mSlider.setHintView(new ColorPointHintView(getContext(), getResources().getColor(R.color.white), getResources().getColor(R.color.home_game_slider_unselected)));
        emptyView = mHeaderView.findViewById(R.id.layout_list_empty);
        // The banner and empty view are added as a header, so they scroll with the list instead of
        // sitting above it.
        mXRecyclerView.addHeaderView(mHeaderView);
        gameRecyclerAdapter = new HomeGameCellListAdapter(2, 1);
        mXRecyclerView.setAdapter(gameRecyclerAdapter);
        mXRecyclerView.setLoadingListener(this);
    }

    @Override
    public void setFragmentVisible(boolean fromResume, boolean isVisibleToUser) {
        super.setFragmentVisible(fromResume, isVisibleToUser);
        // Loads only the first time the tab becomes visible with nothing to show; returning to a
        // populated tab keeps its current content.
        if (isVisibleToUser && !hasData()) {
            getData(0);
        }
    }

    @Override
    public void jumpToStart() {
        super.jumpToStart();
        // Refresh is only started when the header state is 0, so a refresh already in progress is
        // not triggered twice.
        if (mXRecyclerView.getHeaderState() == 0) {
            mXRecyclerView.scrollToPosition(0);
            mXRecyclerView.setRefreshing(true);
        }
    }

    @Override
    protected void getData(int offset) {
        // The offset is only passed on to the base class; the banner and list requests here ignore
        // it and always reload from the start.
        super.getData(offset);
        getBannerData();
        getPvpListData(true);
    }

    private void getBannerData() {
        RestClient.getInstance().get(UrlConfig.MAIN_GAME_BANNER_URL, null, new HttpHeadResponse<Anchor>(1,
                Anchor.class) {
            @Override
            public void onFailure(Exception e) {
                // A failure is reported with one of two codes, chosen by whether the network is
                // unavailable at that moment.
                if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
                    error(-1001, null);
                } else {
                    LogPrint.i(TAG, "getMultipleData  onFailure");
                    error(-1000, null);
                }
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<Anchor> baseJson) {
                if (baseJson == null) {
                    error(-1001, null);
                    return;
                }
                int errcode = baseJson.getErrcode();
                String msg = baseJson.getMsg();
                if (errcode == 0) {
                    List<Anchor> modelSliderList = baseJson.getDataList();

                    // A null list hides the slider entirely rather than leaving an empty carousel;
                    // an errcode other than 0 is passed on to error unchanged.
                    if (modelSliderList != null) {
                        bannerLoopAdapter.updateList(modelSliderList);
                        showView(mSlider, true);
                    } else {
                        showView(mSlider, false);
                    }
                    updateView();
                } else {
                    error(errcode, msg);
                }
            }
        });
    }

    /**
     * 获取PVP比赛数据
     *
     * @param refresh 是否刷新
     */
    private void getPvpListData(boolean refresh) {
        // The requested page is derived, while currPage is only stored on success. For example,
        // with currPage 3, a load-more asks for page 4 and a refresh asks for page 1.
        int page = currPage;
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        LogPrint.d(TAG, "getPvpListData: currPage = " + currPage);
        Map<String, String> map = new HashMap<>();
        map.put("game_id", String.valueOf(1));
        map.put("page", String.valueOf(page));
        // The refresh flag travels with the callback as its mark, so the response handlers can
        // tell which spinner to stop and whether to replace or append items.
        RestClient.getInstance().get(UrlConfig.KAIHEI_LIST_URL, map, new HttpHeadMarkResponse<Boolean, CommonJumpItem>(refresh, 1, CommonJumpItem.class) {
            @Override
            public void onFailure(Exception e) {
                if (mXRecyclerView == null) {
                    return;
                }
                // The matching timeout runnable is removed before the spinner is completed, so it
                // cannot fire later on a finished operation.
                if (getMark()) {
                    if (refreshRunable != null) {
                        handle.removeCallbacks(refreshRunable);
                    }
                    mXRecyclerView.refreshComplete();
                } else {
                    if (loadMoreRunable != null) {
                        handle.removeCallbacks(loadMoreRunable);
                    }
                    mXRecyclerView.loadMoreComplete();
                }
                if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
                    error(-1001, null);
                } else {
                    LogPrint.i(TAG, "getMultipleData  onFailure");
                    error(-1000, null);
                }
                // Even on failure, the empty view follows the adapter's current contents, so items
                // already shown stay visible without the empty view.
                if (gameRecyclerAdapter.getItemCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<CommonJumpItem> basejson) {
                if (mXRecyclerView == null) {
                    return;
                }
                LogPrint.i(TAG, "getPvpListData responseString = " + basejson);
                boolean refresh = getMark();
                if (refresh) {
                    if (refreshRunable != null) {
                        handle.removeCallbacks(refreshRunable);
                    }
                    mXRecyclerView.refreshComplete();
                } else {
                    if (loadMoreRunable != null) {
                        handle.removeCallbacks(loadMoreRunable);
                    }
                    mXRecyclerView.loadMoreComplete();
                }
                if (basejson != null) {
                    int errcode = basejson.getErrcode();
                    String msg = basejson.getMsg();
                    if (errcode == 0) {
                        List<CommonJumpItem> listCommonJumpItem = basejson.getDataList();
                        // A non-empty page moves currPage: a refresh resets it to 1 and re-enables
                        // load-more, and a load-more advances it by one to the page just fetched.
                        if (listCommonJumpItem != null && listCommonJumpItem.size() > 0) {
                            if (refresh) {
                                currPage = 1;
                                mXRecyclerView.setLoadingMoreEnabled(true);
                            } else {
                                currPage++;
                            }
                            mXRecyclerView.setNoMore(false);
                            // The refresh flag tells the adapter whether to replace the existing
                            // items or append to them.
                            gameRecyclerAdapter.addData(listCommonJumpItem, false, refresh);
                        } else {
                            // An empty page ends paging. Only a refresh also clears the adapter,
                            // so an empty load-more keeps the items already shown.
                            mXRecyclerView.setLoadingMoreEnabled(false);
                            mXRecyclerView.setNoMore(true);
                            if (refresh) {
                                gameRecyclerAdapter.clear();
                            }
                        }
                        if (gameRecyclerAdapter.getItemCount() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        updateView();
                    } else {
                        error(errcode, msg);
                    }
                }
            }
        });
    }

    @Override
    protected boolean hasData() {
        if (gameRecyclerAdapter != null && bannerLoopAdapter != null) {
            // The tab counts as loaded if either the grid list or the banner has content, so a
            // banner alone stops setFragmentVisible from reloading.
            return gameRecyclerAdapter.getItemCount() > 0 || bannerLoopAdapter.getRealCount() > 0;
        } else {
            return super.hasData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message on the handle, including both
        // 20-second fallbacks, before the views are unbound.
        handle.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // This reloads both the banner and page 1 of the list; the runnable below is the fallback
        // if no list response arrives.
        getData(0);
        if (refreshRunable == null) {
            refreshRunable = new Runnable() {
                @Override
                public void run() {
                    mXRecyclerView.refreshComplete();
                }
            };
        }
        // After 20000 ms the refresh spinner is forced closed. A list response cancels this, but a
        // banner response does not.
        handle.postDelayed(refreshRunable, 20000);
    }

    private Runnable refreshRunable;

    @Override
    public void onLoadMore() {
        // The next page number is worked out inside getPvpListData from currPage; this method only
        // adds the 20-second fallback.
        getPvpListData(false);
        if (loadMoreRunable == null) {
            loadMoreRunable = new Runnable() {
                @Override
                public void run() {
                    mXRecyclerView.loadMoreComplete();
                }
            };
        }
        // The load-more spinner is closed after 20000 ms unless a list response removes this
        // runnable first.
        handle.postDelayed(loadMoreRunable, 20000);
    }

    /**
     * This runnable is created once on the first load-more and reused for later ones, like
     * refreshRunable.
     */
    private Runnable loadMoreRunable;
}
