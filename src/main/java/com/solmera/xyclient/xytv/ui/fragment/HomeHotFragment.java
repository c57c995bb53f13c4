/*
 * Shows the home hot page as a rolling banner header above a paged XRecyclerView list, filled by
 * two GET requests that go out together on each load or pull-to-refresh. Banner JSON goes straight
 * into the banner adapter. List JSON is stored in a PageMemCache and handed to the list adapter
 * one page at a time by runableLoadList, which also serves load-more. While the fragment is shown
 * and resumed, runableUpdateList re-posts itself every REFRESH_TIME to fetch live figures for rows
 * around the first visible item and patch them in place.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.jcodecraeer.xrecyclerview.BaseRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.PageMemCache;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.adapter.HomeBannerLoopAdapter;
import com.solmera.xyclient.xytv.ui.adapter.HomeHotRecyclerViewAdapter;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the list's LoadingListener in initView, so pull-to-refresh calls onRefresh and
 * reaching the end calls onLoadMore.
 */
public class HomeHotFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    @Bind(R.id.id_home_hot_list) XRecyclerView mRecyclerView;
    private HomeHotRecyclerViewAdapter mHomeHotRecyclerViewAdapter;
    /**
     * Kept so that onRefresh can cancel the previous fallback before posting a new one.
     */
    private Runnable mRefreshTimeout;

    //轮播
    private RollPagerView mSlider;
    private HomeBannerLoopAdapter bannerLoopAdapter;

    /**
     * Holds the whole parsed list from the last list response; runableLoadList reads it page by
     * page.
     */
    private PageMemCache<CommonJumpItem> mPageCache;

    private Runnable runableLoadList;
    /**
     * Periodic live-data update, started or restarted by setFragmentVisible, onResume and each
     * list response, and cancelled by hiding or pausing.
     */
    private Runnable runableUpdateList;

    /**
     * Delay passed to postDelayed between periodic updates: 50 * 1000 = 50000.
     */
    private int REFRESH_TIME=50*1000;

    /**
     * Request kinds passed through getMultipleData into updateData to pick which parser and
     * adapter handle a response.
     */
    private int type_banner=1;//banner列表
    private int type_list=2;//数据列表

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.home_hot_layout, container, false);
        // Binding must come first because initView and initData both use mRecyclerView; initView
        // adds the banner header before initData attaches the list adapter.
        ButterKnife.bind(this, mRoot);
        initView();
        initData();
        return mRoot;
    }


    @Override
    protected void initData() {
        super.initData();
        mHomeHotRecyclerViewAdapter = new HomeHotRecyclerViewAdapter("hot");
        mRecyclerView.setAdapter(mHomeHotRecyclerViewAdapter);
        mPageCache = new PageMemCache<>();
        runableUpdateList=new Runnable() {
            @Override
            public void run() {
                String list=getRefreshIdList();
                if(!StringUtils.isEmpty(list)){
                    updateDataFromRemote(list);
                    // It re-posts only when the id list is non-empty, so an empty result ends the
                    // cycle until something else schedules it again.
                    handle.postDelayed(runableUpdateList,REFRESH_TIME);
                }
            }
        };
        runableLoadList = new Runnable() {
            @Override
            public void run() {
                if (mHomeHotRecyclerViewAdapter != null) {
                    // The flag passed to setDataList is true only for page 0.
                    int pageIndex = mPageCache.getNextPageIndex();
                    mHomeHotRecyclerViewAdapter.setDataList(mPageCache.getData(pageIndex), pageIndex == 0);
                    // Load-more stays on only while pageIndex is below getPageNum(); with 3 pages,
                    // index 3 turns it off.
                    if(pageIndex>=mPageCache.getPageNum()){
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }else{
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                if(mPageCache.getCurPage()==0){
                    Log.i(TAG, "updateHotSlider --- mPageCache.getCurPage()=" + mPageCache.getCurPage());
                    updateView();
                }
                // With pageIndex -1 and a page count of 0 or more, the branch above enabled
                // load-more, and this line turns it off again.
                if(pageIndex==-1)
                    mRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        // Registers the list as BaseFragment's content view.
        this.vContentView = mRecyclerView;
        Utils.initXRecyclerView(mRecyclerView);
        mRecyclerView.setLoadingListener(this);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The banner sits in a header view inflated against the list without attaching and then
        // added with addHeaderView, so it scrolls with the rows.
        View mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_hot_header, mRecyclerView, false);
        mSlider = (RollPagerView) mHeaderView.findViewById(R.id.id_home_hot_slider);
        bannerLoopAdapter = new HomeBannerLoopAdapter(getContext(), mSlider);
        mSlider.setAdapter(bannerLoopAdapter);
        // The dot hints use two colours: opaque white and translucent white.
        mSlider.setHintView(new ColorPointHintView(getContext(), Color.parseColor("#ffffffff"), Color.parseColor("#66ffffff")));
        mRecyclerView.addHeaderView(mHeaderView);
}


    @Override
    public void setFragmentVisible(boolean isResume, boolean visible) {
        super.setFragmentVisible(isResume, visible);
        // When shown, an empty page triggers a full load; otherwise the periodic update is removed
        // and re-posted so only one stays pending. Hiding cancels it.
        if (visible) {
            if (!hasData())
                getData(0);
            else {
                handle.removeCallbacks(runableUpdateList);
                handle.postDelayed(runableUpdateList, REFRESH_TIME);
            }
        } else
            handle.removeCallbacks(runableUpdateList);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops periodic updates; onResume schedules them again.
        handle.removeCallbacks(runableUpdateList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps a single pending update after repeated resumes.
        handle.removeCallbacks(runableUpdateList);
        handle.postDelayed(runableUpdateList, REFRESH_TIME);
    }


    @Override
    public void jumpToStart() {
        super.jumpToStart();
        // Scrolls to the top and starts a refresh only when the refresh header is idle, so a
        // refresh already in progress is not started twice.
        if (mRecyclerView.getHeaderState() == BaseRefreshHeader.STATE_NORMAL) {
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.setRefreshing(true);
        }
    }

    @Override
    protected boolean hasData() {
        // Once both adapters exist, the page counts as having data if either the list has items or
        // the banner has real entries; before that, BaseFragment decides.
        return mHomeHotRecyclerViewAdapter != null&&bannerLoopAdapter!=null ? (mHomeHotRecyclerViewAdapter.getItemCount() > 0||bannerLoopAdapter.getRealCount()>0) : super.hasData();
    }

    @Override
    protected void getData(int pageIndex) {
        super.getData(pageIndex);
        // Banner and list are fetched separately with no query map, and their responses can arrive
        // in either order; pageIndex goes only to the superclass.
        getMultipleData(UrlConfig.MAIN_YULE_BANNER_URL,type_banner,null);
        getMultipleData(UrlConfig.MAIN_YULE_INFOLIST_URL,type_list,null);
    }


    private void getMultipleData(String url,final int type,Map<String,String> map){
        RestClient.getInstance().get(url, map, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception e) {
                // Both callbacks end the refresh indicator, so whichever request answers first
                // stops it.
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete();
                // Reports -1001 when ClientNetStatus says the network is unavailable and -1000
                // otherwise.
                if (ClientNetStatus.INSTANCE.isNetUnavailable())
                    error(-1001, null);
                else
                    error(-1000, null);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<String> response) {
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete();
                Log.i(TAG, "responseString = " + response);
                updateData(response,type);
            }
        });

    }

    private void updateData(final HttpHead<String> basejson,final int type) {
        // errcode becomes -4001 for a null response or the server's errcode otherwise; errorMsg
        // stays null for a null response.
        int errcode = -1;
        String errorMsg = null;
        if (basejson == null) {
            errcode = -4001;
        } else {
            errcode = basejson.getErrcode();
            errorMsg = basejson.getMsg();
            if (errcode == 0) {
                 final String reasult = basejson.getData();
                 if(type==type_banner){//更新banner
                     // An empty banner payload or a null parse result hides the slider; a parse
                     // exception is only logged and leaves the slider as it was.
                     if (!StringUtils.isEmpty(reasult)) {
                         try {
                             List<Anchor> list = com.alibaba.fastjson.JSON.parseArray(reasult, Anchor.class);
                             if (list != null) {
                                 bannerLoopAdapter.updateList(list);
                                 showView(mSlider, true);
                             } else {
                                 showView(mSlider, false);
                             }
                         } catch (JSONException e) {
                             LogPrint.e(TAG, e);
                         }
                     } else {
                         showView(mSlider, false);
                     }
                 }else if(type==type_list){//更新数据列表
                     if(!StringUtils.isEmpty(reasult)) {
                         // List parsing is posted to handle, so it runs after updateData returns,
                         // and updateView below runs before the list is filled.
                         handle.post(new Runnable() {
                             @Override
                             public void run() {
                                 Log.i(TAG, "content:" + reasult);
                                 try {
                                     List<CommonJumpItem> list = com.alibaba.fastjson.JSON.parseArray(basejson.getData(), CommonJumpItem.class);
                                     // These checks cover the case where the views were unbound
                                     // before the posted task runs.
                                     if (list != null && mHomeHotRecyclerViewAdapter != null && mRecyclerView != null) {
                                         // Replaces the cache, re-enables load-more, posts
                                         // runableLoadList to show the next cached page, and
                                         // restarts the periodic update timer from now.
                                         mPageCache.setList(list);
                                         mRecyclerView.setLoadingMoreEnabled(true);
                                         handle.post(runableLoadList);
                                         handle.removeCallbacks(runableUpdateList);
                                         handle.postDelayed(runableUpdateList, REFRESH_TIME);
                                     }
                                 } catch (JSONException e) {
                                     LogPrint.e(TAG, e);
                                 }
                             }
                         });

                     }
                 }
            }
        }

        // Any response with errcode 0 calls updateView, whatever its type and even with an empty
        // payload; any other code goes to error with the server message.
        if (errcode == 0)
            updateView();
        else
            error(errcode, errorMsg);
    }

    @Override
    public void onRefresh() {
        // Reloads banner and list, then arms a fallback that ends the refresh indicator after
        // 20000 if neither request finishes first.
        getData(0);
        handle.removeCallbacks(mRefreshTimeout);
        mRefreshTimeout = new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete();
            }
        };
        handle.postDelayed(mRefreshTimeout, 20000);
    }

    @Override
    public void onLoadMore() {
        // Load-more only pages through the cached list with no network request; the footer is
        // closed at once, before the posted page load runs.
        handle.post(runableLoadList);
        mRecyclerView.loadMoreComplete();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets mRecyclerView to null, which the null checks in the callbacks and posted
        // tasks depend on.
        ButterKnife.unbind(this);
    }
    /**
     * Adapter position of the reference row found by getRefreshIdList and used by the update
     * response to limit which rows are patched; it keeps its last value when no child matches.
     */
    private int refreshPosition=-1;

    private  String getRefreshIdList(){
        String idList="";
        if(mRecyclerView!=null){
            // Scans laid-out children after the header count and takes the first one whose global
            // visible rect has a top above 0.
            for(int i=mRecyclerView.getAllHeadersCount();i<mRecyclerView.getChildCount();i++){
                View v=mRecyclerView.getChildAt(i);
                Rect childRect = new Rect();
                v.getGlobalVisibleRect(childRect);
                if(childRect.top>0){
                    refreshPosition=mRecyclerView.getChildAdapterPosition(v);
                    break;
                }
            }
            // If no reference row has ever been found, an empty string is returned, which stops
            // runableUpdateList from re-posting.
            if(refreshPosition!=-1)
                idList=mHomeHotRecyclerViewAdapter.getRefreshIdList(refreshPosition);
            Log.i(TAG, "getRefreshIdList refreshPosition=" + refreshPosition +" ,idList = "+idList);
        }
        return idList;
    }

    private void updateDataFromRemote(String idList){
        Map<String,String> map=new HashMap<>();
        // All ids go into one room_uid parameter, in whatever form the adapter's getRefreshIdList
        // returns.
        map.put("room_uid",idList);
        RestClient.getInstance().get(UrlConfig.YULE_UPDATE, map, new HttpHeadResponse<Anchor>
                (1,Anchor.class) {

                    // Failures are ignored; the cycle keeps running because runableUpdateList has
                    // already re-posted itself before this request.
                    @Override
                    public void onFailure(Exception e) {
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<Anchor> basejson) {
                        if(basejson.getErrcode()==0){
                            List<Anchor> anchorList = basejson.getDataList();
                            if(anchorList!=null&&mHomeHotRecyclerViewAdapter!=null&&mRecyclerView!=null&&anchorList.size()>0){
                                Log.i(TAG, "updateDataFromRemote anchorList="+anchorList.toString());
                                // For example, refreshPosition 10 checks i from 7 to 12, and
                                // refreshPosition 3 starts at 2; the upper end is capped by the
                                // header count plus the item count.
                                for(int j=0;j<anchorList.size();j++){
                                    // Only items near the first visible position are checked, up to the list's last row
                                    for(int i=Math.max(2,Math.max(0,refreshPosition-3));i<Math.min(refreshPosition+3,mRecyclerView.getAllHeadersCount()+mHomeHotRecyclerViewAdapter.getItemCount());i++){
                                        Anchor a=mHomeHotRecyclerViewAdapter.getmDataList().get(i-mRecyclerView.getAllHeadersCount()).getAnchor();
                                        Anchor tmp=anchorList.get(j);
                                        // On a uid match, the row's online count, hot value and
                                        // live status are copied from the response, and adapter
                                        // position i is notified.
                                        if(StringUtils.aEqualsb(a.getUid(),tmp.getUid())){
                                            mHomeHotRecyclerViewAdapter.getmDataList().get(i-2).getAnchor().setOnline_nums(tmp.getOnline_nums());
                                            mHomeHotRecyclerViewAdapter.getmDataList().get(i-2).getAnchor().setHotvalue(tmp.getHotvalue());
                                            mHomeHotRecyclerViewAdapter.getmDataList().get(i-2).getAnchor().setLive_status(tmp.getLive_status());
                                            mHomeHotRecyclerViewAdapter.notifyItemChanged(i);
                                        }
                                    }
                                }
                            }
                        }
                    }
        });
    }


}
