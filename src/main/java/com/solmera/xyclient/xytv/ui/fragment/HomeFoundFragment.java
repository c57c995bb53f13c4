/*
 * Runs the home discovery tab: a three-column grid whose header holds two rank views, a section
 * title and a search button, above a paged list of anchors. getData posts to the found-list URL
 * and updateData fills the header from the returned columns. getMoreData asks
 * MutiplePageDataRequst for a page of new live anchors; the result returns through TaskNotify into
 * updateNewData and then the adapter. Pull-to-refresh and the first visible moment start both
 * requests: page 0 for the header and page 1 for the list, while load-more asks for the next page.
 * mIsClearAll tells the adapter whether a page replaces or appends.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.interfaces.IRestDataReqNotify;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HomeFoundColumn;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PageHead;
import com.solmera.xyclient.xytv.ui.adapter.FoundCellRecyclerViewAdapter;
import com.solmera.xyclient.xytv.ui.view.HomeFoundRankView;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFoundFragment extends BaseFragment implements IRestDataReqNotify {

    @Bind(R.id.x_recyclerview)
    XRecyclerView xRecyclerView;
    private  View mHeaderView;
    /**
     * Sent as psize with every page request.
     */
    private static final int PSIZE=15;
    /**
     * Set to true on refresh and on the first load, false on load-more. It is passed to the
     * adapter so page 1 replaces the list and later pages append.
     */
    private boolean mIsClearAll=true;
    private HomeFoundRankView mRankStarView;
    private HomeFoundRankView mRankRichView;
    private TextView mNewLiveTitle;
    private FoundCellRecyclerViewAdapter mHomeFoundRecyclerViewAdapter;//RecyclerView数据适配器
    private GridLayoutManager layoutManager; //布局管理
    private MutiplePageDataRequst mMutiplePageDataRequst;
    public HomeFoundFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.home_found_layout, container, false);
        ButterKnife.bind(this, mRoot);
        initView();
        initData();
        // Runs after initData, because it can call hasData and getMoreData, which need the adapter
        // and the page requester created there.
        setFragmentVisible(true, getUserVisibleHint());
        return mRoot;
    }

    @Override
    protected void initData() {
        super.initData();
        mHomeFoundRecyclerViewAdapter=new FoundCellRecyclerViewAdapter(0);
        xRecyclerView.setAdapter(mHomeFoundRecyclerViewAdapter);
        mMutiplePageDataRequst=new MutiplePageDataRequst();
        // Makes this fragment receive page results through TaskNotify. onDestroy clears it again.
        mMutiplePageDataRequst.setmIRestDataReqNotify(this);
    }

    @Override
    protected void initView() {
        super.initView();
        vContentView = xRecyclerView;
        layoutManager=new GridLayoutManager(getActivity(),3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        Utils.initXRecyclerView(xRecyclerView);
        // Inflated against mRoot for layout params but not attached; XRecyclerView places it as a
        // header row.
        mHeaderView= LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_found_headerview,(ViewGroup)mRoot, false);
        mRankStarView=(HomeFoundRankView)mHeaderView.findViewById(R.id.id_home_found_rank_star);
        mRankRichView=(HomeFoundRankView)mHeaderView.findViewById(R.id.id_home_found_rank_rich);
        mNewLiveTitle=(TextView) mHeaderView.findViewById(R.id.id_home_found_item_title);
        mHeaderView.findViewById(R.id.id_home_found_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToActivity.toSearchActivity(getActivity());
            }
        });
        xRecyclerView.addHeaderView(mHeaderView);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mIsClearAll=true;
                getData(0);
                getMoreData(1);
                // Ends the refresh indicator after 20 seconds in case no response does. The null
                // check covers a view that was unbound in the meantime.
                Utils.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (xRecyclerView != null) {
                          xRecyclerView.refreshComplete();
                        }

                    }
                }, 20000L);
            }

            @Override
            public void onLoadMore() {
                mIsClearAll=false;
                getMoreData(mMutiplePageDataRequst.getNextPageIndex());
                // Same 20-second fallback for the load-more indicator.
                Utils.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(xRecyclerView!=null){
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                }, 20000L);
            }
        });
    }
    @Override
    public void setFragmentVisible(boolean fromResume, boolean isVisibleToUser){
        super.setFragmentVisible(fromResume, isVisibleToUser);
        // Returns when the tab is hidden, before the view exists, or when the adapter already has
        // rows. So the automatic load happens only when the tab is visible and the list is empty.
        if(!isVisibleToUser || mRoot==null ||(mRoot!=null && hasData())) return;
        getData(0);
        getMoreData(1);
    }
    @Override
    public void jumpToStart() {
        super.jumpToStart();
        // Does nothing unless the header state is 0. Otherwise it scrolls to the top and shows the
        // refresh state.
        if(xRecyclerView.getHeaderState() != 0) return;
        layoutManager.scrollToPosition(0);
        xRecyclerView.setRefreshing(true);
    }
    /**
     * Example: pindex 2 sends {"page":"2","psize":"15"}; the result comes back asynchronously
     * through TaskNotify.
     */
    protected void getMoreData(int pindex) {
        Map<String,String> map=new HashMap<>();
        map.put("page",pindex+"");
        map.put("psize",PSIZE+"");
        mMutiplePageDataRequst.post(UrlConfig.FOUND_NEW_LIVE,map);
    }
    @Override
    public void TaskNotify(int taskType, String result, int code) {
        // A result arriving after unbind is dropped, because every later step touches the list
        // view.
        if(xRecyclerView==null) return;
        // The load-more indicator ends on every result. Code 0 is parsed; any other code goes
        // straight to error.
        xRecyclerView.loadMoreComplete();
        if(code==0){
            Log.i(TAG,"updateNewData result== "+result.toString());
            updateNewData(result,false);
        }else{
            error(code, null);
        }
    }
    /**
     * Unless the base updateData returns -4001, the body is parsed as HttpHead and its data as
     * PageHead, and the anchors on that page go to the adapter. Returns 0 on success, the server
     * errcode, or -2001 on a parse exception. If data is empty, the base result is kept.
     */
    protected int updateNewData(String data, boolean isFromlocalCache) {
        int err = super.updateData(data);
        String errMsg = null;
        if (err != -4001) {
            try {
                HttpHead basejson = JSON.parseObject(data, HttpHead.class);
                if (basejson != null) {
                    if (basejson.getErrcode() == 0) {
                        if(!StringUtils.isEmpty(basejson.getData())){
                            PageHead pageItem=   JSON.parseObject(String.valueOf(basejson.getData()),PageHead.class);
                            if(pageItem!=null) {
                                // A page count of 0 leaves the list unchanged but still counts as
                                // success below.
                                if(pageItem.getPnum() > 0) {
                                     if(!isFromlocalCache) {
                                         mMutiplePageDataRequst.setCurPageIndex(pageItem.getPindex());
                                         // Example: pnum 3 and pindex 1 leave load-more enabled,
                                         // while pnum 3 and pindex 3 mark no more pages. Cached
                                         // data skips this step, so it never moves the page index.
                                         if(pageItem.getPnum()>pageItem.getPindex())
                                              xRecyclerView.loadMoreComplete();
                                         else
                                             xRecyclerView.setNoMore(true);
                                    }
                                    List<Anchor> anchorlist= JSON.parseArray(pageItem.getList(),Anchor.class);
                                    if(anchorlist!=null)
                                      mHomeFoundRecyclerViewAdapter.setDataList(anchorlist, mIsClearAll);
                                }
                                // Set whenever a PageHead parsed, even if it had no pages or no
                                // anchor list.
                                err = 0;
                            }

                        }
                    }else
                    {
                        // A non-zero server errcode passes its message and code on to error.
                        errMsg = basejson.getMsg();
                        err =   basejson.getErrcode();
                    }
                }
            }catch(Exception e)
            {   Log.w(TAG,"updateData,Exception:"+e.toString());
                err =   -2001;
            }
        }
        // Success refreshes the view. Failures are reported only for live data; failures from
        // cached data stay silent.
        if(err == 0 )
            updateView();
        else if(!isFromlocalCache){
            error(err, errMsg);
        }
        return err;
    }
    @Override
    protected void getData(int page) {
        super.getData(page);
        // Status 0 reports -1001 without sending a request.
        if(ClientNetStatus.GetNetStatus()== 0){
            error(-1001,null);
        }else{
            RestClient.getInstance().post(UrlConfig.MAIN_HOME_FOUNDLIST_URL, null, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.i(TAG, "onFailure");
                    if(xRecyclerView!=null){
                        // The refresh indicator ends on both failure and success.
                        xRecyclerView.refreshComplete();
                    }
                    // The code is chosen after the failure: -1001 if the network is now down,
                    // -1000 otherwise.
                    if(ClientNetStatus.GetNetStatus()== 0){
                        error(-1001,null);
                    }else{
                        error(-1000,null);
                    }
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if(xRecyclerView!=null){
                        xRecyclerView.refreshComplete();
                    }
                    try {
                        Log.i(TAG, "getData:" + responseString);
                        updateData(responseString, false);
                    } catch (Exception e) {
                        // Any exception thrown while applying the response is reported as -2001.
                        error(-2001, null);
                    }
                }
            });
        }
    }

    protected int updateData(String data, boolean isFromlocalCache){
        int errCode= super.updateData(data);
        String errMsg = null;
        if(errCode != -4001) {
            try {
                HttpHead basejson = JSON.parseObject(data, HttpHead.class);
                if (basejson != null) {
                    if (basejson.getErrcode() == 0) {
                        // The data field is read as an array of header columns, not as a page.
                        List<HomeFoundColumn> homeFoundColumnlist=JSON.parseArray(String.valueOf(basejson.getData()),HomeFoundColumn.class);
                        if(mHeaderView!=null  && homeFoundColumnlist!=null && mHomeFoundRecyclerViewAdapter!=null){
                           if(homeFoundColumnlist.size()>0){
                               for(int i=0;i<homeFoundColumnlist.size();i++){
                                   // Type 21 columns are rank columns, routed by columnid
                                   // "star_rank" or "rich_rank". Type 20 supplies the new-live
                                   // title, and other types are ignored. With duplicates, the
                                   // later column wins.
                                   if(homeFoundColumnlist.get(i).getType()==21){
                                       if(StringUtils.aEqualsb(homeFoundColumnlist.get(i).getColumnid(),"star_rank")){
                                           mRankStarView.setRankData(homeFoundColumnlist.get(i));
                                       }else  if(StringUtils.aEqualsb(homeFoundColumnlist.get(i).getColumnid(),"rich_rank")){
                                           mRankRichView.setRankData(homeFoundColumnlist.get(i));
                                       }
                                   }else  if(homeFoundColumnlist.get(i).getType()==20){
                                       mNewLiveTitle.setText(homeFoundColumnlist.get(i).getTitle());
                                   }
                               }
                               // Shown when at least one column came back and hidden for an empty
                               // array. A null list or null views leave the visibility unchanged.
                               mHeaderView.setVisibility(View.VISIBLE);
                           }else
                               mHeaderView.setVisibility(View.GONE);
                        }
                        // Counts as success even when the header could not be filled because of
                        // null views or a null list.
                        errCode = 0;
                    } else {
                        errMsg = basejson.getMsg();
                        errCode = basejson.getErrcode();
                    }
                }
            } catch (Exception e) {

                Log.w(TAG, "updateData,Exception:" + e.toString());
                errCode = -2001;
            }
        }
        if(errCode == 0 )
            updateView();
        else if(!isFromlocalCache){
            error(errCode, errMsg);
        }
        return errCode;
    }

    @Override
    protected boolean hasData(){
        // Only adapter rows count, so a filled header alone does not stop the automatic load in
        // setFragmentVisible.
        if(mHomeFoundRecyclerViewAdapter!=null)
        return mHomeFoundRecyclerViewAdapter.getItemCount()>0;
        else
        return super.hasData();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls xRecyclerView, which TaskNotify and the delayed runnables check before touching
        // it.
        ButterKnife.unbind(this);
        // Detaches this fragment so a page result still in flight does not call back into a
        // destroyed fragment.
        mMutiplePageDataRequst.setmIRestDataReqNotify(null);
        mMutiplePageDataRequst=null;
    }
    @Override
    public void onStop() {
        super.onStop();
    }
}
