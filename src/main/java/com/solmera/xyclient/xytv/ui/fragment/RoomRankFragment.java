/*
 * Shows one of five room leaderboards in a fragment, chosen by rankType. The three contribution
 * kinds use a pull list with a fixed top-three header and a line about the local user's own
 * standing; the two receive kinds use a plain list. onCreateView inflates the layout, then
 * initView binds the views and initData picks the endpoint, request parameters and adapter. The
 * first request fires from setFragmentVisible, and each response goes through taskNotify to
 * updateData, which parses it and hands items to setData. The shared flag mIsClearAll decides
 * whether the next batch replaces the list and header or is appended, while the column
 * contribution kind fetches its whole list once and pages it out locally.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.callback.RecyclerItemClickListener;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.core.PageMemCache;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.ContributePageHead;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PageHead;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.adapter.RoomRankRecyclerAdapter;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 房间排行榜Fragment
 */
public class RoomRankFragment extends BaseFragment implements RecyclerItemClickListener<RankItem> {
    /**房间受赠榜(不分组)*/
    public static final int RANK_TYPE_RECEIVE = 0;
    /**房间贡献榜*/
    public static final int RANK_TYPE_COLUMN_CONTRIBUTE = 1;
    /**房间受赠榜(分组)*/
    public static final int RANK_TYPE_GROUP_RECEIVE = 2;
    /**房间贡献榜总榜*/
    public static final int RANK_TYPE_NORMAL_CONTRIBUTE =3;
    /**房间贡献榜当前*/
    public static final int RANK_TYPE_NORMAL_CONTRIBUTE_THIS =4;
    /**
     * Endpoint chosen in initData from rankType; every getData call requests it.
     */
    private String url;
    /**
     * Query parameters, filled once in initData; getData only overwrites "page", and only for the
     * two normal contribution kinds.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Created in initData for every rankType; setFragmentVisible and hasData read its item count.
     */
    private RoomRankRecyclerAdapter mRoomRankAdapter;
    private RecyclerView mRecyclerView;
    private XRecyclerView mXRecyclerView;
    /**
     * One of the RANK_TYPE_ constants; it picks the layout, views, endpoint and parsing branch, so
     * it must be set before onCreateView.
     */
    private int rankType;
    /**
     * Sent as room_uid on every request and compared with the local user in updateMyView.
     */
    private String userId;
    private View mContainer;
    /**
     * Line about the local user's own rank; it exists only in the contribution layout, so
     * updateMyView checks it for null.
     */
    private TextView mMyRankInfoView;
    /**
     * Holds the full list of the column contribution kind for local paging; created only for that
     * kind.
     */
    private PageMemCache<RankItem> mPageCache;
    /**
     * Tracks the server page index for load more; created in initData and nulled in onDestroy.
     */
    private MutiplePageDataRequst mMutiplePageDataRequst;
    /**
     * Shows the next cached page; built only for the column contribution kind, so it stays null
     * for the others.
     */
    private Runnable runableLoadList;

    //贡献榜头视图
    private SimpleDraweeView mTopCover1, mTopCover2, mTopCover3;
    private ImageView mTopFlag1, mTopFlag2, mTopFlag3;
    private TextView mTopName1, mTopName2,mTopName3;
    private TextView mTopMoney1, mTopMoney2,mTopMoney3;
    /**
     * Holder of the three top slots, made visible by initData for every contribution kind.
     */
    private View mContributeTopContanier;

    /**
     * The first up to three items of the latest replacing batch, shown in the header; read by
     * hasData and by the cover clicks in onClick.
     */
    private List<RankItem> mTop3List = new ArrayList<>();
    /**
     * True when the next setData should replace the rows and refill the header, false when it
     * should append; load more sets it false and the first page sets it true again.
     */
    private boolean mIsClearAll = true;

    /**
     * The system re-creates fragments with this constructor. A re-created instance reads rankType
     * and userId back from its saved state in onCreate.
     */
    public RoomRankFragment(){}

    /**
     * Takes the list kind and the room user's id; both are written to the saved state so a
     * re-created instance gets them back.
     */
    @SuppressLint("ValidFragment")
    public RoomRankFragment(int rankType, String userId) {
        this.rankType = rankType;
        this.userId = userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance has no bundle and keeps the constructor values; the keys here must
        // match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            rankType = savedInstanceState.getInt("rank_type");
            userId = savedInstanceState.getString("user_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("rank_type", rankType);
        outState.putString("user_id", userId);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //贡献榜会有一个列头
        if (rankType == RANK_TYPE_NORMAL_CONTRIBUTE_THIS|| rankType == RANK_TYPE_NORMAL_CONTRIBUTE||rankType == RANK_TYPE_COLUMN_CONTRIBUTE) {
            // The contribution layout carries the container, the rank line and an XRecyclerView,
            // which initView looks up.
            mRoot = inflater.inflate(R.layout.fragment_room_rank_contribute, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_room_rank_receive, container, false);
        }
        // initView must run first, since initData sets adapters on the list views and shows the
        // header container that initView finds.
        initView();
        initData();
        return mRoot;
    }

    @Override
    protected void initView() {
        super.initView();
        //根据类型获取id
        if (rankType == RANK_TYPE_NORMAL_CONTRIBUTE_THIS || rankType == RANK_TYPE_NORMAL_CONTRIBUTE||rankType == RANK_TYPE_COLUMN_CONTRIBUTE) {
            mContainer = mRoot.findViewById(R.id.id_roomrank_container);
            mMyRankInfoView = (TextView) mRoot.findViewById(R.id.id_roomrank_myrank);
            mXRecyclerView = (XRecyclerView) mRoot.findViewById(R.id.id_roomrank_list);

            // 下来刷新
            vContentView = mContainer;
            // Both pulls start off; load more is turned on only after a response or a cached page
            // shows that more remain.
            mXRecyclerView.setPullRefreshEnabled(false);
            mXRecyclerView.setLoadingMoreEnabled(false);
            Utils.initXRecyclerView(mXRecyclerView);

            LinearLayoutManager lm = new LinearLayoutManager(getContext());
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            mXRecyclerView.setLayoutManager(lm);
            mXRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // 头部
            View topHeader = View.inflate(getActivity(), R.layout.room_rank_contribute_top3_layout, null);
            // The top-three header is a separate view added to the list as an XRecyclerView
            // header, so it scrolls with the items.
            mContributeTopContanier = topHeader.findViewById(R.id.room_rank_contribute_top3_container);
            mTopCover2 = (SimpleDraweeView) topHeader.findViewById(R.id.id_rank_gx_top2_cover);
            mTopFlag2 = (ImageView) topHeader.findViewById(R.id.id_rank_gx_top2_flag);
            mTopName2 = (TextView) topHeader.findViewById(R.id.id_rank_gx_top2_name);
            mTopMoney2 = (TextView) topHeader.findViewById(R.id.id_rank_gx_top2_money);

            mTopCover1 = (SimpleDraweeView) topHeader.findViewById(R.id.id_rank_gx_top1_cover);
            mTopFlag1 = (ImageView) topHeader.findViewById(R.id.id_rank_gx_top1_flag);
            mTopName1 = (TextView) topHeader.findViewById(R.id.id_rank_gx_top1_name);
            mTopMoney1 = (TextView) topHeader.findViewById(R.id.id_rank_gx_top1_money);

            mTopCover3 = (SimpleDraweeView) topHeader.findViewById(R.id.id_rank_gx_top3_cover);
            mTopFlag3 = (ImageView) topHeader.findViewById(R.id.id_rank_gx_top3_flag);
            mTopName3 = (TextView) topHeader.findViewById(R.id.id_rank_gx_top3_name);
            mTopMoney3 = (TextView) topHeader.findViewById(R.id.id_rank_gx_top3_money);
            // Covers route to onClick, which maps each cover id to its slot in mTop3List.
            mTopCover2.setOnClickListener(this);
            mTopCover1.setOnClickListener(this);
            mTopCover3.setOnClickListener(this);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.rank_room_topheader_h));
            topHeader.setLayoutParams(lp);

            mXRecyclerView.addHeaderView(topHeader);
            mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {
                    //只有一列,不用请求网络,这里只用缓存后的数据
                    if (rankType == RANK_TYPE_COLUMN_CONTRIBUTE) {
                        // Column kind: the whole list is already in mPageCache, so the next page
                        // is shown by posting runableLoadList, with no request.
                        handle.post(runableLoadList);
                        mXRecyclerView.loadMoreComplete();
                        return;
                    }

                    // Clearing the flag makes the new page append below the rows already shown
                    // instead of replacing them and the header.
                    mIsClearAll = false;
                    // getData adds this index as "page" only for the two normal contribution
                    // kinds.
                    getData(mMutiplePageDataRequst.getNextPageIndex());

                    // Fallback that ends the loading footer after 20 s (20*1000 ms) if no response
                    // arrives; taskNotify normally ends it sooner, and the null check covers a
                    // view already torn down.
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mXRecyclerView != null) {
                                mXRecyclerView.loadMoreComplete();
                            }
                        }
                    },20*1000);

                }
            });
        } else {
            // Receive kinds use a plain RecyclerView with no header, no rank line and no load
            // more.
            mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.id_roomrank_list);
            vContentView = mRecyclerView;
            // 设置动画
            mRecyclerView.getItemAnimator().setChangeDuration(500);
            mRecyclerView.getItemAnimator().setMoveDuration(500);
            mRecyclerView.getItemAnimator().setAddDuration(500);
            mRecyclerView.getItemAnimator().setRemoveDuration(500);

            LinearLayoutManager lm = new LinearLayoutManager(getActivity());
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(lm);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Each branch picks the adapter variant, endpoint and parameters; only the contribution
        // kinds register this fragment for item clicks.
        if (rankType == RANK_TYPE_NORMAL_CONTRIBUTE_THIS) {//房间贡献榜-当前
            //排行榜列头固定
            mContributeTopContanier.setVisibility(View.VISIBLE);

            mRoomRankAdapter = new RoomRankRecyclerAdapter(2);
            mRoomRankAdapter.setRecyclerItemClickListener(this);
            url = UrlConfig.RANK_CONTRIBUTION;
            // On this shared endpoint, type 1 here and type 0 in the total branch are the only
            // parameter difference between the two kinds; both ask for 15 items per page.
            map.put("type", "1");
            map.put("psize","15");
            map.put("room_uid", userId);
            mXRecyclerView.setAdapter(mRoomRankAdapter);
        } else if (rankType == RANK_TYPE_NORMAL_CONTRIBUTE) {//房间贡献榜-总榜
            //排行榜列头固定
            mContributeTopContanier.setVisibility(View.VISIBLE);

            mRoomRankAdapter = new RoomRankRecyclerAdapter(2);
            mRoomRankAdapter.setRecyclerItemClickListener(this);
            url = UrlConfig.RANK_CONTRIBUTION;
            map.put("psize","15");
            map.put("type", "0");
            map.put("room_uid", userId);
            mXRecyclerView.setAdapter(mRoomRankAdapter);
        } else if (rankType == RANK_TYPE_RECEIVE) {//房间受赠榜(不分组)
            mRoomRankAdapter = new RoomRankRecyclerAdapter(1);
            url = UrlConfig.ROOM_RANK_RECEIVELIST;
            map.put("room_uid", userId);
            map.put("show_type", "rank");
            mRecyclerView.setAdapter(mRoomRankAdapter);
        } else if (rankType == RANK_TYPE_COLUMN_CONTRIBUTE) {//房间贡献榜(1个列头)
            // The column kind gets its whole list in one response, so paging happens in this
            // cache.
            mPageCache = new PageMemCache<>();
            //排行榜列头固定
            mContributeTopContanier.setVisibility(View.VISIBLE);

            mRoomRankAdapter = new RoomRankRecyclerAdapter(2);
            mRoomRankAdapter.setRecyclerItemClickListener(this);
            url = UrlConfig.ROOM_RANK_CONTRIBUTELIST;
            map.put("room_uid", userId);
            map.put("rank_type", "this");

            // 从缓存中取下一页数据显示
            runableLoadList = new Runnable() {
                @Override
                public void run() {
                    if (mRoomRankAdapter != null) {
                        // Index of the page to show next; 0 makes mIsClearAll true, so that page
                        // refills the header and replaces the rows.
                        int index = mPageCache.getNextPageIndex();
                        mIsClearAll = index == 0;
                        setData(mPageCache.getData(index));

                        // Once the index reaches the cache's page count no pages remain, so the
                        // footer shows no more and load more is turned off; otherwise the footer
                        // is reset for the next pull.
                        if(index >= mPageCache.getPageNum()){
                            mXRecyclerView.setNoMore(true);
                            mXRecyclerView.setLoadingMoreEnabled(false);
                        }else {
                            mXRecyclerView.setLoadingMoreEnabled(true);
                            mXRecyclerView.loadMoreComplete();
                        }

                        //第一页需要刷新头部
                        if (mPageCache.getCurPage() == 0) {
                            updateView();
                        }
                        // An index of -1 also ends paging.
                        if (index == -1) {
                            mXRecyclerView.setNoMore(true);
                            mXRecyclerView.setLoadingMoreEnabled(false);
                        }
                    }
                }
            };
            mXRecyclerView.setAdapter(mRoomRankAdapter);
        } else if (rankType == RANK_TYPE_GROUP_RECEIVE) {//房间受赠榜(分组)
            mRoomRankAdapter = new RoomRankRecyclerAdapter(3);
            url = UrlConfig.ROOM_RANK_RECEIVELIST_GROUP;
            map.put("room_uid", userId);
            map.put("show_type", "rank");
            mRecyclerView.setAdapter(mRoomRankAdapter);
        }

        // Created for every kind; the normal contribution kinds record the page in updateData and
        // read the next index from it in onLoadMore.
        mMutiplePageDataRequst = new MutiplePageDataRequst();
    }

    @Override
    public void setFragmentVisible(boolean isFirstVisible, boolean isVisibleToUser) {
        super.setFragmentVisible(isFirstVisible, isVisibleToUser);
        // Loads only when the page is visible and empty; hasData also counts header items, so a
        // batch of three or fewer items, which all go to the header, still counts as loaded.
        if (isVisibleToUser && !hasData() && mRoomRankAdapter.getItemCount() == 0) {
            showProgress(true, R.string.xlistview_header_hint_loading);
            // Pages start at 1, and updateData treats pindex 1 as the first page.
            getData(1);
        }
    }

    @Override
    protected boolean hasData() {
        // For contribution kinds the list rows exclude the top three, so a non-empty header alone
        // counts as data.
        if (mRoomRankAdapter != null) {
            return mRoomRankAdapter.getItemCount() > 0||mTop3List.size() > 0;
        }
        return super.hasData();
    }


    @Override
    protected void getData(int pageId) {
        super.getData(pageId);
        // Only these two kinds are paged by the server; the other kinds send the same parameters
        // each time.
        if (rankType == RANK_TYPE_NORMAL_CONTRIBUTE||rankType == RANK_TYPE_NORMAL_CONTRIBUTE_THIS) {
            map.put("page",pageId + "");
        }
        RestClient.getInstance().get(url, map, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onSuccess(int statusCode, HttpHead<String> result) {
                // Code 0 marks a transport success; the server's own errcode is checked in
                // updateData.
                taskNotify(result, 0);
            }

            @Override
            public void onFailure(Exception exception) {
                // -4001 marks a request failure; updateData and error receive it as the code.
                taskNotify(null, -4001);
            }
        });
    }

    private void taskNotify(HttpHead<String> result, int code) {
        showProgress(false, "");
        // 房间贡献排行榜
        if ((rankType != RANK_TYPE_NORMAL_CONTRIBUTE&&rankType != RANK_TYPE_NORMAL_CONTRIBUTE_THIS&&rankType != RANK_TYPE_COLUMN_CONTRIBUTE) || mXRecyclerView == null) {
            if (code == 0) {
                updateData(result);
            } else {
                error(code, null);
            }
        } else {
            // 房间贡献排行榜关闭分页加载
            mXRecyclerView.loadMoreComplete();
            // 刷新UI
            if (code == 0) {
                updateData(result);
            } else {
                error(code, null);
            }
        }
    }

    private void updateData(final HttpHead<String> basejson) {
        // When the base result is -4001 or there is no body, parsing is skipped and the base
        // result alone decides between updateView and error.
        int ret = super.updateData(basejson);
        String msg = null;
        if (ret != -4001 && basejson != null) {
            int code = basejson.getErrcode();
            if (code == 0) {
                ret = 0;
                Log.i(TAG, "basejson:" + basejson.toString());
                // Empty data skips parsing; the column kind then shows placeholders, and the other
                // kinds only reach updateView.
                if (!StringUtils.isEmpty(basejson.getData())) {
                    List<RankItem> rankList = new ArrayList<>();
                    //房间贡献排行榜
                    if (rankType == RANK_TYPE_NORMAL_CONTRIBUTE || rankType == RANK_TYPE_NORMAL_CONTRIBUTE_THIS) {
                        // The payload holds a rank string with this page's items, plus pnum,
                        // pindex and a me entry for the local user.
                        ContributePageHead pageItem = JSON.parseObject(basejson.getData(), ContributePageHead.class);
                        if (pageItem != null && !StringUtils.isEmpty(pageItem.getRank())) {
                            if (pageItem.getPnum() > 0) {
                                // Only page 1 replaces; later pages append. Example: pnum 3 with
                                // pindex 3 ends paging, while pindex 2 keeps load more on.
                                mIsClearAll = pageItem.getPindex() == 1;

                                mMutiplePageDataRequst.setCurPageIndex(pageItem.getPindex());
                                if (pageItem.getPnum() == pageItem.getPindex()) {
                                    mXRecyclerView.setNoMore(true);
                                    mXRecyclerView.setLoadingMoreEnabled(false);
                                } else {
                                    mXRecyclerView.setLoadingMoreEnabled(true);
                                    mXRecyclerView.loadMoreComplete();
                                }
                                rankList = JSON.parseArray(pageItem.getRank(), RankItem.class);
                            }
                        } else {
                            // With no rank data, three placeholder items fill the header's slots;
                            // mIsClearAll keeps its value on this path.
                            rankList.add(new RankItem("res://com.solmera.xyclient.xytv/2131165983", 0, "", 0));
                            rankList.add(new RankItem("res://com.solmera.xyclient.xytv/2131165983", 0, "", 0));
                            rankList.add(new RankItem("res://com.solmera.xyclient.xytv/2131165983", 0, "", 0));
                        }
                        // The rank line is refreshed on every response of these two kinds, before
                        // the list is updated.
                        updateMyView(pageItem);
                        setData(rankList);
                    }
                    else if (rankType == RANK_TYPE_COLUMN_CONTRIBUTE) {//房间贡献榜(1个列头)
                        // Parsing and caching are posted to the handler and the method returns
                        // right after, so updateView and error at its end are skipped;
                        // runableLoadList calls updateView itself for the first page.
                        handle.post(new Runnable() {
                            @Override
                            public final void run() {
                                Log.i(TAG, "content:" + basejson.getData());
                                PageHead pageItem = JSON.parseObject(basejson.getData(), PageHead.class);
                                if (pageItem != null && !StringUtils.isEmpty(pageItem.getList())) {
                                    List<RankItem> rankList = JSON.parseArray(pageItem.getList(), RankItem.class);
                                    if (rankList != null && mRoomRankAdapter != null && mXRecyclerView != null) {
                                        Log.i(TAG, "rankList:" + rankList.toString());
                                        //先分页
                                        mPageCache.setList(rankList);
                                        mXRecyclerView.setLoadingMoreEnabled(true);
                                        mXRecyclerView.loadMoreComplete();
                                        handle.post(runableLoadList);
                                    }
                                }
                            }
                        });
                        return;
                    } else {
                        //房间受赠榜
                        PageHead pageItem = JSON.parseObject(basejson.getData(), PageHead.class);
                        // Receive kinds: without a list string, an empty list is passed on to
                        // setData.
                        if (pageItem != null && !StringUtils.isEmpty(pageItem.getList())) {
                            rankList = JSON.parseArray(pageItem.getList(), RankItem.class);
                        }
                        setData(rankList);
                    }
                } else {
                    if (rankType == RANK_TYPE_COLUMN_CONTRIBUTE) {
                        List<RankItem> rankList = new ArrayList<>();
                        rankList.add(new RankItem("res://com.solmera.xyclient.xytv/2131165983", 0, "", 0));
                        rankList.add(new RankItem("res://com.solmera.xyclient.xytv/2131165983", 0, "", 0));
                        rankList.add(new RankItem("res://com.solmera.xyclient.xytv/2131165983", 0, "", 0));
                        setData(rankList);
                        // After the placeholders fill the header, the adapter rows are cleared so
                        // only the header shows.
                        mRoomRankAdapter.clear();
                        updateView();
                    }
                }
            } else {
                msg = basejson.getMsg();
                ret = basejson.getErrcode();
            }
        }
        // ret is 0 only when the server's errcode was 0; otherwise error gets the server code and
        // message, or the base code with no message.
        if (ret == 0) {
            updateView();
        } else {
            error(ret, msg);
        }
    }

    private void updateMyView(ContributePageHead pageItem) {
        if (mMyRankInfoView != null) {
            // The line is shown only when local user info is valid and the room's user is not the
            // local user; otherwise it is hidden.
            if (!LocalUserInfo.getInstance().isMy(userId) && LocalUserInfo.isUserInfoValid()) {
                //不是我
                if (!StringUtils.isEmpty(pageItem.getMe())) {
                    RankItem mMyRankInfo = JSON.parseObject(pageItem.getMe(), RankItem.class);
                    if (mMyRankInfo != null) {
                        // A zero amount shows the no-gift text; a contributor sees a message
                        // chosen by rank_level.
                        if (mMyRankInfo.getMoney() > 0) {//有贡献
                            if (mMyRankInfo.getRank_level() > 1) {
                                // The format fills in rank_level, then # becomes the gap to the
                                // next place and $ the rank just above. The highlight runs from 4
                                // to the level's digit count plus 6; for level 12 that is 4 to 8,
                                // which relies on where the resource text puts the number.
                                String info = String.format(getText(R.string.room_rank_my_rank).toString(),mMyRankInfo.getRank_level());
                                info = info.replace("#", String.valueOf(mMyRankInfo.getLast_money_gap()));
                                info = info.replace("$", String.valueOf(mMyRankInfo.getRank_level() - 1));
                                int endIndex = String.valueOf(mMyRankInfo.getRank_level()).length();
                                SpannableString spannableString = new SpannableString(info);
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_base_color_v2)),4,endIndex + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                mMyRankInfoView.setText(spannableString);
                            } else if (mMyRankInfo.getRank_level() == 1) {//第一名
                                SpannableString spannableString = new SpannableString(getText(R.string.room_rank_my_1th).toString());
                                // The first-place text is highlighted over the fixed range 4 to 7
                                // of the resource string.
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_base_color_v2)),4,7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                mMyRankInfoView.setText(spannableString);
                            } else if (mMyRankInfo.getRank_level() == 0) {
                                // rank_level 0 shows the no-rank text with the gap and no
                                // highlight.
                                mMyRankInfoView.setText(String.format(getText(R.string.room_rank_my_no_rank).toString(),mMyRankInfo.getLast_money_gap()));
                            }
                        } else {//没送过礼物
                            mMyRankInfoView.setText(R.string.room_rank_my_no_gift);
                        }
                    }
                } else {
                    // Without a me entry, the no-gift text is set only when the page has no rank
                    // data; otherwise the line keeps its previous text.
                    if (StringUtils.isEmpty(pageItem.getRank())) {
                        mMyRankInfoView.setText(R.string.room_rank_my_no_gift);
                    }
                }
                mMyRankInfoView.setVisibility(View.VISIBLE);
            } else {
                mMyRankInfoView.setVisibility(View.GONE);
            }
        }
    }


    private void setData(List<RankItem> rankList) {
        // vContentView is set in initView, so nothing is shown before the views exist; a null list
        // is ignored.
        if (rankList != null && vContentView != null) {
            Log.i(TAG, "rankItemList:" + rankList.toString());
            //房间贡献,因为需要下来加载更多
            if (rankType == RANK_TYPE_NORMAL_CONTRIBUTE || rankType == RANK_TYPE_NORMAL_CONTRIBUTE_THIS||rankType == RANK_TYPE_COLUMN_CONTRIBUTE) {
                // A replacing batch splits: up to three items go to the header and the rest to the
                // adapter. Example: 15 items give the header items 0 to 2 and the list items 3 to
                // 14; with three or fewer items the adapter is not called.
                if (mIsClearAll){
                    if (rankList.size() > 0) {
                        // subList is a view of rankList, so mTop3List shares that batch's items.
                        mTop3List = rankList.subList(0,Math.min(3,rankList.size()));
                        int size = mTop3List.size();
                        if (size > 0) {
                            ImageLoader.loadImg(mTopCover1,mTop3List.get(0).getHead());
                            ImageLoader.loadVipLevelImg(mTopFlag1,mTop3List.get(0).getViplevel());
                            // An empty nickname shows placeholder text in grey, and a zero amount
                            // leaves the amount blank.
                            mTopName1.setText(StringUtils.isEmpty(mTop3List.get(0).getNickname()) ? getText(R.string.rank_item_isempty) : mTop3List.get(0).getNickname());
                            mTopName1.setTextColor(getResources().getColor(StringUtils.isEmpty(mTop3List.get(0).getNickname()) ? R.color.greyBBAABE:R.color.app_font_t1_color));
                            mTopMoney1.setText((mTop3List.get(0).getMoney() == 0 ? "" : String.format(getText(R.string.room_rank_rich_contribute).toString(), mTop3List.get(0).getMoney())));
                        }
                        if (size > 1) {
                            ImageLoader.loadImg(mTopCover2,mTop3List.get(1).getHead());
                            ImageLoader.loadVipLevelImg(mTopFlag2,mTop3List.get(1).getViplevel());
                            mTopName2.setText(StringUtils.isEmpty(mTop3List.get(1).getNickname()) ? getText(R.string.rank_item_isempty) : mTop3List.get(1).getNickname());
                            mTopName2.setTextColor(getResources().getColor(StringUtils.isEmpty(mTop3List.get(1).getNickname()) ? R.color.greyBBAABE:R.color.app_font_t1_color));
                            mTopMoney2.setText((mTop3List.get(1).getMoney() == 0 ? "" : String.format(getText(R.string.room_rank_rich_contribute).toString(), mTop3List.get(1).getMoney())));
                        }
                        if (size > 2) {
                            ImageLoader.loadImg(mTopCover3,mTop3List.get(2).getHead());
                            ImageLoader.loadVipLevelImg(mTopFlag3,mTop3List.get(2).getViplevel());
                            mTopName3.setText(StringUtils.isEmpty(mTop3List.get(2).getNickname()) ? getText(R.string.rank_item_isempty) : mTop3List.get(2).getNickname());
                            mTopName3.setTextColor(getResources().getColor(StringUtils.isEmpty(mTop3List.get(2).getNickname()) ? R.color.greyBBAABE:R.color.app_font_t1_color));
                            mTopMoney3.setText((mTop3List.get(2).getMoney() == 0 ? "" : String.format(getText(R.string.room_rank_rich_contribute).toString(), mTop3List.get(2).getMoney())));
                        }

                        if (rankList.size() > 3) {
                            mRoomRankAdapter.setDataList(rankList.subList(3, rankList.size()),mIsClearAll);
                        }
                    }
                } else {
                    // Appended pages skip the header and all go to the adapter.
                    mRoomRankAdapter.setDataList(rankList,mIsClearAll);
                }
            } else {
                // Receive kinds have no header, so the whole list goes to the adapter, replaced or
                // appended according to mIsClearAll.
                mRoomRankAdapter.setDataList(rankList, mIsClearAll);
            }
        }
    }

    // 点击用户头像
    @Override
    public void onItemClickListener(View v, int adapterSize, RankItem item) {
        if (item == null){
            return;
        }
        // Copies the fields the user page needs from the clicked row; only the contribution
        // adapters call this.
        UserInfo user = new UserInfo();
        user.setUid(item.getUid());
        user.setHead(item.getHead());
        user.setNickname(item.getNickname());
        user.setViplevel(item.getViplevel());
        ToActivity.toUserCenterActivity(getContext(), user);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each cover maps to its slot in mTop3List; the click is ignored when the slot is missing
        // or its uid is empty.
        if (v.getId() == R.id.id_rank_gx_top1_cover){
            if (mTop3List != null && mTop3List.size() > 0 && !StringUtils.isEmpty(mTop3List.get(0).getUid())) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(mTop3List.get(0).getUid());
                userInfo.setHead(mTop3List.get(0).getHead());
                userInfo.setNickname(mTop3List.get(0).getNickname());
                userInfo.setViplevel(mTop3List.get(0).getViplevel());
                ToActivity.toUserCenterActivity(getContext(), userInfo);
            }
        }else if (v.getId() == R.id.id_rank_gx_top2_cover){
            if(mTop3List !=null && mTop3List.size() > 1 && !StringUtils.isEmpty(mTop3List.get(1).getUid())){
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(mTop3List.get(1).getUid());
                userInfo.setHead(mTop3List.get(1).getHead());
                userInfo.setNickname(mTop3List.get(1).getNickname());
                userInfo.setViplevel(mTop3List.get(1).getViplevel());
                ToActivity.toUserCenterActivity(getContext(), userInfo);
            }
        }else if (v.getId() == R.id.id_rank_gx_top3_cover){
            if(mTop3List !=null && mTop3List.size() > 2 && !StringUtils.isEmpty(mTop3List.get(2).getUid())){
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(mTop3List.get(2).getUid());
                userInfo.setHead(mTop3List.get(2).getHead());
                userInfo.setNickname(mTop3List.get(2).getNickname());
                userInfo.setViplevel(mTop3List.get(2).getViplevel());
                ToActivity.toUserCenterActivity(getContext(), userInfo);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMutiplePageDataRequst = null;
        // A pending runableLoadList is removed so a posted page never runs after the fragment is
        // destroyed.
        if(runableLoadList != null && handle != null){
            handle.removeCallbacks(runableLoadList);
            runableLoadList = null;
        }
    }
}
