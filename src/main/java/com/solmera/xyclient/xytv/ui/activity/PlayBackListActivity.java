/*
 * Playback screen for one anchor's game. It reads an Anchor from the intent's JSON and titles the
 * window with it. It then fetches the game's playback tags and shows one VideoPlayListFragment per
 * tag in a ViewPager with a sliding tab strip, opening on the tab whose tag id matches the
 * anchor's. anchor must be set before initView runs, since initView and initData both dereference
 * it. Request failures go to Error with a numeric code.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.intent.GameTagIntent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.PagerSlidingTabStrip;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.GameTagItem;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.adapter.SlidTabViewPagerAdapter;
import com.solmera.xyclient.xytv.ui.bean.FragmentTabItem;
import com.solmera.xyclient.xytv.ui.fragment.VideoPlayListFragment;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayBackListActivity extends BaseFragmentActivity {
    @Bind(R.id.id_playbacklist_top_slidtab)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.id_playbacklist_viewpager)
    ViewPager mViewpager;
    /**
     * Filled by parseIntent and stays null when the intent carries no JSON parameter.
     */
    private Anchor anchor;

    /**
     * Tabs accumulate here in server order, and the adapter is handed this same list.
     */
    private List<FragmentTabItem> mFragmentList = new ArrayList<FragmentTabItem>();
    private SlidTabViewPagerAdapter mSlidTabViewPagerAdapter;

    protected void parseIntent() {

        String JsonString = getIntentJsonParam();
        if(null != JsonString){
            anchor = JSON.parseObject(JsonString, Anchor.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playbacklist);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowTitle(anchor.getJump_topbar_title());
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> map = new HashMap<String, String>();
        // game_id is concatenated with an empty string to make the request's string parameter.
        map.put("gameid", anchor.getGame_id() + "");
        String url = UrlConfig.GAME_PLAYBACK_TAG;
        // sections type 6 uses the education playback tags
        if(anchor.getSections_type() == 6){
            url = UrlConfig.GAME_PLAYBACK_EDUCATION_TAG;
        }

        RestClient.getInstance().get(url, map, new HttpHeadResponse<GameTagItem>(1, GameTagItem.class) {
            @Override
            public void onFailure(Exception exception) {
                // Error gets -1001 when the device has no network and -1000 for any other failure.
                if(ClientNetStatus.INSTANCE.isNetUnavailable()) {
                    Error(-1001, null);
                } else {
                    Error(-1000, null);
                }
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<GameTagItem> basejson) {
                int errcode = 0;
                String msg = null;
                if(basejson == null){
                    // A null body is reported as errcode -4001.
                    errcode = -4001;
                } else {
                    errcode = basejson.getErrcode();
                    if(errcode == 0) {
                        List<GameTagItem> list = basejson.getDataList();
                        // A missing or empty list with errcode 0 leaves the pager empty and
                        // reports nothing.
                        if (list != null && list.size() > 0) {
                            initTagList(list);
                        }
                    } else {
                        msg = basejson.getMsg();
                    }
                }
                if(errcode != 0){
                    Error(errcode, msg);
                }
            }


        });
    }


    public void initTagList(List<GameTagItem> list) {
        // When isActivityValid returns false, the response is dropped and no views are touched.
        if (isActivityValid()) {
            for (int i = 0; i < list.size(); i++) {
                GameTagItem tagColumn = list.get(i);
                // Each fragment gets the tag's game id and tag id. The third argument is always 6
                // here.
                Fragment fragment = VideoPlayListFragment.newInstance(new GameTagIntent(tagColumn.getGameid(),tagColumn.getTagid(),6));

                mFragmentList.add(new FragmentTabItem(tagColumn.getTagname(), fragment));
            }

            // The limit equals the tab count, so all pages stay created. With 4 tags, up to 4
            // pages on each side of the current one are kept.
            mViewpager.setOffscreenPageLimit(mFragmentList.size());
            // The adapter is created once and reused, with null as its second constructor
            // argument.
            if (mSlidTabViewPagerAdapter == null) {
                mSlidTabViewPagerAdapter = new SlidTabViewPagerAdapter(getSupportFragmentManager(), null);
            }

            mViewpager.setAdapter(mSlidTabViewPagerAdapter);

            mPagerSlidingTabStrip.setViewPager(mViewpager);
            mSlidTabViewPagerAdapter.setList(mFragmentList);
            mPagerSlidingTabStrip.setTextColorStateListResource(R.drawable.playbacklist_top_textcolor);
            mPagerSlidingTabStrip.setIndicatorColorResource(R.color.app_base_color);

            // With tags a, b, c and anchor tag b, the loop selects index 1. If several tags match,
            // the last one wins; with no match, the first tab stays selected.
            if(!StringUtils.isEmpty(anchor.getTagid())){
                for(int i = 0;i<list.size();i++){
                    if(list.get(i).getTagid().equals(anchor.getTagid())){
                        mViewpager.setCurrentItem(i);
                    }
                }
            }//根据Tagid去跳转到对应的fragment
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bound view fields are cleared after super's teardown.
        ButterKnife.unbind(this);
    }

}
