/*
 * Shows one ranking with weekly, monthly and total tabs, each a RankFragment, below a sticky
 * header that shows the top three of the selected cycle. parseIntent turns the launch JSON into
 * mRankIntent, whose id, title and unit feed the window title, the fragments and every request.
 * getRank posts one request per cycle, and updateData keeps up to three items in that cycle's
 * list, repainting the header only if that cycle is current. onPageSelected switches
 * currentRankType and repaints from the stored list. Header taps read the same current list to
 * open a user's page.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.intent.RankIntent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.PagerSlidingTabStrip;
import com.solmera.xyclient.xytv.framework.view.StickyNavLayout;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.adapter.SlidTabViewPagerAdapter;
import com.solmera.xyclient.xytv.ui.bean.FragmentTabItem;
import com.solmera.xyclient.xytv.ui.fragment.RankFragment;
import com.solmera.xyclient.xytv.ui.view.rank.RankListBigView;
import com.solmera.xyclient.xytv.ui.view.rank.RankListSmallView;
import com.solmera.xyclient.xytv.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜窗口
 */
public class RankListActivity extends BaseFragmentActivity implements StickyNavLayout.onTopVeiwScrollListener,
    ViewPager.OnPageChangeListener {
    @Bind(R.id.id_stickynavlayout_indicator)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.id_ranklist_sticky_layout)
    StickyNavLayout mStickyNavLayout;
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
    @Bind(R.id.id_stickynavlayout_topview)
    LinearLayout mTopContentView;
    /**
     * Set only by parseIntent from the launch JSON; initView and getRank read it.
     */
    private RankIntent mRankIntent;
    /**
     * Last doubled scroll percent seen by scroll, kept before clamping and used only to skip
     * repeated updates.
     */
    private float preAlpha = 0;
    /**
     * Each cycle list holds at most three items and starts empty, so header clicks and hasData see
     * an empty list rather than null before any response.
     */
    private List<RankItem> mWeekList = new ArrayList<RankItem>();
    private List<RankItem> mMonthList = new ArrayList<RankItem>();
    private List<RankItem> mTotalList = new ArrayList<RankItem>();
    /**
     * Cycle of the selected tab; it starts at "weeks" because the week fragment is tab 0, and its
     * values are the same strings sent as cycle_type.
     */
    private String currentRankType = "weeks";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView touches them; getData(0) then requests the weekly
        // cycle.
        setContentView(R.layout.activity_ranklist);
        ButterKnife.bind(this);
        initView();
        initData();
        getData(0);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        super.initView();
        // Concatenating with "" yields a string for any title value, so a null title becomes the
        // text "null".
        setWindowTitle("" + mRankIntent.getTitle());
        vContentView = mStickyNavLayout;
        // All three fragments share the ranking id and unit and differ only in their cycle string.
        Fragment monthRankFragment = new RankFragment("" + mRankIntent.getId(), "month", mRankIntent.getRank_unit());
        Fragment weekRankFragment = new RankFragment("" + mRankIntent.getId(), "weeks", mRankIntent.getRank_unit());
        Fragment totalRankFragment = new RankFragment("" + mRankIntent.getId(), "total", mRankIntent.getRank_unit());
        List<FragmentTabItem> mFragmentList = new ArrayList<FragmentTabItem>();
        // The add order fixes the tab positions (0 week, 1 month, 2 total), and onPageSelected
        // relies on that order.
        mFragmentList.add(new FragmentTabItem(getText(R.string.rank_week_title).toString(), weekRankFragment));
        mFragmentList.add(new FragmentTabItem(getText(R.string.rank_month_title).toString(), monthRankFragment));
        mFragmentList.add(new FragmentTabItem(getText(R.string.rank_all_title).toString(), totalRankFragment));

        // A limit of 3 with three pages keeps every fragment alive while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new SlidTabViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.addOnPageChangeListener(this);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // Without a top bar, neither the scroll listener nor the bar offset is set; with one, the
        // bar starts at 0.01, the same floor that scroll applies.
        if (mComTopBar != null) {
            mComTopBar.updateBackcolor(0.01f);
            mStickyNavLayout.setmOnTopVeiwScrollListener(this);
            mStickyNavLayout.setTopBarOffser((int)getResources().getDimension(R.dimen.top_bar_height));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("aaa", "onResume =");
        // Monthly and total cycles are requested again on every resume, while the weekly cycle is
        // requested in this class only through getData from onCreate; on first start onResume
        // follows onCreate, so all three cycles get requested.
        getRank("month");
        getRank("total");
    }

    @Override
    public void scroll(float percent) {
        // 按滑动比例调整顶部栏透明度，限制在 0.01 ~ 1 之间
        float f = percent * 2;
        // Example: percent 0.3 gives f 0.6 and alpha 0.6; percent 0.8 gives f 1.6, which preAlpha
        // keeps while the alpha is clamped to 1, so the bar is fully opaque from half the scroll
        // range on.
        if (mComTopBar != null && preAlpha != f) {
            preAlpha = f;
            f = Math.max(0.01f, f);
            f = Math.min(1, f);
            mComTopBar.updateBackcolor(f);
        }
    }

    /**
     * 解析启动窗口参数
     */
    @Override
    protected void parseIntent() {
        super.parseIntent();
        String JsonString = getIntentJsonParam();
        // Without JSON, mRankIntent keeps its previous value.
        if (JsonString != null) {
            mRankIntent = JSON.parseObject(JsonString, RankIntent.class);
        }
    }

    /**
     * 检测是否已经有数据
     * 
     * @return 是否存在数据
     */
    @Override
    protected boolean hasData() {
        // In this class the lists start non-null and are replaced only by subList results, so the
        // answer is whether any cycle has at least one item; super.hasData is reached only for a
        // null list.
        return (mWeekList != null && mMonthList != null && mTotalList != null) ? mWeekList.size() > 0
            || mMonthList.size() > 0 || mTotalList.size() > 0 : super.hasData();
    }

    /**
     * 加载数据
     *
     * @param curpageno 页码
     */
    @Override
    protected void getData(int curpageno) {
        // curpageno goes only to the base class; the request always asks for the weekly cycle.
        super.getData(curpageno);
        getRank("weeks");// 默认显示周榜
    }

    private void getRank(final String type) {
        Map<String, String> map = new HashMap<String, String>();
        // rank_type carries the ranking id from the intent and cycle_type the cycle string; the
        // callback gets the cycle back through the captured type.
        map.put("rank_type", "" + mRankIntent.getId());
        map.put("cycle_type", type);
        RestClient.getInstance().post(UrlConfig.RANK_LIST, map, new HttpHeadResponse<RankItem>(1, RankItem.class) {

            @Override
            public void onFailure(Exception arg0) {
                // Any request failure is reported with code -1000 and no message, whichever cycle
                // was loading.
                RankListActivity.this.Error(-1000, null);
            }

            @Override
            public void onSuccess(int arg0, HttpHead<RankItem> basejson) {
                RankListActivity.this.updateData(basejson, type);
            }

            @Override
            public Object getTag() {
                // The activity's hashCode tags the request so that onDestroy can cancel it with
                // the same value.
                return RankListActivity.this.hashCode();
            }
        });
    }

    /**
     * A null response gives -4001; errcode 0 with views still bound stores the list; any other
     * case copies the server's message and errcode. Errcode 0 after unbind (topView null) also
     * reaches the else branch but leaves errCode 0, so updateView still runs without touching the
     * lists. Code 0 ends in updateView and anything else in Error.
     */
    private void updateData(HttpHead<RankItem> basejson, String type) {
        String errMsg = null;
        int errCode = 0;
        if (null == basejson) {
            errCode = -4001;
        } else if (basejson.getErrcode() == 0 && topView != null) {
            if (basejson.getDataList() != null) {
                List<RankItem> list = basejson.getDataList();
                if (list != null && list.size() > 0) {
                    // A type other than the three cycle strings is ignored but still ends as
                    // success.
                    if (type.equalsIgnoreCase("weeks")) {
                        // subList keeps at most the first three items, so ten items give three and
                        // two give two; the stored list is a view backed by the response list. An
                        // empty or null list leaves the previous entries in place.
                        mWeekList = list.subList(0, Math.min(3, list.size()));
                        // A result redraws the header only while its own tab is shown. The other
                        // cycles are shown when their tab is selected.
                        if (currentRankType.equalsIgnoreCase("weeks")) {
                            updateRankHeadView(mWeekList);
                        }
                    } else if (type.equalsIgnoreCase("month")) {
                        mMonthList = list.subList(0, Math.min(3, list.size()));
                        if (currentRankType.equalsIgnoreCase("month")) {
                            updateRankHeadView(mMonthList);
                        }
                    } else if (type.equalsIgnoreCase("total")) {
                        mTotalList = list.subList(0, Math.min(3, list.size()));
                        if (currentRankType.equalsIgnoreCase("total")) {
                            updateRankHeadView(mTotalList);
                        }
                    }
                }
            }
        } else {
            errMsg = basejson.getMsg();
            errCode = basejson.getErrcode();
        }
        if (errCode == 0) {
            updateView();
        } else
            Error(errCode, errMsg);
    }

    /**
     * Fills the three podium slots from list positions 0 to 2, and any slot past the list's size
     * gets a null item, its crown drawable and an empty name. For example, two items fill first
     * and second, while third shows null and "". The background is cleared with a null Uri for an
     * empty list and is otherwise loaded from the first item's head image.
     */
    private void updateRankHeadView(List<RankItem> list) {
        // An empty list clears the three avatars, the names and the background.
        if (list.size() == 0) {
            m1thView.updateView(null, R.drawable.rank_list_1th_crown);
            m2thView.updateView(null, R.drawable.rank_list_2th_crown);
            m3thView.updateView(null, R.drawable.rank_list_3th_crown);
            m1thTv.setText("");
            m2thTv.setText("");
            m3thTv.setText("");
            mBgImg.setImageURI((Uri) null);
        } else {
            int size = list.size();
            m1thView.updateView((size > 0) ? list.get(0) : null, R.drawable.rank_list_1th_crown);
            m2thView.updateView((size > 1) ? list.get(1) : null, R.drawable.rank_list_2th_crown);
            m3thView.updateView((size > 2) ? list.get(2) : null, R.drawable.rank_list_3th_crown);
            m1thTv.setText((size > 0) ? list.get(0).getNickname() : "");
            m2thTv.setText((size > 1) ? list.get(1).getNickname() : "");
            m3thTv.setText((size > 2) ? list.get(2).getNickname() : "");
        }
        if (list.size() > 0) {
            ImageLoader.loadImg(this, mBgImg, list.get(0).getHead(), 1);
        }
    }

    /**
     * Each header tap picks the list of the current cycle and passes its slot index; an
     * unrecognised cycle string does nothing.
     */
    @OnClick(R.id.id_rank_list_head_1th_big)
    public void on1thClick() {
        if (currentRankType.equalsIgnoreCase("weeks")) {
            clickEvevnt(mWeekList, 0);
        } else if (currentRankType.equalsIgnoreCase("month")) {
            clickEvevnt(mMonthList, 0);
        } else if (currentRankType.equalsIgnoreCase("total")) {
            clickEvevnt(mTotalList, 0);
        }
    }

    @OnClick(R.id.id_rank_list_head_2th_small)
    public void on2thClick() {
        if (currentRankType.equalsIgnoreCase("weeks")) {
            clickEvevnt(mWeekList, 1);
        } else if (currentRankType.equalsIgnoreCase("month")) {
            clickEvevnt(mMonthList, 1);
        } else if (currentRankType.equalsIgnoreCase("total")) {
            clickEvevnt(mTotalList, 1);
        }
    }

    @OnClick(R.id.id_rank_list_head_3th_small)
    public void on3thClick() {
        if (currentRankType.equalsIgnoreCase("weeks")) {
            clickEvevnt(mWeekList, 2);
        } else if (currentRankType.equalsIgnoreCase("month")) {
            clickEvevnt(mMonthList, 2);
        } else if (currentRankType.equalsIgnoreCase("total")) {
            clickEvevnt(mTotalList, 2);
        }
    }

    private void clickEvevnt(List<RankItem> list, int position) {
        // 榜单不足三人时，空位不可点击
        if (list == null || position >= list.size()) {
            return;
        }
        // The user page gets the uid, head and nickname copied from the tapped item.
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(list.get(position).getUid());
        userInfo.setHead(list.get(position).getHead());
        userInfo.setNickname(list.get(position).getNickname());
        ToActivity.toUserCenterActivity(this, userInfo);
    }

    /**
     * 获取显示信息
     */
    @Override
    protected String getFeedBackShowMsg(int errCode) {
        String msg;
        // Success with data in any cycle shows an empty string, success with no data shows the
        // empty-ranking tip, and other codes use the base class message.
        if (errCode == 0) {
            boolean hasData = hasData();
            msg = hasData ? "" : getText(R.string.rank_tip_empty).toString();
        } else
            msg = super.getFeedBackShowMsg(errCode);
        return msg;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests that getRank tagged with this hashCode; ButterKnife.unbind then
        // nulls the bound fields, which updateData's topView check relies on.
        RestClient.getInstance().cancel(hashCode());
        if (mStickyNavLayout != null) {
            mStickyNavLayout.setmOnTopVeiwScrollListener(null);
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only logs; page switches are handled in onPageSelected.
        Log.i("aaa", "onPageScrolled position =" + position);

    }

    @Override
    public void onPageSelected(int position) {
        Log.i("aaa", "onPageSelected - position=" + position);
        // Positions follow the add order in initView. A list whose request has not returned is
        // still empty and clears the header, and the later response repaints it because
        // currentRankType then matches; other positions change nothing.
        switch (position) {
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
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only logs the scroll state.
        Log.i("aaa", "onPageScrollStateChanged state=" + state);
    }
}
