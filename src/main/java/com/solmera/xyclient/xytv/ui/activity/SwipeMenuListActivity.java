/*
 * A screen that shows one of three paged user lists, chosen by an integer intent extra: followed
 * users, blacklisted users, or room managers. The type picks the title, the swipe-menu label, the
 * endpoint URL and the request parameters. It also picks the adapter variant. Responses flow from
 * getData through taskNotify into updateData, which appends rows and sets which pull directions
 * stay enabled. A swipe action hands a cancel request to UserManager, and the resulting
 * UserManageEvent removes the row at tarPosition. The isCanceling flag allows one such request at
 * a time.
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
import com.solmera.xyclient.xytv.core.event.RemindResultEvent;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PageHead;
import com.solmera.xyclient.xytv.ui.adapter.SwipeListAdapter;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives both pull directions from the refresh widget; a pull down reloads page 1 and a pull up
 * asks for the next page.
 */
public class SwipeMenuListActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2<SwipeMenuListView> {

    private PullToRefreshSwipeMenuListView mPullToRefreshSwipeMenuListView;
    private SwipeMenuListView mListView;
    private SwipeListAdapter mAdapter;
    // 计算页码的辅助工具类
    private MutiplePageDataRequst mMutiplePageDataRequst;
    /**
     * Initially an empty list, then replaced by the adapter's list after each successful load, so
     * removals by position act on the rows currently shown.
     */
    private List<Anchor> mDataList;
    /**
     * One of the TYPE_ constants, or -1 when the intent carries no extra; with -1 no switch branch
     * matches, so url stays null and no adapter is created.
     */
    private int type;
    /**
     * Passed to the adapter with mIsRefresh when a page arrives; true only for the first load,
     * since both pull handlers set it to false.
     */
    private boolean mIsClearAll = true;
    private boolean mIsRefresh = false;
    private String url;
    /**
     * Set when a swipe cancel is sent and cleared when any UserManageEvent arrives, so a second
     * swipe is ignored until the first answer comes back.
     */
    private boolean isCanceling = false;

    /**
     * Defaults match the attention list; initView overwrites both for the other types, and the
     * menu creator reads resMenu when it builds each menu.
     */
    private int resTitle = R.string.attention_top_title;
    private int resMenu = R.string.attention_cancel_attation;

    public final static int TYPE_ATTENTION = 0;// 关注列表
    public final static int TYPE_BLACKLIST = 1;// 黑名单
    public final static int TYPE_ROOM_MANAGER = 2;// 管理员列表

    // 当前被点击的项在列表中的位置
    private int tarPosition = -1;
    /**
     * Request parameters shared by every request from this screen; page and psize are overwritten
     * on each paged call, while room_uid stays as set in initView.
     */
    private Map<String, String> pmp = new HashMap<String, String>();

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // Reads the list type; a missing extra gives -1, which selects no list type.
        type = getIntent().getIntExtra("json_param", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attentionlist);
        initView();
        initData();
        // Subscribes after the views and adapter exist, because the event handlers touch mDataList
        // and mAdapter; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The first load asks for page 1 with mIsClearAll still true.
        getData(1);
    }

    @Override
    protected void initView() {
        super.initView();
        switch (type) {
            case TYPE_ATTENTION:
                resTitle = R.string.attention_top_title;
                resMenu = R.string.attention_cancel_attation;
                url = UrlConfig.LIVE_ATTENTION;
                // The attention list sends the local user's uid with state 0; no validity check is
                // made here, unlike the room-manager branch.
                pmp.put("room_uid", "" + LocalUserInfo.getUserInfo().getUid());
                pmp.put("state", "0");
                break;
            case TYPE_BLACKLIST:
                resTitle = R.string.blacklist_top_title;
                resMenu = R.string.action_blacklist_cancel;
                url = UrlConfig.LIVE_BLACKLIST;
                break;
            case TYPE_ROOM_MANAGER:
                resTitle = R.string.roommanager_top_title;
                resMenu = R.string.action_roommanager_cancel;

                // room_uid is added only when the local user info is valid; otherwise the request
                // goes out without it.
                if (LocalUserInfo.isUserInfoValid()) {
                    UserInfo user = LocalUserInfo.getUserInfo();
                    pmp.put("room_uid", user.getUid());
                }
                url = UrlConfig.LIVE_MANAGERLIST;
                break;

            default:
                break;
        }
        setWindowTitle(resTitle);
        mPullToRefreshSwipeMenuListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.main_listview);
        // The list becomes the base class's content view and starts hidden.
        vContentView = mPullToRefreshSwipeMenuListView;
        vContentView.setVisibility(View.GONE);
        mPullToRefreshSwipeMenuListView.setOnRefreshListener(this);
        mPullToRefreshSwipeMenuListView.setShowIndicator(false);
        // Both pull directions are on until a response shows the last page has been reached.
        mPullToRefreshSwipeMenuListView.setMode(PullToRefreshBase.Mode.BOTH);

        Utils.initIndicator(mPullToRefreshSwipeMenuListView);

        mListView = mPullToRefreshSwipeMenuListView.getRefreshableView();
    }

    @Override
    protected void initData() {
        super.initData();
        mMutiplePageDataRequst = new MutiplePageDataRequst();
        mDataList = new ArrayList<Anchor>();

        // Every row gets a single red menu item, so the click listener below only ever expects
        // index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(SwipeMenuListActivity.this);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3B, 0x30)));
                // set item width
                openItem.setWidth(dp2px(67));
                // set item title
                openItem.setTitle(resMenu);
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

        // Dispatches the swipe action to the cancel method for the current list type and records
        // the row to remove on success.
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Log.i(TAG, "setOnMenuItemClickListener position  :" + position);
                // Uses the menu position directly as the adapter index.
                Anchor anchor = (Anchor) mAdapter.getItem(position);
                switch (index) {
                    case 0:
                        // While an earlier cancel is pending, the swipe still returns true but
                        // sends nothing.
                        if (!isCanceling) {
                            tarPosition = position;
                            if (type == TYPE_ATTENTION) {
                                cancelAttation(anchor);
                            } else if (type == TYPE_BLACKLIST) {
                                cancelBlacklist(anchor);
                            } else if (type == TYPE_ROOM_MANAGER) {
                                Log.i(TAG, "cancelRoomManager()");
                                cancelRoomManager(anchor);
                            }
                            isCanceling = true;
                        }
                        break;
                    default:
                        // Any index other than 0 is not consumed.
                        return false;
                }
                return true;
            }
        });

        // No adapter is created for an unknown type, and hasData then falls back to the base
        // class.
        if (type == TYPE_ATTENTION)
            mAdapter = new SwipeListAdapter(this, TYPE_ATTENTION);
        else if (type == TYPE_BLACKLIST)
            mAdapter = new SwipeListAdapter(this, TYPE_BLACKLIST);
        else if (type == TYPE_ROOM_MANAGER)
            mAdapter = new SwipeListAdapter(this, TYPE_ROOM_MANAGER);
        
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "setOnItemClickListener position   :" + position);
                // Maps the list row position to an adapter index one lower, e.g. a tap on row 3
                // reads adapter item 2, and records it in tarPosition.
                Anchor anchor = (Anchor)mAdapter.getItem(position -1);
                tarPosition = position - 1;
                Log.i(TAG, "setOnItemClickListener tarPosition   :" + tarPosition);
                // Copies only uid, head and nickname into a new UserInfo before opening the user
                // center.
                if (anchor != null) {
                    Log.i(TAG, "onItemClickListener:" + anchor.toString());
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUid(anchor.getUid());
                    userInfo.setHead(anchor.getHead());
                    userInfo.setNickname(anchor.getNickname());
                    ToActivity.toUserCenterActivity(SwipeMenuListActivity.this, userInfo);
                }
            }
        });
    }

    @Override
    protected void getData(int pindex) {
        super.getData(pindex);
        // Only the attention and blacklist lists are paged (20 rows per page, sent by POST); the
        // room-manager list is fetched by GET with no page parameters.
        if (type != TYPE_ROOM_MANAGER) {
            pmp.put("page", "" + pindex);
            pmp.put("psize", "20");

            RestClient.getInstance().post(url, pmp, new HttpHeadResponse<PageHead>(PageHead.class) {

                @Override
                public void onFailure(Exception exception) {
                    // -4001 marks a network failure; updateData checks for the same code.
                    taskNotify(null, -4001);
                }

                @Override
                public void onSuccess(int statusCode, HttpHead<PageHead> basejson) {
                    taskNotify(basejson, 0);
                }

                @Override
                public Object getTag() {
                    // Tags the request with this activity's hash code so that onDestroy can cancel
                    // it with the same value.
                    return SwipeMenuListActivity.this.hashCode();
                }
            });
        } else {
            RestClient.getInstance().get(url, pmp, new HttpHeadResponse<PageHead>(PageHead.class) {

                @Override
                public void onFailure(Exception exception) {
                    // Unlike the paged branch, reports the failure only while the activity is
                    // still valid.
                    if (isActivityValid())
                        taskNotify(null, -4001);
                }

                @Override
                public void onSuccess(int statusCode, HttpHead<PageHead> basejson) {
                    taskNotify(basejson, 0);
                }

                @Override
                public Object getTag() {
                    return SwipeMenuListActivity.this.hashCode();
                }
            });
        }
    }

    @Override
    protected boolean hasData() {
        // Reports data only when the adapter holds at least one row; getFeedBackShowMsg uses this
        // to choose between an empty-list tip and no message.
        if (mAdapter != null)
            return mAdapter.getCount() > 0;
        else
            return super.hasData();
    }

    // 取消关注
    private void cancelAttation(Anchor anchor) {
        // Does nothing on an empty list; otherwise sends only the uid and follow flag, and the
        // outcome arrives later as a UserManageEvent.
        if (mDataList != null && mDataList.size() > 0) {
            Anchor anchorUpdate = new Anchor();
            anchorUpdate.setUid(anchor.getUid());
            anchorUpdate.setIs_follow(anchor.getIs_follow());
            UserManager.getInstance().setAttention(anchorUpdate);
        }
    }

    // 取消房间管理员
    private void cancelRoomManager(Anchor anchor) {
        // Sends only the uid and user flag; the row is removed later by the event handler, not
        // here.
        if (mDataList != null && mDataList.size() > 0) {
            Anchor anchorUpdate = new Anchor();
            anchorUpdate.setUid(anchor.getUid());
            anchorUpdate.setUserflag(anchor.getUserflag());
            UserManager.getInstance().setRoomManager(anchorUpdate);
        }
    }

    // 取消黑名单
    private void cancelBlacklist(Anchor anchor) {
        // Same pattern as the other cancels: a fresh Anchor with the uid and flag goes to
        // UserManager.
        if (mDataList != null && mDataList.size() > 0) {
            Anchor anchorUpdate = new Anchor();
            anchorUpdate.setUid(anchor.getUid());
            anchorUpdate.setUserflag(anchor.getUserflag());

            UserManager.getInstance().setBlacklist(anchorUpdate);
        }
    }

    /**
     * Runs on the main thread because it edits the adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserManageEvent ev) {
        if (ev != null) {
            // Shows the event message for 1.5 seconds whether or not the operation succeeded.
            showTopFloatView(true, ev.getMsg(), 1500);
            if (ev.getResult() == 0) {
                // Event type 0 removes the row only on the room-manager list, type 1 only on the
                // blacklist or attention lists, and type 4 only on the attention list, and only
                // when a row is recorded.
                switch (ev.getType()) {
                    case 0:
                        if (type == TYPE_ROOM_MANAGER) {
                            mDataList.remove(tarPosition);
                            mAdapter.setDataList(mDataList);
                            updateView();
                        }
                        break;
                    case 1:
                        if (type == TYPE_BLACKLIST || type == TYPE_ATTENTION) {
                            mDataList.remove(tarPosition);
                            mAdapter.setDataList(mDataList);
                            updateView();
                        }
                        break;
                    case 4:
                        if (tarPosition != -1 && type == TYPE_ATTENTION) {
                            mDataList.remove(tarPosition);
                            mAdapter.setDataList(mDataList);
                            updateView();
                            // Only this branch resets tarPosition to -1, so a repeated type 4
                            // event does nothing until another row is tapped or swiped.
                            tarPosition = -1;
                        }
                        break;
                }
            }
            // Cleared after every event, failures included, so a new swipe cancel is allowed
            // again.
            isCanceling = false;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemindResultEvent ev) {
        if (ev != null) {
            // A remind value of 1 shows the added message; any other value shows the cancelled
            // message.
            showTopFloatView(true, ev.getRemind() == 1 ? R.string.add_remind : R.string.cancel_remind, 1500);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending requests tagged with this activity's hash code, so no callback
        // reaches a destroyed screen.
        RestClient.getInstance().cancel(this.hashCode());
        EventBus.getDefault().unregister(this);
        mMutiplePageDataRequst = null;
    }

    private void taskNotify(HttpHead<PageHead> result, int code) {
        // Stops the refresh animation first, then either shows the page or reports the error code.
        if (mPullToRefreshSwipeMenuListView != null) {
            mPullToRefreshSwipeMenuListView.onRefreshComplete();
            if (code == 0)
                updateData(result);
            else
                Error(code, null);
        }
    }

    private void updateData(HttpHead<PageHead> basejson) {
        // Starts from the base class's result code; a failure code or a null body skips parsing
        // and goes straight to Error.
        int code = super.updateData(basejson);
        String msg = null;
        if (code != -4001 && basejson != null) {
            if (basejson.getErrcode() == 0) {
                code = 0;

                PageHead pageItem = basejson.getData();
                // Pages are handled only when pnum is above zero; with pnum 0 the code stays 0 and
                // the view updates with no new rows.
                if (pageItem != null && pageItem.getPnum() > 0) {
                    // 设置当前页码
                    mMutiplePageDataRequst.setCurPageIndex(pageItem.getPindex());

                    // 已到最后一页时只允许下拉刷新
                    if (pageItem.getPnum() == pageItem.getPindex())
                        mPullToRefreshSwipeMenuListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    else
                        mPullToRefreshSwipeMenuListView.setMode(PullToRefreshBase.Mode.BOTH);

                    // Parses the page's list field as Anchor objects; a null result adds nothing.
                    List<Anchor> anchorlist = JSON.parseArray(pageItem.getList(), Anchor.class);
                    if (anchorlist != null) {
                        mAdapter.addData(anchorlist, mIsClearAll, mIsRefresh);
                        mDataList = mAdapter.getmDataList();
                    }
                }
            } else {
                // A nonzero server errcode is passed to Error together with the server's message.
                msg = basejson.getMsg();
                code = basejson.getErrcode();
            }
        }

        if (code == 0)
            updateView();
        else
            Error(code, msg);
    }

    /**
     * dp转px
     */
    private int dp2px(int dp) {
        // Converts using the screen density and truncates, e.g. 67 dp at density 2.0 gives 134 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // pulltorefresh methods begin
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // A pull down reloads page 1 with mIsClearAll false and mIsRefresh true.
        mIsClearAll = false;
        mIsRefresh = true;
        getData(1);
        // 下拉刷新
        mPullToRefreshSwipeMenuListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                getText(R.string.pulltorefresh_time_tip).toString()
                        + DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()));
        // Ends the refreshing state after 20 seconds even if the request has not returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPullToRefreshSwipeMenuListView != null) {
                    mPullToRefreshSwipeMenuListView.onRefreshComplete();
                }
            }
        }, 20000);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // A pull up clears both flags, so the adapter receives the next page with neither set.
        mIsClearAll = false;
        mIsRefresh = false;
        // 上拉刷新
        getData(mMutiplePageDataRequst.getNextPageIndex());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPullToRefreshSwipeMenuListView != null) {

                    mPullToRefreshSwipeMenuListView.onRefreshComplete();
                }
            }
        }, 20000);

    }

    @Override
    protected String getFeedBackShowMsg(int msgcode) {
        // With code 0, a list that has rows shows no message and an empty list shows its type's
        // tip; other codes use the base message.
        if (msgcode == 0) {
            boolean flag = hasData();
            if (type == TYPE_ROOM_MANAGER) {
                return (flag ? "" : getText(R.string.roommanager_list_empty_tip).toString());
            } else if (type == TYPE_BLACKLIST) {
                return (flag ? "" : getText(R.string.blacklist_empty_tip).toString());
            } else if (type == TYPE_ATTENTION) {
                return (flag ? "" : getText(R.string.attention_empty_tip).toString());
            }
        }
        return super.getFeedBackShowMsg(msgcode);
    }

    @Override
    protected int getFeedBackShowLogo(int msgcode) {
        // Only the room-manager and blacklist lists have their own empty logo; the attention list
        // and error codes use the base logo.
        if (msgcode == 0) {
            if (type == TYPE_ROOM_MANAGER) {
                return R.drawable.anchor_admin_empty;
            } else if (type == TYPE_BLACKLIST) {
                return R.drawable.blacklist_background;
            }
        }
        return super.getFeedBackShowLogo(msgcode);
    }
}
