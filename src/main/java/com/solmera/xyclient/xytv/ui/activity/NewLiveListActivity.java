/*
 * Shows newly started live anchors in a two-column grid inside a pull-to-refresh scroll view, ten
 * per page. onCreate binds the views and requests page 1; pulling down reloads page 1 and pulling
 * up requests the next page. Replies reach TaskNotify, which stops the refresh animation and hands
 * the JSON to updateData. updateData records the page index, disables pull-up on the last page and
 * passes the anchors to the adapter with the flags the pull handlers set; tapping an anchor opens
 * its live room.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.interfaces.IRestDataReqNotify;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.CustomGridLayoutManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PageHead;
import com.solmera.xyclient.xytv.ui.adapter.NewLiveAdapter;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.viewholder.ListViewItemClickListener;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 发现新直播详细列表信息
* */
public class NewLiveListActivity extends BaseFragmentActivity
        implements IRestDataReqNotify,ListViewItemClickListener ,PullToRefreshBase.OnRefreshListener2<ScrollView>{
    @Bind(R.id.id_new_live_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.id_new_live_scrollview)
    PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * Posts the page requests, reports back to this activity and keeps the page index that
     * onPullUpToRefresh reads; onDestroy detaches and drops it.
     */
    private MutiplePageDataRequst mMutiplePageDataRequst;
    private NewLiveAdapter mNewLiveAdapter;
    /**
     * Both flags go to NewLiveAdapter.addData; clear-all is true only for the first load, because
     * both pull handlers set it to false, while refresh is true only after a pull-down.
     */
    private boolean mIsClearAll=true;
    private boolean mIsRefresh=false;

    @Override
    protected void parseIntent() {
        super.parseIntent();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and initView and initData both use the bound
        // views.
        setContentView(R.layout.activity_newlive);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowTitle(R.string.new_live);
        vContentView=mPullToRefreshScrollView;
        mPullToRefreshScrollView.setOnRefreshListener(this);
        // BOTH allows pulls from either end; updateData narrows this to pull-from-start once the
        // last page has arrived.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        Utils.initIndicator(mPullToRefreshScrollView);
        CustomGridLayoutManager gm=new CustomGridLayoutManager(this,2);
        gm.setOrientation(CustomGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }
    @Override
    protected void initData() {
        super.initData();

        mNewLiveAdapter=new NewLiveAdapter();
        mNewLiveAdapter. setListViewItemClickListener(this);
        mRecyclerView.setAdapter(mNewLiveAdapter);
        mMutiplePageDataRequst=new MutiplePageDataRequst();
        mMutiplePageDataRequst.setmIRestDataReqNotify(this);
        if(null!=mNewLiveAdapter&& 0==mNewLiveAdapter.getCount())
        {
            getData(1);
        }
    }

    @Override
    protected void getData(int pindex) {
        super.getData(pindex);
        Map<String,String> map=new HashMap<>();
        map.put("page", ""+pindex);
        map.put("psize", "10");
        mMutiplePageDataRequst.post(UrlConfig.FOUND_NEW_LIVE,map);
    }

    @Override
    protected boolean hasData() {
        return null!=mNewLiveAdapter?mNewLiveAdapter.getCount()>0: super.hasData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which is why TaskNotify and the delayed runnables check
        // the scroll view for null; clearing the listener keeps a late reply from reaching this
        // activity.
        ButterKnife.unbind(this);
        mMutiplePageDataRequst.setmIRestDataReqNotify(null);
        mMutiplePageDataRequst=null;
    }

    /********************************实现IRestDataReqNotify接口*******************************/
    @Override
    public void TaskNotify(int taskType, String result, int code) {
        if (null!= mPullToRefreshScrollView) {
            mPullToRefreshScrollView.onRefreshComplete();
            if (code ==0) {
                Log.i(TAG, "result== " + result.toString());
                updateData(result,false);
            } else {
                Error(code, null);
            }
        }
    }

    @Override
    protected int updateData(String data,boolean isFromlocalCache){
        int err=super.updateData(data,isFromlocalCache);
        String errMsg=null;
        if (err != -4001){
            try {
                HttpHead basejson = JSON.parseObject(data, HttpHead.class);
                if (null != basejson) {
                    if (basejson.getErrcode() == 0) {
                        Log.i(TAG, "basejson.getErrcode() ==" + basejson.getErrcode());
                        if (!StringUtils.isEmpty(basejson.getData())) {
                            PageHead pageItem = JSON.parseObject(String.valueOf(basejson.getData()), PageHead.class);
                            if (null != pageItem) {
                                if (pageItem.getPnum() > 0) {
                                    // Cached data moves neither the page cursor nor the pull mode.
                                    if(!isFromlocalCache){
                                        mMutiplePageDataRequst.setCurPageIndex(pageItem.getPindex());
                                        // With pnum 5 and pindex 5 only pull-down remains; with
                                        // pindex 2 both pulls stay enabled.
                                        if(pageItem.getPnum()==pageItem.getPindex())
                                            mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                        else
                                            mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                                    }

                                    List<Anchor>anchorlist= JSON.parseArray(pageItem.getList(), Anchor.class);
                                    if(null!=anchorlist) {
                                        mNewLiveAdapter.addData(anchorlist,mIsClearAll,mIsRefresh);
                                    }

                                }
                                // A page with pnum 0 still counts as success and the view is
                                // updated.
                                err=0;
                            }
                        }
                    }else{
                        errMsg=basejson.getMsg();
                        err=basejson.getErrcode();
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "updateData,Exception:" + e.toString());
                err= -2001;
            }
        }
        if(err==0){
            updateView();
        }else if(!isFromlocalCache)
            Error(err,errMsg);
        return err;
    }

    @Override
    public void OnItemClickListener(View view, int postion, Object obj) {
        BaseRecyclerViewItem baseItem= mNewLiveAdapter.getItem(postion);
        if(null!=baseItem){
            Anchor item=(Anchor)baseItem;
            Log.i(TAG,"OnItemClickListener toUserCenterActivity== "+item.getUid());
            ToActivity.toLiveRoom(this,item);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mIsClearAll=false;
        mIsRefresh=true;
        getData(1);
        //更新刷新时间
        mPullToRefreshScrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(getText(R.string.pulltorefresh_time_tip).toString()+
                DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()));
        //20秒后取消刷新
        Utils.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mPullToRefreshScrollView)
                    mPullToRefreshScrollView.onRefreshComplete();
            }
        }, 20*1000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mIsClearAll=false;
        mIsRefresh=false;
        getData(mMutiplePageDataRequst.getNextPageIndex());

        //20秒后取消刷新
        Utils.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mPullToRefreshScrollView)
                    mPullToRefreshScrollView.onRefreshComplete();
            }
        }, 20*1000);
    }
}
