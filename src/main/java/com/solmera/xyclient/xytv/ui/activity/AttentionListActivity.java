/*
 * Shows the local user's followed anchors in a pull-to-refresh list with a swipe action to
 * unfollow. Page requests go out through a MutiplePageDataRequst and come back in TaskNotify,
 * which passes them to updateData to be parsed and added to the adapter. Pull-down reloads page 1,
 * pull-up asks for the next page, and reaching the last page turns pull-up off. The swipe action
 * posts a cancel request, removes the row on success and posts AttentionResultEvent on EventBus,
 * while isCanceling allows only one cancel request at a time. RemindResultEvent posts received
 * while registered produce a short notice.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.AttentionResultEvent;
import com.solmera.xyclient.xytv.core.event.RemindResultEvent;
import com.solmera.xyclient.xytv.core.interfaces.IRestDataReqNotify;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PageHead;
import com.solmera.xyclient.xytv.ui.adapter.AttationSwipeListAdapter;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.Utils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionListActivity extends BaseFragmentActivity implements IRestDataReqNotify, PullToRefreshBase.OnRefreshListener2<SwipeMenuListView> {
    private SwipeMenuListView mListView;
    private PullToRefreshSwipeMenuListView mPullToRefreshSwipeMenuListView;

    private MutiplePageDataRequst mMutiplePageDataRequst;
    private AttationSwipeListAdapter mAttationAdapter;

    /**
     * Set from the adapter's getmDataList after each page is added, then edited on a successful
     * cancel and handed back through setDataList.
     */
    private List<Anchor> mDataList;

    /**
     * Passed to the adapter's addData with every page: true/false on the first load, false/true on
     * pull-down, false/false on pull-up.
     */
    private boolean mIsClearAll = true;
    private boolean mIsRefresh = false;


    private boolean isCanceling = false;//是否正在取消关注中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attentionlist);

        // initView must run first because it sets mListView, which initData configures.
        initView();

        initData();

        // The first page is fetched only when the adapter has no rows yet.
        if (!hasData()) {
            getData(1);
        }

       // Registration lets onEventMainThread receive RemindResultEvent posts; onDestroy undoes it.
       EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowTitle(R.string.attention_top_title);

        mPullToRefreshSwipeMenuListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.main_listview);

        vContentView = mPullToRefreshSwipeMenuListView;

        mPullToRefreshSwipeMenuListView.setOnRefreshListener(this);

        mPullToRefreshSwipeMenuListView.setShowIndicator(false);

        // BOTH allows pull-down and pull-up at the start; updateData narrows this to pull-down
        // only on the last page.
        mPullToRefreshSwipeMenuListView.setMode(PullToRefreshBase.Mode.BOTH);

        Utils.initIndicator(mPullToRefreshSwipeMenuListView);

        mListView = mPullToRefreshSwipeMenuListView.getRefreshableView();

    }

    @Override
    protected void initData() {
        super.initData();

        mMutiplePageDataRequst = new MutiplePageDataRequst();
        mMutiplePageDataRequst.setmIRestDataReqNotify(this);

        mDataList = new ArrayList<>();

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Each row gets a single swipe item, so index 0 in the click handler below is the
            // unfollow action.
            @Override
            public void create(SwipeMenu menu) {

                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        AttentionListActivity.this);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3B,
                        0x30)));
                // set item width
                openItem.setWidth(dp2px(67));
                // set item title
                openItem.setTitle(R.string.attention_cancel_attation);
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator

        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                Log.i(TAG, "setOnMenuItemClickListener position  :" + position);
                switch (index) {
                    case 0:
                        // open, 取消关注
                        if (!isCanceling) {
                            cancelAttation(position);
                            isCanceling = true;
                        }
                        return true;
                }
                return false;
            }
        });

        mAttationAdapter = new AttationSwipeListAdapter(this);
        mListView.setAdapter(mAttationAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.i(TAG, "setOnItemClickListener position   :" + position);

                // The tapped position is shifted down by one before the adapter lookup; the row's
                // uid, avatar and nickname are passed to the user centre screen.
                BaseRecyclerViewItem baseItem = (BaseRecyclerViewItem) mAttationAdapter.getItem(position - 1);

                if (baseItem != null) {

                    Anchor item = (Anchor) baseItem;
                    Log.i(TAG, "OnItemClickListener:" + item.toString());
                    final UserInfo userInfo = new UserInfo();
                    userInfo.setUid(item.getUid());
                    userInfo.setHead(item.getHead());
                    userInfo.setNickname(item.getNickname());

                    ToActivity.toUserCenterActivity(AttentionListActivity.this, userInfo);

                }
            }
        });


    }

    @Override
    protected void getData(int pindex) {
        // Pages are requested ten rows at a time for the local user's uid with state 0; the reply
        // arrives through TaskNotify.
        Map<String, String> pmp = new HashMap<>();
        pmp.put("page", "" + pindex);
        pmp.put("psize", "10");
        pmp.put("room_uid", "" + LocalUserInfo.getUserInfo().getUid());
        pmp.put("state", "0");

        mMutiplePageDataRequst.post(UrlConfig.LIVE_ATTENTION, pmp);
    }

    @Override
    protected boolean hasData() {
        // Before the adapter is created, the base class decides.
        return mAttationAdapter != null ? mAttationAdapter.getCount() > 0 : super.hasData();
    }

    private void cancelAttation(int position) {
        // With no loaded rows there is nothing to remove, so no request is sent.
        if (mDataList == null || mDataList.size() <= 0) {
            return;
        }

        reqCandelAttation(position);

    }

    /**
     * 请求取消关注
     */
    private void reqCandelAttation(final int position) {
        // The adapter item at the swipe position supplies the uid of the anchor to unfollow.
        BaseRecyclerViewItem baseItem = (BaseRecyclerViewItem) mAttationAdapter.getItem(position);

        if (baseItem != null) {
            final Anchor item = (Anchor) baseItem;
            Map<String, String> map = new HashMap<>();
            map.put("room_uid", item.getUid());


            RestClient.getInstance().post(UrlConfig.LIVEROOM_CANCELATTENTION, map, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    // A network failure clears the flag so that another cancel can be tried.
                    isCanceling = false;
                    showTopFloatView(true, R.string.attention_cancel_fail, 2 * 1000);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.i(TAG, "AttentionEvent onSuccess:" + responseString);

                    try {

                        HttpHead basejson = JSON.parseObject(responseString, HttpHead.class);
                        // Errcode 0 means the server accepted the cancel; any other code shows the
                        // server's message instead.
                        if (basejson.getErrcode() == 0) {
                            //通知刷新用户信息

                            LocalUserInfo.getInstance().setUpdateWithFlag(8);

                            Log.i(TAG, "AttentionEvent onSuccess:" + item.getIs_follow());

                            showTopFloatView(true, R.string.attention_cancel_success, 1 * 1000);

                            // The row is removed at the same position used for the lookup, and the
                            // edited list is given back to the adapter; cancelling position 2 of
                            // five rows leaves four.
                            mDataList.remove(position);
                            mAttationAdapter.setDataList(mDataList);

                            updateView();

                            // Two result events are posted, one carrying the local uid and one
                            // carrying the unfollowed anchor's uid.
                            EventBus.getDefault().post(new AttentionResultEvent(0, LocalUserInfo.getUserInfo().getUid()));
                            EventBus.getDefault().post(new AttentionResultEvent(0, item.getUid()));


                        } else {

                            showTopFloatView(true, "" + basejson.getMsg(), 1 * 1000);
                        }


                        // Cleared after both success and server error; the catch below clears it
                        // too if parsing throws.
                        isCanceling = false;
                    } catch (Exception e) {
                        Log.w(TAG, "e:" + e.toString());

                        isCanceling = false;
                        showTopFloatView(true, R.string.attention_cancel_fail, 2 * 1000);
                    }
                }
            });
        }
    }

    /**
     * 关注或取消提醒结果通知
     */
    public void onEventMainThread(RemindResultEvent event) {
        if (event != null) {
            // A remind value of 1 shows the add message, and any other value shows the cancel
            // message, for one second.
            showTopFloatView(true, (event.getRemind() == 1 ? R.string.add_remind : R.string.cancel_remind), 1000);

        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery, detaches this activity as the request's notify target, then drops
        // the request.
        EventBus.getDefault().unregister(this);

        mMutiplePageDataRequst.setmIRestDataReqNotify(null);
        mMutiplePageDataRequst = null;
    }

    @Override
    public void TaskNotify(int taskType, String result, int code) {
        // Every reply ends the refresh spinner first; code 0 goes to updateData as fresh,
        // non-cached data, and other codes go straight to Error.
        if (mPullToRefreshSwipeMenuListView != null) {

            mPullToRefreshSwipeMenuListView.onRefreshComplete();

            Log.i(TAG, "TaskNotify result:" + result);

            if (code == 0) {

                updateData(result, false);
            } else {
                Error(code, null);
            }
        }
    }

    @Override
    protected int updateData(final String data, boolean isFromlocalCache) {

        // When the base class returns -4001, parsing is skipped and that code reaches the error
        // branch below.
        int err = super.updateData(data, isFromlocalCache);

        String errMsg = null;

        // -4001: 无本地缓存
        if (err != -4001) {

            try {

                HttpHead basejson = JSON.parseObject(data, HttpHead.class);
                if (basejson != null) {

                    if (basejson.getErrcode() == 0) {


                        // The data field is turned back into a string and parsed again as a page
                        // header carrying pnum, pindex and the row list.
                        PageHead pageItem = JSON.parseObject(String.valueOf(basejson.getData()), PageHead.class);

                        if (pageItem != null) {

                            // With pnum zero nothing is added, yet err is still set to 0 below, so
                            // an empty result counts as success.
                            if (pageItem.getPnum() > 0) {
                                // Cached data neither moves the page index nor changes the pull
                                // mode.
                                if (!isFromlocalCache) {
                                    mMutiplePageDataRequst.setCurPageIndex(pageItem.getPindex());


                                    // When pindex equals pnum this is the last page, so pull-up is
                                    // turned off; pindex 3 of pnum 3 leaves only pull-down, while
                                    // pindex 2 of 3 keeps both.
                                    if (pageItem.getPnum() == pageItem.getPindex()) {
                                        mPullToRefreshSwipeMenuListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    } else {
                                        mPullToRefreshSwipeMenuListView.setMode(PullToRefreshBase.Mode.BOTH);

                                    }
                                }


                                List<Anchor> anchorlist = JSON.parseArray(pageItem.getList(), Anchor.class);

                                if (anchorlist != null) {
                                    mAttationAdapter.addData(anchorlist, mIsClearAll, mIsRefresh);
                                    // Re-read after each page so that the cancel path edits the
                                    // list the adapter currently holds.
                                    mDataList = mAttationAdapter.getmDataList();
                                }
                            }

                            err = 0;
                        }


                    } else {
                        errMsg = basejson.getMsg();
                        err = basejson.getErrcode();
                    }

                }

            } catch (Exception e) {
                // Catches failures from both JSON layers and the row list parse, so any of them
                // ends in the parse-failure code.
                Log.w(TAG, "updateData,Exception:" + e.toString());

                // -2001: 数据解析失败
                err = -2001;
            }
        }

        // Success refreshes the view; errors are shown only for network data, so a missing or bad
        // cache produces no message.
        if (err == 0) {
            updateView();
        } else {
            if (!isFromlocalCache) {
                Error(err, errMsg);
            }
        }

        return err;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {

        // Pull-down reloads page 1 with mIsRefresh true, and the label records the time of the
        // pull.
        mIsClearAll = false;

        mIsRefresh = true;

        getData(1);

        mPullToRefreshSwipeMenuListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(getText(R.string.pulltorefresh_time_tip).toString() + DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()));

        //20秒后强制停止刷新
        Utils.handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mPullToRefreshSwipeMenuListView != null) {

                    mPullToRefreshSwipeMenuListView.onRefreshComplete();
                }
            }
        }, 20 * 1000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // Pull-up asks for the page after the one last recorded in updateData; a 20-second timer
        // ends the spinner if no reply comes.
        mIsClearAll = false;

        mIsRefresh = false;
        getData(mMutiplePageDataRequst.getNextPageIndex());


        Utils.handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mPullToRefreshSwipeMenuListView != null) {
                    mPullToRefreshSwipeMenuListView.onRefreshComplete();
                }
            }
        }, 20 * 1000);
    }
}
