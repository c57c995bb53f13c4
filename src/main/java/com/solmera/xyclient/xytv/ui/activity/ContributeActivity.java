/*
 * Shows a live room's contribution ranking: the room owner's profile header, the top three
 * contributors in a header row, the rest in a paged list, and the viewer's own rank in a bottom
 * bar. parseIntent sets userInfo from the intent's JSON, and initView and getData both read it.
 * Each getData request is tagged with this activity's hashCode so onDestroy can cancel it. Each
 * response goes through updateData, which fills the top-three slots from page 1's first three
 * items and gives the remaining items to the adapter. Tapping a top-three slot opens that user's
 * center, and tapping its tick shows how much the viewer must spend to reach that rank.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.intent.RankIntent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.ContributePageHead;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.adapter.RankGxRecyclerViewAdapter;
import com.solmera.xyclient.xytv.ui.dialog.RankTickPopDialog;
import com.solmera.xyclient.xytv.ui.view.interfaces.IRankTick;
import com.solmera.xyclient.xytv.ui.view.rank.RankGx3thView;
import com.solmera.xyclient.xytv.ui.view.rank.RankGxTop3ViewV2;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贡献榜（直播间）
 */
public class ContributeActivity extends BaseFragmentActivity implements IRankTick {

    /**
     * Room owner whose ranking is shown. When the uid matches the logged-in user, parseIntent
     * replaces it with LocalUserInfo's object.
     */
    private UserInfo userInfo;
    /**
     * Header row for the top three. It is hidden until updateData accepts a response and makes it
     * visible, and hasData relies on that visibility.
     */
    private View vTop3Container;
    private RankGxTop3ViewV2 mRankGx1thView;
    private RankGxTop3ViewV2 mRankGx2thView;
    private RankGxTop3ViewV2 mRankGx3thView;

    /**
     * The items currently shown in the three slots, or placeholders with an empty uid. onClick
     * reads their uid.
     */
    private RankItem rankItem1th;
    private RankItem rankItem2th;
    private RankItem rankItem3th;

    private TextView mTopMoney;

    /**
     * Tracks the current page; onLoadMore asks it for the next page index.
     */
    private MutiplePageDataRequst mMutiplePageDataRequst;
    private RankGxRecyclerViewAdapter mRankGxRecyclerViewAdapter;
    /**
     * True when the last response was page 1. That page replaces the adapter list and refills the
     * top three; later pages are appended.
     */
    private boolean mIsClearAll = true;
    /**
     * The viewer's own rank, parsed from the response's "me" field. It stays null until such a
     * field arrives, and it limits tick display and the gap computed in onClickRankTick.
     */
    private RankItem mMyRankInfo;

    @Bind(R.id.x_recyclerview)
    XRecyclerView mXRecyclerView;

    @Bind(R.id.id_rank_bottom_container)
    RankGx3thView mMyRankInfoView;


    @Override
    protected void parseIntent() {
        String JsonString = getIntentJsonParam();
        RankIntent mRankIntent = null;
        if (JsonString != null) {
            mRankIntent = JSON.parseObject(JsonString, RankIntent.class);
            // fastjson may return null for a JSON literal null, which the check below covers.
            Log.i(TAG, "parseIntent:" + mRankIntent.getUserInfo());
        }

        // With no JSON param, an empty RankIntent supplies userInfo.
        if (mRankIntent == null) {
            mRankIntent = new RankIntent();
        }
        userInfo = mRankIntent.getUserInfo();
        // When the room owner is the logged-in user, the local profile object is used so the
        // header shows its fields.
        if (StringUtils.aEqualsb(userInfo.getUid(), LocalUserInfo.getUserInfo().getUid())) {
            userInfo = LocalUserInfo.getUserInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute);
        // Binding must come before initView, which uses mXRecyclerView. initData must come before
        // getData(1) so that the adapter and pager exist when the response arrives.
        ButterKnife.bind(this);
        initView();
        initData();
        getData(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消请求
        RestClient.getInstance().cancel(this.hashCode());
        ButterKnife.unbind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowTitle(R.string.user_center_content_replace_contribution);
        //设置contentView为mXRecyclerView
        vContentView = mXRecyclerView;


        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(lm);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        Utils.initXRecyclerView(mXRecyclerView);

        // Inflated with no parent and added as an XRecyclerView header, so it scrolls with the
        // list above the adapter's items.
        View topHeader = View.inflate(this, R.layout.layout_contribute_header, null);
        mRankGx1thView = (RankGxTop3ViewV2) topHeader.findViewById(R.id.id_rank_1thview);
        mRankGx2thView = (RankGxTop3ViewV2) topHeader.findViewById(R.id.id_rank_2thview);
        mRankGx3thView = (RankGxTop3ViewV2) topHeader.findViewById(R.id.id_rank_3thview);
        vTop3Container = topHeader.findViewById(R.id.id_rank_top3container);

        SimpleDraweeView mTopHead = (SimpleDraweeView) topHeader.findViewById(R.id.id_contribute_head_cover);
        SimpleDraweeView mTopHeadBg = (SimpleDraweeView) topHeader.findViewById(R.id.id_contribute_head_cover_bg);
        ImageView mTopFlag = (ImageView) topHeader.findViewById(R.id.id_contribute_head_cover_flag);
        TextView mTopName = (TextView) topHeader.findViewById(R.id.id_contribute_user_name);
        ImageView mTopSex = (ImageView) topHeader.findViewById(R.id.id_contribute_user_sex);
        ImageView mTopVip = (ImageView) topHeader.findViewById(R.id.id_contribute_user_vip);
        ImageView mTopLevel = (ImageView) topHeader.findViewById(R.id.id_contribute_user_level);
        ImageView mTopLabel = (ImageView) topHeader.findViewById(R.id.id_contribute_user_label);
        mTopMoney = (TextView) topHeader.findViewById(R.id.id_contribute_money);

        mXRecyclerView.addHeaderView(topHeader);


        ImageLoader.loadImg(mTopHead, userInfo.getHead());
        // With no head URL, the background loads a bundled resource instead. Both paths use the
        // same integer resource for radius.
        if (StringUtils.isEmpty(userInfo.getHead())) {
            ImageLoader.loadImg(this, mTopHeadBg, "res://com.solmera.xyclient.xytv/2131166136",
                    getResources().getInteger(R.integer.fastbulu_radius10));
        } else {
            ImageLoader.loadImg(this, mTopHeadBg, userInfo.getHead(),
                    getResources().getInteger(R.integer.fastbulu_radius10));
        }
        ImageLoader.loadVipLevelImg(mTopFlag, userInfo.getViplevel());
        ImageLoader.getInstance().loadGenderIcon(mTopSex, userInfo.getSex());
        ImageLoader.getInstance().loadRealVipImg(mTopVip, userInfo.getReal_vip_level(), userInfo.getReal_vip_is_expired());
        ImageLoader.getInstance().loadLevelImg(mTopLevel, userInfo.getViplevel());
        mTopName.setText(userInfo.getNickname());
        // Super-admin takes priority over official. If neither applies, the label is hidden.
        if (UserManager.isSuperAdmin(userInfo.getIs_manager())) {
            mTopLabel.setVisibility(View.VISIBLE);
            ImageLoader.loadImg(mTopLabel, R.drawable.superadmin_icon);
        }
        else if (UserManager.isOffical(userInfo.getUser_tag())) {
            mTopLabel.setVisibility(View.VISIBLE);
            ImageLoader.loadImg(mTopLabel, R.drawable.offical_icon);
        } else {
            mTopLabel.setVisibility(View.GONE);
        }


        mXRecyclerView.setPullRefreshEnabled(false);
        //设置上拉加载更多
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {


            }

            @Override
            public void onLoadMore() {
                // Requests the next page. The delayed runnable ends the loading footer after 20
                // seconds in case no response resets it. It checks for null because onDestroy's
                // unbind can null the field before the runnable runs.
                getData(mMutiplePageDataRequst.getNextPageIndex());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mXRecyclerView != null) {
                            mXRecyclerView.loadMoreComplete();
                        }
                    }
                }, 20 * 1000);
            }


        });


    }


    @Override
    protected void initData() {
        super.initData();
        mMutiplePageDataRequst = new MutiplePageDataRequst();
        mRankGxRecyclerViewAdapter = new RankGxRecyclerViewAdapter();
        mXRecyclerView.setAdapter(mRankGxRecyclerViewAdapter);
        // Fills all three slots with placeholders so the header shows empty entries before the
        // first response.
        updateTop3ItemData(0, null);
        updateTop3ItemData(1, null);
        updateTop3ItemData(2, null);
    }


    @Override
    protected void getData(int page) {
        super.getData(page);
        Map<String, String> map = new HashMap<String, String>();
        map.put("room_uid", "" + userInfo.getUid());
        map.put("type", "0");
        map.put("page", "" + page);
        // Ten items per page. For example, a full page 1 puts items 0 to 2 in the top slots and
        // items 3 to 9 in the list.
        map.put("psize", "10");
        RestClient.getInstance().get(UrlConfig.RANK_CONTRIBUTION, map, new HttpHeadResponse<ContributePageHead>(ContributePageHead.class) {
            @Override
            public void onFailure(Exception e) {
                // Both callbacks reset the recycler view before handling the result. A failure
                // reports error code -1000 with no message.
                mXRecyclerView.reset();
                Error(-1000, null);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<ContributePageHead> t) {
                mXRecyclerView.reset();
                updateData(t);
            }

            @Override
            public Object getTag() {
                return ContributeActivity.this.hashCode();
            }
        });
    }

    /**
     * Applies one page response. Any non-null page makes err 0, whatever super.updateData returned
     * other than -4001. A null page keeps super's code.
     */
    private void updateData(HttpHead<ContributePageHead> httpHead) {
        int err = super.updateData(httpHead);
        String errMsg = null;
        if (err != -4001 && httpHead.getErrcode() == 0 && vTop3Container != null) {

            vTop3Container.setVisibility(View.VISIBLE);
            final ContributePageHead pageItem = httpHead.getData();

            if (pageItem != null) {
                // A page count of zero or less means no data. The viewer and money views are still
                // updated, the top three revert to placeholders, and the adapter is left alone.
                if (pageItem.getPnum() <= 0) {
                    updateTopAndMyView(pageItem);
                    updateTop3ItemData(0, null);
                    updateTop3ItemData(1, null);
                    updateTop3ItemData(2, null);
                } else {
                    updateTopAndMyView(pageItem);
                    // The page index decides whether this response replaces or appends. When the
                    // page count equals the index, no more pages are offered.
                    mIsClearAll = pageItem.getPindex() == 1;
                    mMutiplePageDataRequst.setCurPageIndex(pageItem.getPindex());
                    if (pageItem.getPnum() == pageItem.getPindex()) {
                        mXRecyclerView.setNoMore(true);
                    } else {
                        mXRecyclerView.setLoadingMoreEnabled(true);
                    }
                    mXRecyclerView.loadMoreComplete();
                    final List<RankItem> rankList = JSON.parseArray(pageItem.getRank(), RankItem.class);
                    if (rankList != null) {
                        // For page 1, the first three items go to the slots and any rest replaces
                        // the list. For example, two items fill slots 0 and 1, make slot 2 a
                        // placeholder, and skip the adapter. An empty list leaves the slots as
                        // they were.
                        if (mIsClearAll) {
                            int size = rankList.size();
                            if (size > 0) {
                                updateTop3ItemData(0, rankList.get(0));
                                updateTop3ItemData(1, size > 1 ? rankList.get(1) : null);
                                updateTop3ItemData(2, size > 2 ? rankList.get(2) : null);
                            }
                            if (size > 3) {
                                mRankGxRecyclerViewAdapter.setDataList(rankList.subList(3, rankList.size()), mIsClearAll);
                            }
                        } else {
                            // Later pages go entirely to the adapter with the flag false.
                            mRankGxRecyclerViewAdapter.setDataList(rankList, mIsClearAll);
                        }
                    }
                }
                err = 0;
            }
        }

        if (err == 0) {
            // Success calls updateView. Otherwise Error is called with the code and a null
            // message.
            updateView();
        } else {
            Error(err, errMsg);
        }
    }


    /**
     * Any exception, such as a parse failure, is printed and swallowed, leaving the views as far
     * as they got.
     */
    private void updateTopAndMyView(ContributePageHead pageItem) {
        try {
            if (null == mMyRankInfoView || mTopMoney == null) {
                return;
            }
            if (!StringUtils.isEmpty(pageItem.getMe())) {
                mMyRankInfo = JSON.parseObject(pageItem.getMe(), RankItem.class);

                // The viewer's bar is shown only when the viewer is not the room owner. In that
                // case its visibility is left unchanged.
                if (mMyRankInfo != null && !StringUtils.aEqualsb(userInfo.getUid(), LocalUserInfo.getUserInfo().getUid())) {
                    mMyRankInfoView.updateView(mMyRankInfo);
                    mMyRankInfoView.setVisibility(View.VISIBLE);
                }
            }

            if (mMyRankInfo == null) {
                mMyRankInfoView.setVisibility(View.GONE);
            }

            // The "room" JSON holds the owner's total received money. It is formatted into the
            // header, and the text is hidden if parsing yields null.
            if (!StringUtils.isEmpty(pageItem.getRoom())) {
                RankItem mAnchorInfo = JSON.parseObject(pageItem.getRoom(), RankItem.class);
                if (mAnchorInfo != null) {
                    Log.i(TAG, "mAnchorInfo.getMoney():" + mAnchorInfo.getMoney());
                    mTopMoney.setText(String.format(getText(R.string.contribute_money_count).toString(), mAnchorInfo.getMoney()));
                    mTopMoney.setVisibility(View.VISIBLE);
                }

                if (mAnchorInfo == null) {
                    mTopMoney.setVisibility(View.GONE);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills one of the three slots, where index 0 is first place. A null item becomes a
     * placeholder with an empty uid, zero money and no tick.
     */
    private void updateTop3ItemData(int index, RankItem item) {
        boolean showTick = true;
        // The tick on slot n (1-based) shows only when the viewer's rank level is above n. For
        // example, level 2 shows a tick on slot 1 only. With no own rank the default 12 shows
        // ticks on all three real slots. Math.max keeps the level at least 1.
        int meRankLevel = 12;
        if (mMyRankInfo != null) {
            meRankLevel = Math.max(1, mMyRankInfo.getRank_level());
        }
        RankItem ValueItem = item;
        if (ValueItem == null) {
            ValueItem = new RankItem();
            ValueItem.setHead("res://com.solmera.xyclient.xytv/2131165983");
            ValueItem.setNickname(getText(R.string.rank_item_isempty).toString());
            ValueItem.setViplevel(0);
            ValueItem.setMoney(0);
            ValueItem.setUid("");
            showTick = false;
        }
        if (index == 0) {
            // 第一名
            mRankGx1thView.updateView(ValueItem, R.drawable.room_rank_receive1th, (meRankLevel > 1 && showTick));
            // Each call re-registers this activity as both the tick and the click listener.
            mRankGx1thView.setmIRankTick(this);
            mRankGx1thView.setOnClickListener(this);
            rankItem1th = ValueItem;
        }
        if (index == 1) {
            // 第二名
            mRankGx2thView.updateView(ValueItem, R.drawable.room_rank_receive2th, (meRankLevel > 2 && showTick));
            mRankGx2thView.setmIRankTick(this);
            mRankGx2thView.setOnClickListener(this);
            rankItem2th = ValueItem;
        }
        if (index == 2) {
            // 第三名
            mRankGx3thView.updateView(ValueItem, R.drawable.room_rank_receive3th, (meRankLevel > 3 && showTick));
            mRankGx3thView.setmIRankTick(this);
            mRankGx3thView.setOnClickListener(this);
            rankItem3th = ValueItem;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        RankItem curItem = null;
        if (v.getId() == R.id.id_rank_1thview) {
            curItem = rankItem1th;
        } else if (v.getId() == R.id.id_rank_2thview) {
            curItem = rankItem2th;
        } else if (v.getId() == R.id.id_rank_3thview) {
            curItem = rankItem3th;
        }

        // Placeholders have an empty uid, so tapping them does nothing. A minimal UserInfo with
        // uid, head and nickname is passed on.
        if (curItem != null && !StringUtils.isEmpty(curItem.getUid())) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(curItem.getUid());
            userInfo.setHead(curItem.getHead());
            userInfo.setNickname(curItem.getNickname());
            ToActivity.toUserCenterActivity(this, userInfo);
        }
    }

    @Override
    public void onClickRankTick(RankItem rankItem) {
        // Only ranks 1 to 3 have a tick dialog.
        if (rankItem == null || rankItem.getRank_level() >= 4) return;
        int spendMoney = rankItem.getMoney();
        // The gap is the slot's money minus the viewer's, with a minimum of 1. For example, 500
        // against 320 gives 180, and 500 against 600 gives 1. With no own rank, the slot's full
        // money is shown.
        if (mMyRankInfo != null){
            spendMoney = spendMoney-mMyRankInfo.getMoney();
            spendMoney = Math.max(1, spendMoney);
        }
        RankTickPopDialog.Builder builder = new RankTickPopDialog.Builder(this);
        builder.setRankTickInfo(rankItem.getRank_level(), spendMoney);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected boolean hasData() {
        if (vTop3Container != null && vTop3Container.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    protected String getFeedBackShowMsg(int errCode) {
        String s = null;
        // Code 0 shows nothing when there is data and the empty-ranking tip otherwise. Other codes
        // use the base class message.
        if (errCode == 0) {
            boolean hasData = hasData();
            s = hasData ? "" : getText(R.string.rank_tip_empty).toString();
        } else {
            s = super.getFeedBackShowMsg(errCode);
        }

        return s;
    }
}
