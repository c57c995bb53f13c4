/*
 * Shows a ranking page with a three-place header and one tab per cycle, weeks, month and total,
 * each tab holding its own RankFragment list. When the page is visible with no header data, it
 * sends one request per cycle. Each response keeps at most three items for its cycle and redraws
 * the header only if that tab is selected. Switching tabs sets currentRankType and redraws from
 * the stored list, and the badge clicks read that field to open a user's page. The RankIntent must
 * be set by newInstance or restored in onCreate before the view is built.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.intent.RankIntent;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.framework.view.PagerSlidingTabStrip;
import com.solmera.xyclient.xytv.framework.view.StickyNavLayout;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.adapter.SlidTabViewPagerAdapter;
import com.solmera.xyclient.xytv.ui.bean.FragmentTabItem;
import com.solmera.xyclient.xytv.ui.view.rank.RankListBigView;
import com.solmera.xyclient.xytv.ui.view.rank.RankListSmallView;
import com.solmera.xyclient.xytv.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankListFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Source of the rank id and unit for every request and child list; onSaveInstanceState also
     * reads it, so it must not be null at that point.
     */
    private RankIntent mRankIntent;
    @Bind(R.id.id_ranklist_sticky_layout)
    StickyNavLayout mStickyNavLayout;

    @Bind(R.id.id_stickynavlayout_indicator)
    PagerSlidingTabStrip mPagerSlidingTabStrip;

    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewPager;

    @Bind(R.id.id_top)
    View topView;

    @Bind(R.id.id_rank_list_head_2th_small)
    RankListSmallView m2thView;

    @Bind(R.id.id_rank_list_2th_tv)
    TextView m2thTv;

    @Bind(R.id.id_rank_list_head_1th_big)
    RankListBigView m1thView;
    @Bind(R.id.id_rank_list_1th_tv)
    TextView m1thTv;

    @Bind(R.id.id_rank_list_head_3th_small)
    RankListSmallView m3thView;
    @Bind(R.id.id_rank_list_3th_tv)
    TextView m3thTv;

    @Bind(R.id.id_rank_list_head)
    SimpleDraweeView mBgImg;

    /**
     * Top three items per cycle, starting empty and replaced only by non-empty responses. They are
     * never set to null in this class, so hasData does not reach the base class.
     */
    private List<RankItem> mWeekList = new ArrayList<>();
    private List<RankItem> mMonthList = new ArrayList<>();
    private List<RankItem> mTotalList = new ArrayList<>();

    /**
     * Starts as "weeks" to match page 0, the first tab, which is selected before any page change.
     */
    private String currentRankType = "weeks";

    /**
     * The intent is kept in a field, and its id, title and unit are saved with the fragment's
     * state. initView dereferences it, so it must be set before the view is created.
     */
    public static RankListFragment newInstance(RankIntent rankIntent){
        RankListFragment rankListFragment = new RankListFragment();
        rankListFragment.setmRankIntent(rankIntent);
        return rankListFragment;
    }

    public void setmRankIntent(RankIntent mRankIntent) {
        this.mRankIntent = mRankIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fragment without an intent, as after re-creation through the no-argument
        // constructor, rebuilds it from the three saved strings.
        if (mRankIntent == null && savedInstanceState != null) {
            mRankIntent = new RankIntent(savedInstanceState.getString("rank_id"),
                    savedInstanceState.getString("rank_title"), savedInstanceState.getString("rank_unit"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("rank_id", mRankIntent.getId());
        outState.putString("rank_title", mRankIntent.getTitle());
        outState.putString("rank_unit", mRankIntent.getRank_unit());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_rank_list, null);
        // Binding follows inflation and comes before initView, which uses the bound pager and tab
        // strip.
        ButterKnife.bind(this,mRoot);
        initView();
        initData();
        return mRoot;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        vContentView = mStickyNavLayout;

        // Each child gets the id as a string, so a null id becomes "null". The cycle names must
        // match those that getRank sends and updateData compares.
        Fragment monthRankFragment = new RankFragment(""+mRankIntent.getId(), "month",mRankIntent.getRank_unit());
        Fragment weekRankFragment = new RankFragment(""+mRankIntent.getId(), "weeks",mRankIntent.getRank_unit());
        Fragment allRankFragment = new RankFragment(""+mRankIntent.getId(), "total",mRankIntent.getRank_unit());

        List<FragmentTabItem> mFragmentList = new ArrayList<>();
        // The tab order week, month, total must stay in step with the positions handled in
        // onPageSelected.
        mFragmentList.add(new FragmentTabItem(getText(R.string.rank_week_title).toString(), weekRankFragment));
        mFragmentList.add(new FragmentTabItem(getText(R.string.rank_month_title).toString(), monthRankFragment));
        mFragmentList.add(new FragmentTabItem(getText(R.string.rank_all_title).toString(), allRankFragment));

        // A limit of 3 covers both other pages of this three-tab pager, so no child list is
        // destroyed when its tab leaves the screen.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new SlidTabViewPagerAdapter(getChildFragmentManager(), mFragmentList));
        mViewPager.addOnPageChangeListener(this);

        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

    @Override
    public void setFragmentVisible(boolean fromResume, boolean isVisibleToUser) {
        super.setFragmentVisible(fromResume, isVisibleToUser);
        // Three separate requests go out, one per cycle, and only while all three lists are empty.
        // Each response updates the header only while its tab is selected.
        if (isVisibleToUser && !hasData()) {
            getRank("weeks");
            getRank("month");
            getRank("total");
        }
    }

    @Override
    protected boolean hasData() {
        // Any one non-empty cycle counts, so a single successful response stops the three requests
        // on later visibility changes.
        if (mWeekList != null && mMonthList != null && mTotalList != null){
            return mWeekList.size() > 0 || mMonthList.size() > 0|| mTotalList.size() > 0;
        }
        return super.hasData();
    }

    private void getRank(final String type){
        Map<String,String> map = new HashMap<>();
        // The id is turned into a string the same way as for the child lists.
        map.put("rank_type",mRankIntent.getId()+"");
        map.put("cycle_type",type);
        RestClient.getInstance().post(UrlConfig.RANK_LIST, map, new HttpHeadResponse<RankItem>(1,RankItem.class) {

            @Override
            public Object getTag() {
                // This tag is the same value that onDestroy passes to RestClient.cancel.
                return RankListFragment.this.hashCode();
            }

            @Override
            public void onFailure(Exception exception) {
                Log.i(TAG, "onFailure");
                // A failure reports -1000 here, while a null body on success becomes -4001 in
                // updateData.
                error(-1000, null);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<RankItem> httpHead) {
                // type is captured from the call, so each response is stored under the cycle it
                // was asked for, even if the selected tab has changed meanwhile.
                updateData(httpHead,type);
            }
        });
    }


    /**
     * topView is null once the views are unbound, so a late response stores nothing. Example: 5
     * items keep subList(0, 3) and 2 items keep subList(0, 2). An empty or null list leaves the
     * previous list in place and still counts as success. Each cycle reaches the header only
     * while its page is selected.
     */
    private void updateData(HttpHead<RankItem> basejson,String rankType){
        int errCode;
        String errMsg = null;
        if(basejson == null){
            errCode = -4001;
        }else{
            // With errcode 0 but topView null, the else branch runs; errCode is then 0, so
            // updateView is still called.
            if(basejson.getErrcode() == 0 && topView != null){
                List<RankItem> list = basejson.getDataList();
                if(list != null && list.size() > 0){
                    if(rankType.equalsIgnoreCase("weeks")){
                        // subList returns a view on the response list, so the stored list holds
                        // that list's first three items.
                        mWeekList = list.subList(0,Math.min(3,list.size()));
                        if(currentRankType.equalsIgnoreCase("weeks")){
                            updateRankHeadView(mWeekList);
                        }
                    }else if(rankType.equalsIgnoreCase("month")){
                        mMonthList = list.subList(0,Math.min(3,list.size()));
                        if(currentRankType.equalsIgnoreCase("month")){
                            updateRankHeadView(mMonthList);
                        }
                    }else if(rankType.equalsIgnoreCase("total")){
                        mTotalList = list.subList(0,Math.min(3,list.size()));
                        if(currentRankType.equalsIgnoreCase("total")){
                            updateRankHeadView(mTotalList);
                        }
                    }
                }
                errCode = 0;
            }else{
                errMsg = basejson.getMsg();
                errCode = basejson.getErrcode();
            }
        }
        if (errCode != 0) {
            error(errCode, errMsg);
        } else {
            updateView();
        }
    }

    private void updateRankHeadView(List<RankItem> list){
        // Reached through onPageSelected when a tab's list is still empty. The badges are reset to
        // their crowns with no item, while the name labels and the header image keep their
        // previous content.
        if(list.size() == 0){
            m1thView.updateView(null,R.drawable.rank_list_1th_crown);
            m2thView.updateView(null,R.drawable.rank_list_2th_crown);
            m3thView.updateView(null,R.drawable.rank_list_3th_crown);
        }else{
            int dataSize = list.size();
            // Example: with 2 items the third badge gets null and the third label an empty string.
            m1thView.updateView(dataSize > 0 ? list.get(0) : null,R.drawable.rank_list_1th_crown);
            m2thView.updateView(dataSize > 1 ? list.get(1) : null,R.drawable.rank_list_2th_crown);
            m3thView.updateView(dataSize > 2 ? list.get(2) : null,R.drawable.rank_list_3th_crown);

            m1thTv.setText(dataSize > 0 ? list.get(0).getNickname() : "");
            m2thTv.setText(dataSize > 1 ? list.get(1).getNickname() : "");
            m3thTv.setText(dataSize > 2 ? list.get(2).getNickname() : "");
        }

        if(list.size() > 0){
            // The header image shows the first-ranked user's picture.
            ImageLoader.loadImg(getActivity(),mBgImg,list.get(0).getHead(),1);
        }
    }

    @OnClick(R.id.id_rank_list_head_1th_big)
    public void on1thClick(){
        // The list is picked by the selected cycle, so a tap opens the user shown for that tab;
        // index 0 is first place.
        if(currentRankType.equalsIgnoreCase("weeks")){
            clickEvevnt(mWeekList,0);
        }else if(currentRankType.equalsIgnoreCase("month")){
            clickEvevnt(mMonthList,0);
        }else if(currentRankType.equalsIgnoreCase("total")){
            clickEvevnt(mTotalList,0);
        }
    }

    @OnClick(R.id.id_rank_list_head_2th_small)
    public void on2thClick(){
        // Same choice of list as on1thClick, with index 1 for second place.
        if(currentRankType.equalsIgnoreCase("weeks")){
            clickEvevnt(mWeekList,1);
        }else if(currentRankType.equalsIgnoreCase("month")){
            clickEvevnt(mMonthList,1);
        }else if(currentRankType.equalsIgnoreCase("total")){
            clickEvevnt(mTotalList,1);
        }
    }

    @OnClick(R.id.id_rank_list_head_3th_small)
    public void on3thClick(){
        // Same choice of list, with index 2 for third place.
        if(currentRankType.equalsIgnoreCase("weeks")){
            clickEvevnt(mWeekList,2);
        }else if(currentRankType.equalsIgnoreCase("month")){
            clickEvevnt(mMonthList,2);
        }else if(currentRankType.equalsIgnoreCase("total")){
            clickEvevnt(mTotalList,2);
        }
    }

    private void clickEvevnt(List<RankItem> list,int position){
        // an empty rank slot has no user to open
        if(position >= list.size()){
            return;
        }
        // RankItem -----> UserInfo
        UserInfo userInfo = new UserInfo();
        // Only uid, head and nickname are copied into the new UserInfo before it is handed to the
        // user page.
        userInfo.setUid(list.get(position).getUid());
        userInfo.setHead(list.get(position).getHead());
        userInfo.setNickname(list.get(position).getNickname());

        ToActivity.toUserCenterActivity(getActivity(), userInfo);
    }

    @Override
    protected String getFeedBackShowMsg(int errCode) {
        String txt = "";
        if (errCode == 0) {
            boolean hasData = hasData();
            // isAdded guards getText, which needs the fragment attached to an activity; a detached
            // fragment gets an empty string.
            if (!hasData && this.isAdded()) {
                txt = getText(R.string.rank_tip_empty).toString();
            }
        } else {
            txt = super.getFeedBackShowMsg(errCode);
        }
        return txt;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /** 取消网络 */
        RestClient.getInstance().cancel(this.hashCode());
        // Unbinding sets topView to null, which updateData checks before it stores a late
        // response.
        ButterKnife.unbind(this);
    }


    /**
     * Required by the page listener; scroll progress does not change the header.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0, 1 and 2 match the tab order set in initView, and any other position changes
        // nothing. Example: selecting position 1 sets "month" and redraws the header from
        // mMonthList, which may still be empty.
        switch (position){
            case 0:
                currentRankType = "weeks";
                updateRankHeadView(mWeekList);
                break;
            case 1:
                currentRankType = "month";
                updateRankHeadView(mMonthList);
                break;
            case 2:
                currentRankType = "total";
                updateRankHeadView(mTotalList);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
