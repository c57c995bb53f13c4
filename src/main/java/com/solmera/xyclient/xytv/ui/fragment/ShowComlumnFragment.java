/*
 * Shows one show's sub-columns in a pull-to-refresh XRecyclerView, with an image slider placed
 * above the list as a header. getData posts the show_id to the server, and updateData parses the
 * reply into a list of modules plus an optional room anchor, then hands both to the adapter. When
 * refreshAll is set, a runnable is queued after the list is filled to build the slider from the
 * adapter's slider column; this happens at most once per fragment. EventBus events whose uid
 * matches the current anchor reload the list without touching the slider.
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
import com.alibaba.fastjson.JSONObject;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.RefreshEvent;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HomeHotAd;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowItem;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowShare;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowSubColumn;
import com.solmera.xyclient.xytv.ui.adapter.SubColumnRecyclerAdapter;
import com.solmera.xyclient.xytv.ui.view.SpaceItemDecoration;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowComlumnFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @Bind(R.id.id_column_list)
    XRecyclerView mRecyclerView;

    private LinearLayoutManager lm;

    private String show_uid;

    private Runnable runableUpdateSlider;

    /**
     * Only when this is true does a successful reply queue the slider build; both event handlers
     * clear it before reloading.
     */
    private boolean refreshAll = true; //是否需要更新热推场次

    SliderLayout mSliderLayout;

    private SubColumnRecyclerAdapter mSubColumnAdapter;

    /**
     * Set once the slider has been filled, so updateHotSlider never adds the slides a second time;
     * it also decides whether onPause and onResume stop and start auto-cycling.
     */
    private boolean hasHotSlider = false;

    //当前秀场房间用户信息
    private Anchor mAnchor;


    public ShowComlumnFragment() {
        super();
    }


    /**
     * The uid kept here is sent as the show_id parameter on every request from getData.
     */
    @SuppressLint("ValidFragment")
    public ShowComlumnFragment(String show_uid) {
        super();
        this.show_uid = show_uid;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_comlumn, container, false);
        // Binding has to come before initView and initData, because both of them use
        // mRecyclerView.
        ButterKnife.bind(ShowComlumnFragment.this, mRoot);
        initView();
        initData();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return mRoot;
    }


    @Override
    protected void initView() {
        super.initView();
        vContentView = mRecyclerView;
        vContentView.setVisibility(View.GONE);
        Utils.initXRecyclerView(mRecyclerView);
        mRecyclerView.setLoadingListener(this);
        // A request carries no page, so only pull-to-refresh is enabled and onLoadMore stays
        // empty.
        mRecyclerView.setLoadingMoreEnabled(false);
        lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.home_list_com_space);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

        // mRoot is passed only to resolve the layout params; the view is not attached to it, and
        // addHeaderView then places it above the list items.
        View sliderHeader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_column_slider, (ViewGroup) mRoot, false);
        mSliderLayout = (SliderLayout) sliderHeader.findViewById(R.id.id_column_slider);
        mRecyclerView.addHeaderView(sliderHeader);
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
    }


    @Override
    protected void initData() {
        super.initData();
        mSubColumnAdapter = new SubColumnRecyclerAdapter();
        mRecyclerView.setAdapter(mSubColumnAdapter);

        runableUpdateSlider = new Runnable() {

            @Override
            public void run() {
                // The adapter is checked again because the runnable runs later on the handler and
                // not at the moment it is posted.
                if (mSubColumnAdapter != null)  //数据是否返回需要判断是否有Adapter
                    updateHotSlider();
            }
        };
    }


    @Override
    public void setFragmentVisible(boolean fromResume, boolean isVisibleToUser) {
        super.setFragmentVisible(fromResume, isVisibleToUser);
        // mRoot is null until onCreateView has run, so a visibility change before then triggers no
        // request. Once it exists, a full reload starts only while the adapter holds no data.
        if (isVisibleToUser && mRoot != null) {
            if (!hasData()) {
                refreshAll = true;
                getData(0);
            }
        }
    }


    @Override
    protected boolean hasData() {
        // When an adapter exists, emptiness is judged by the list it holds rather than by the base
        // class.
        if (mSubColumnAdapter != null)
            return mSubColumnAdapter.hasData();
        return super.hasData();
    }


    @Override
    public void jumpToStart() {
        super.jumpToStart();
        // The scroll to the top and the refresh spinner happen only while the header reports state
        // 0.
        if (mRecyclerView.getHeaderState() == 0) {
            lm.scrollToPosition(0);
            mRecyclerView.setRefreshing(true);
        }
    }

    @Override
    protected void getData(int page) {
        super.getData(page);
        Map<String, String> params = new HashMap<String, String>();
        // The page argument goes to super only; the request is the same for every page.
        params.put("show_id", show_uid);
        RestClient.getInstance().post(UrlConfig.SHOW_SUBJECT, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                Log.i(TAG, "onFailure");
                // unbind in onDestroy sets mRecyclerView to null, so a reply that arrives after
                // that point changes nothing.
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
                    // Network failures are reported with code -1000. In onSuccess, an exception
                    // thrown while parsing is reported as -2001.
                    error(-1000, null);
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {

                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();

                    try {
                        Log.i(TAG, "arg2:" + arg2);
                        updateData(arg2, false);
                    } catch (Exception e) {
                        error(-2001, null);
                    }
                }

            }
        });
    }

    protected int updateData(String data, boolean isFromlocalCache) {
        // If the base check returns -4001, parsing is skipped and that code falls through to the
        // error report.
        int errCode = super.updateData(data);
        String errMsg = null;
        if (errCode != -4001) {
            HttpHead basejson;
            try {
                basejson = JSON.parseObject(data, HttpHead.class);
                if (basejson != null) {

                    // An errcode of 0 means success. The data field is turned back into a string
                    // and parsed as an object that holds a "modules" array and an optional "room".
                    if (basejson.getErrcode() == 0) {
                        errCode = 0;

                        JSONObject columnObject = JSONObject.parseObject(String.valueOf(basejson.getData()));
                        if (columnObject != null) {
                            List<ShowSubColumn> subColumnList = JSON.parseArray(columnObject.getString("modules"), ShowSubColumn.class);

                            // If "room" is missing, the anchor from an earlier reply is kept, so
                            // the event handlers still match against it.
                            if (columnObject.containsKey("room"))
                                mAnchor = JSON.parseObject(columnObject.getString("room"), Anchor.class);

                            // Both branches replace the list. For example, after a UserManageEvent
                            // sets refreshAll to false, the modules are swapped but no slider
                            // build is queued.
                            if (subColumnList != null && mSubColumnAdapter != null) {
                                if (refreshAll) {
                                    mSubColumnAdapter.setDataList(subColumnList, mAnchor);
                                    handle.post(runableUpdateSlider);
                                } else
                                    mSubColumnAdapter.setDataList(subColumnList, mAnchor);
                            }
                        }

                    } else {
                        errMsg = basejson.getMsg();
                        errCode = basejson.getErrcode();
                    }
                }
            } catch (Exception e) {
                errCode = -2001;
            }
        }

        // Failures are reported through error only for replies that did not come from the local
        // cache. Cache failures just return their code.
        if (errCode == 0) {
            updateView();

        } else if (!isFromlocalCache)
            error(errCode, errMsg);

        return errCode;
    }

    private void updateHotSlider() {
        // Once the slider has been built, later full refreshes never rebuild it.
        if (mSubColumnAdapter == null || hasHotSlider)
            return;
        ShowSubColumn columnItem = mSubColumnAdapter.getColumnSlider();
        // When the adapter has no slider column, the header is hidden.
        if (columnItem == null) {
            mSliderLayout.setVisibility(View.GONE);

        } else {
            // The flag is set before the slides are added, so even an exception partway through
            // the loop counts as built.
            hasHotSlider = true;
            try {
                List<ShowItem> slideItem = columnItem.getList();
                for (int i = 0; slideItem != null && i < slideItem.size(); i++) {
                    Log.i(TAG, "hslideItem:" + slideItem.get(i).toString());
                    TextSliderView textSliderView = new TextSliderView(getActivity());
                    textSliderView.description(slideItem.get(i).getTitle())
                            .setOnSliderClickListener(new HSliderListener(slideItem.get(i))).setScaleType(BaseSliderView.ScaleType.CenterCrop);

                    // An item with an empty cover falls back to the default cover drawable.
                    if (!StringUtils.isEmpty(slideItem.get(i).getCover()))  //显示Slider
                        textSliderView.image("" + slideItem.get(i).getCover());
                    else
                        textSliderView.image(R.drawable.cover_default);
                    mSliderLayout.addSlider(textSliderView);
                }
                mSliderLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }

        }
    }


    /**
     * Each slide gets its own listener that holds its item. A click converts the item to a
     * HomeHotAd and opens it through ToActivity.
     */
    class HSliderListener implements BaseSliderView.OnSliderClickListener {

        private ShowItem item;

        public HSliderListener(ShowItem item) {
            this.item = item;
        }

        @Override
        public void onSliderClick(BaseSliderView slider) {
            Log.d(TAG, "" + item);
            HomeHotAd homeHotAd = getHomeHotAd(item);
            ToActivity.toActivityFromAd(ShowComlumnFragment.this.getActivity(), homeHotAd);
        }
    }


    /**
     * Copies type, title, cover, link and id onto a new HomeHotAd. The share link is set only when
     * share is a non-empty string that does not start with "["; a value like "[]" is skipped and
     * adsharelink stays unset.
     */
    public static HomeHotAd getHomeHotAd(ShowItem mShowItem) {

        HomeHotAd mHomeHotAd = new HomeHotAd();
        mHomeHotAd.setType(mShowItem.getType());
        mHomeHotAd.setTitle(mShowItem.getTitle());
        mHomeHotAd.setCover(mShowItem.getCover());
        mHomeHotAd.setAdlink(mShowItem.getLink());

        if (!StringUtils.isEmpty(mShowItem.getShare()) && !mShowItem.getShare().startsWith("["))   //防止share 为[]
        {
            ShowShare showShare = JSON.parseObject(mShowItem.getShare(), ShowShare.class);
            if (showShare != null)
                mHomeHotAd.setAdsharelink(showShare.getUrl());
        }

        mHomeHotAd.setAdid(mShowItem.getId());


        return mHomeHotAd;
    }


    public void onEventMainThread(UserManageEvent ev) {
        // Acts only when the event's uid is non-empty and equals the current anchor's uid. It
        // shows the event message for 1500 ms and reloads the list, leaving the slider as it is.
        if (ev != null && !StringUtils.isEmpty(ev.getUid()) && mAnchor != null && StringUtils.aEqualsb(mAnchor.getUid(), ev.getUid())) {
            //关注之后刷新数据
            showTopFloatView(true, ev.getMsg(), 1500);
            refreshAll = false;
            getData(0);
        }
    }

    public void onEventMainThread(RefreshEvent ev) {
        // Works like the follow handler, but also requires getMsg() to be 0 and shows no message.
        if (ev != null && ev.getMsg() == 0 && !StringUtils.isEmpty(ev.getUid()) && mAnchor != null && StringUtils.aEqualsb(mAnchor.getUid(), ev.getUid())) {
            refreshAll = false;
            getData(0);
        }
    }

    @Override
    public void onRefresh() {
        //1.加载最新数据2.加载服务器更新热推

        refreshAll = true;
        getData(0);

        // If no reply arrives within 20 seconds, this ends the refresh spinner. The null check
        // covers a fragment whose views were already unbound.
        Utils.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete();
            }
        }, 20000L);
    }


    @Override
    public void onLoadMore() {

    }


    @Override
    public void onPause() {
        super.onPause();

        // Auto-cycling is stopped here and restarted in onResume only after slides exist.
        if (hasHotSlider)
            mSliderLayout.stopAutoCycle();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (hasHotSlider)
            mSliderLayout.startAutoCycle();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending slider runnable keeps it from running on a destroyed fragment.
        if (handle != null && runableUpdateSlider != null)
            handle.removeCallbacks(runableUpdateSlider);
        runableUpdateSlider = null;

        // unbind clears mRecyclerView, which the HTTP callbacks and the delayed runnable check
        // before touching it.
        ButterKnife.unbind(ShowComlumnFragment.this);
        EventBus.getDefault().unregister(this);
    }

}
