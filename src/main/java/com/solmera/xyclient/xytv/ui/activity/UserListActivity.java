/*
 * Shows a paged list of anchors, either followed users (listType 1) or watch history (listType 2),
 * chosen by a JSON parameter read in parseIntent. onCreate binds the views, initView picks the
 * title and adapter for the list type, and initData attaches the adapter and fetches page 1 if it
 * is empty. getData posts a page request whose reply goes through taskNotify to updateData.
 * updateData records the page, switches load-more on or off, and hands the items to the adapter
 * with the mIsClearAll and mIsRefresh flags set by onRefresh or onLoadMore. Tapping an item opens
 * that user's center page.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.callback.RecyclerItemClickListener;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.intent.UserListTypeIntent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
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

/**
 * 我关注或历史观看列表页
 */
public class UserListActivity extends BaseFragmentActivity implements RecyclerItemClickListener<Anchor>, XRecyclerView.LoadingListener {
    
    /**
     * Holds the current page index: created in initData, set by updateData from each reply, asked
     * for the next index by onLoadMore, and nulled in onDestroy.
     */
    private MutiplePageDataRequst mMutiplePageDataRequst;
    
    @Bind(R.id.id_search_fragment_lists)
    XRecyclerView mRecyclerView;
    
    private UserListCommonAdapter mUserListCommonAdapter;
    /**
     * Both flags are passed to addData; only the first load after creation uses the initial true
     * and false values, since onRefresh and onLoadMore set both flags before fetching.
     */
    private boolean mIsClearAll = true;//是否清除老数据
    private boolean mIsRefresh = false;//是否为刷新
    /**
     * Sent as room_uid only for the followed list.
     */
    private String userid = "";//主播Id
    
    private int listType;// 1 -- 关注 2 -- 历史记录
    
    //解析Activity传过来的参数
    @Override
    protected void parseIntent() {
        super.parseIntent();
        // With no JSON parameter, listType stays 0 and userid stays empty, so initView creates no
        // adapter and initData fetches nothing.
        String JsonString = getIntentJsonParam();
        if (JsonString != null) {
            UserListTypeIntent mUserListTypeIntent = JSON.parseObject(JsonString, UserListTypeIntent.class);
            listType = mUserListTypeIntent.getForm();
            userid = mUserListTypeIntent.getUserId();
            Log.i(TAG, "userid== " + userid);
            Log.i(TAG, "listType== " + listType);
        }
    };
    
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_userlist);
        // Binding has to come before initView, which uses mRecyclerView straight away.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        if (mUserListCommonAdapter != null) {
            mUserListCommonAdapter.setRecyclerItemClickListener(this);
            mRecyclerView.setAdapter(mUserListCommonAdapter);
        }
        mMutiplePageDataRequst = new MutiplePageDataRequst();
        // Fetches only when the adapter exists and holds no items; an unknown listType leaves it
        // null, so nothing is requested here.
        if (mUserListCommonAdapter != null && mUserListCommonAdapter.getItemCount() == 0) {
            //请求网络新数据;如果本地无数据系统自动请求网络数据，有数据系统不主动请求网络数据，
            //用户可以手动刷新
            getData(1);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        vContentView = mRecyclerView;
    	// Depends on listType already being set by parseIntent; any other value leaves the adapter
    	// null and sets no title.
    	if(listType==1){
    		setWindowTitle(R.string.attention_top_title);
    		mUserListCommonAdapter = new UserListCommonAdapter(2);
    	}else if(listType==2){
    		setWindowTitle(R.string.history_txt);
    		mUserListCommonAdapter = new UserListCommonAdapter(3);
    	}
        mRecyclerView.setLoadingListener(this);
        Utils.initXRecyclerView(mRecyclerView);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());        
    }

    @Override
    protected void getData(int pindex) {
        super.getData(pindex);
        // Both list types ask for 15 items per page, with the page as a string; for example,
        // getData(2) sends page "2" and psize "15".
        Map<String, String> map1 = new HashMap<String, String>();
        String url = null;
        if(listType==1){
            map1.put("page", "" + pindex);
            map1.put("psize", "15");
        	map1.put("room_uid",userid);
            url = UrlConfig.LIVE_ATTENTION;
        }else if(listType==2){
        	Log.i(TAG, "getData== ");
            map1.put("page", "" + pindex);
            map1.put("psize", "15");
            url = UrlConfig.LIVE_HISTORY;
        }
        
        // A network failure reaches taskNotify with a null result and code -4001; a success passes
        // the response head with code 0.
        RestClient.getInstance().post(url, map1, new HttpHeadResponse<PageHead>(PageHead.class) {
            @Override
            public void onFailure(Exception exception) {
                taskNotify(null, -4001);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<PageHead> httpHead) {
                taskNotify(httpHead, 0);
            }
        });

    }
    
    private void taskNotify(HttpHead<PageHead> result, int code) {
        // After onDestroy, ButterKnife.unbind has set mRecyclerView to null, so a late reply is
        // ignored.
        if (mRecyclerView != null) {
            // Stops the refresh indicator whether the request succeeded or failed.
            mRecyclerView.refreshComplete();
            if (code == 0) {
            	Log.i(TAG, "result== " + result);
                updateData(result);
            } else {
                Error(code, null);
            }
        }
    }
    
    private void updateData(HttpHead<PageHead> basejson) {
        int err = super.updateData(basejson);
        String errMsg = null;
        // A base result of -4001 or a null response skips parsing and reports err as returned by
        // the base class.
        if (err != -4001 && basejson != null) {
            if (basejson.getErrcode() == 0) {
                PageHead pageItem = basejson.getData();
                if (pageItem != null) {
                    // When pnum is 3 and pindex is 3 there are no more pages, so load-more turns
                    // off; with pindex 1 it stays on. A pnum of 0 adds nothing but still ends as
                    // success, so the view updates to its empty state.
                    if (pageItem.getPnum() > 0) {
                        mMutiplePageDataRequst.setCurPageIndex(pageItem.getPindex());
                        
                        if (pageItem.getPnum() == pageItem.getPindex()) {//没有更多内容了
                            mRecyclerView.setLoadingMoreEnabled(false);
                            mRecyclerView.setNoMore(true);
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                        // The list arrives as a JSON string and is parsed into Anchor objects
                        // here; a null parse adds nothing.
                        List<Anchor> anchorlist = JSON.parseArray(pageItem.getList(), Anchor.class);
                        if (anchorlist != null) {
                        	mUserListCommonAdapter.addData(anchorlist, mIsClearAll, mIsRefresh);
                        }
                    }
                    err = 0;
                }
            } else {
                // A nonzero server errcode and its message replace err and are shown through
                // Error.
                errMsg = basejson.getMsg();
                err = basejson.getErrcode();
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
        // Falls back to the base check only when no adapter was created.
        return (mUserListCommonAdapter != null ? (mUserListCommonAdapter.getItemCount() > 0) : super.hasData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        mMutiplePageDataRequst = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void onItemClickListener(View view, int postion, Anchor item) {
        if (item != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(item.getUid());
            userInfo.setHead(item.getHead());
            userInfo.setNickname(item.getNickname());
            Log.i(TAG, "onItemClickListener toUserCenterActivity== " + item.getUid());
            ToActivity.toUserCenterActivity(this, userInfo);
        }
    }
    
    @Override
    protected String getFeedBackShowMsg(int errCode) {
        // For a success code with listType 1 or 2, the text is empty when items exist and is the
        // list's empty tip otherwise; other codes and list types use the base message.
        if (errCode == 0) {
            boolean hasData = hasData();
            if(listType==1){
        		return (hasData ? "" : getText(R.string.attention_empty_tip).toString());
        	}else if(listType==2){
        		return (hasData ? "" : getText(R.string.history_empty_tip).toString());
        	}
        }
        return super.getFeedBackShowMsg(errCode);
    }

    @Override
    public void onRefresh() {
        // A refresh reloads page 1 with clearing off and refresh on, so addData gets false, true.
        mIsClearAll = false;
        mIsRefresh = true;
        getData(1);
        // If no reply has stopped the refresh indicator after 20 seconds, this fallback stops it;
        // it checks for null because the view may be unbound by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
                }
            }
        }, 20000);
    }

    @Override
    public void onLoadMore() {
        // Load-more fetches the index the page tracker gives after the page that updateData last
        // recorded.
        mIsClearAll = false;
        mIsRefresh = false;
        getData(mMutiplePageDataRequst.getNextPageIndex());
        // A 20-second fallback ends the load-more indicator if no reply has done so.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.loadMoreComplete();
                }
            }
        }, 20000);
    }
    
}
