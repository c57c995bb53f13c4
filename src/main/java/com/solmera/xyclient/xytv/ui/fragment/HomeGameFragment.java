/*
 * Fragment for the home game screen: a pull-to-refresh vertical list of section columns whose
 * header holds a banner slider and a horizontal strip of game categories. When the fragment
 * becomes visible without data, or on pull-to-refresh, it requests the banner and category lists
 * together. The category response picks the selected category and chains a request for that
 * category's sections. Sections are filtered, shown and cached in ACache under HOME_GAME_LIST plus
 * the game id. Later category clicks read that cache, or request again if it is empty. The network
 * callbacks share gameList, lastSelected, hasSelected, isFirstReq and realSize, and drop section
 * responses for a category that is no longer selected.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.callback.RecyclerItemClickListener;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadMarkResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.net.http.bean.GameListItem;
import com.solmera.xyclient.xytv.net.http.bean.HomeGameColumn;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.adapter.HomeBannerLoopAdapter;
import com.solmera.xyclient.xytv.ui.adapter.HomeGameLandListAdapter;
import com.solmera.xyclient.xytv.ui.adapter.HomeGameRecyclerAdapter;
import com.solmera.xyclient.xytv.utils.ACache;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeGameFragment extends BaseFragment implements RecyclerItemClickListener, XRecyclerView.LoadingListener {

    /**
     * Filled by the generated binder in onCreateView and set back to null by ButterKnife.unbind in
     * onDestroy.
     */
    @Bind(R.id.id_home_game_list)
    XRecyclerView mXRecyclerView;

    /**
     * Banner inside the list header; updateData shows it only when the banner response parses to a
     * list.
     */
    private RollPagerView mSlider;
    /**
     * Timeout posted by onRefresh; kept so the next refresh can cancel the pending one before
     * posting a new one.
     */
    private Runnable mRefreshTimeout;
    private RecyclerView mGameListView;
    // 头部游戏分类
    private List<GameListItem> gameList = new ArrayList<>();
    /**
     * Index into gameList of the highlighted category; the sections request, the stale-response
     * check and the cache key all read gameList.get(lastSelected).
     */
    private int lastSelected = 0;

    // 内容列表
    private HomeGameRecyclerAdapter gameRecyclerAdapter;
    private HomeBannerLoopAdapter bannerLoopAdapter;
    private HomeGameLandListAdapter gameLandListAdapter;

    // request type
    private static final int TYPE_BANNER = 1;
    /**
     * These values are passed as the response mark and read back with getMark, so updateData knows
     * which request a body answers.
     */
    private static final int TYPE_CATEGORY = 2;
    private static final int TYPE_SECTIONS = 3;

    // cache key
    private static final String HOME_GAME_LIST = "home_game_list";
    /**
     * Holds section JSON per category under HOME_GAME_LIST + game_id, for example
     * "home_game_list12" for game id "12"; cleared whenever the fragment becomes visible without
     * data.
     */
    private ACache aCache = ACache.get(Utils.applicationContext, "home_game_acache");
    /**
     * Whether lastSelected has already been settled; it is reset when a new category list no
     * longer reaches that index.
     */
    private boolean hasSelected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.home_game_layout, container, false);
        // Binding must come before initView, which reads mXRecyclerView straight away.
        ButterKnife.bind(this, mRoot);
        initView();
        return mRoot;
    }

    @Override
    protected void initView() {
        super.initView();
        vContentView = mXRecyclerView;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        Utils.initXRecyclerView(mXRecyclerView);
        // Only pull-to-refresh is used, which is why onLoadMore is empty.
        mXRecyclerView.setLoadingMoreEnabled(false);
        // header
        View mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_game_header, mXRecyclerView, false);
        // banner
        mSlider = (RollPagerView) mHeaderView.findViewById(R.id.id_home_game_slider);
        bannerLoopAdapter = new HomeBannerLoopAdapter(getContext(), mSlider);
        mSlider.setAdapter(bannerLoopAdapter);
        mSlider.setHintView(new ColorPointHintView(getContext(), getResources().getColor(R.color.white), getResources().getColor(R.color.home_game_slider_unselected)));
        // game list
        mGameListView = (RecyclerView) mHeaderView.findViewById(R.id.id_home_game_land_list);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGameListView.setLayoutManager(lm);
        gameLandListAdapter = new HomeGameLandListAdapter();
        // The fragment itself handles category clicks, in onItemClickListener below.
        gameLandListAdapter.setRecyclerItemClickListener(this);

        mGameListView.setAdapter(gameLandListAdapter);
        // The header is added as a list header, so the banner and category strip scroll together
        // with the sections.
        mXRecyclerView.addHeaderView(mHeaderView);

        // list
        gameRecyclerAdapter = new HomeGameRecyclerAdapter();
        // Section clicks: the more button and the cover take the branch further down; any other
        // view builds an Anchor from the column and opens it through ToActivity.
        gameRecyclerAdapter.setRecyclerItemClickListener(new RecyclerItemClickListener<HomeGameColumn>() {
            @Override
            public void onItemClickListener(View view, int position, HomeGameColumn item) {
                if (item != null) {
                    if (view.getId() != R.id.id_home_game_item_more && view.getId() != R.id.id_home_game_item_cover) {
                        Anchor anchor = new Anchor();
                        anchor.setUid(item.getUid());
                        anchor.setSections_type(item.getSections_type());
                        anchor.setGame_id(item.getGame_id());
                        anchor.setJump_type(item.getJump_type());
                        anchor.setJump_url(item.getJump_url());
                        anchor.setJump_topbar_title(item.getJump_topbar_title());
                        // Tag views map to tag indices one below their number; for example tag3
                        // sets the tag id from item.getTag().get(2).
                        if (view.getId() == R.id.id_home_game_item_tag4) { //最后一个标签
                            anchor.setTagid(item.getTag().get(3).getTagid());
                        } else if (view.getId() == R.id.id_home_game_item_tag3) {
                            anchor.setTagid(item.getTag().get(2).getTagid());
                        } else if (view.getId() == R.id.id_home_game_item_tag2) {
                            anchor.setTagid(item.getTag().get(1).getTagid());
                        } else if (view.getId() == R.id.id_home_game_item_tag1) {
                            anchor.setTagid(item.getTag().get(0).getTagid());
                        }

                        ToActivity.toActivityByJumpItem(getContext(), new CommonJumpItem(anchor));

                    } else {
                        // The more button or cover of a column with sections_type 4 switches the
                        // host MainActivity to its hot page instead of opening a new screen.
                        if (item.getSections_type() == 4) {//热款推荐跳转热门页
                            ((MainActivity) getActivity()).toHomeHot();
                        } else {
                            Anchor anchor = new Anchor();
                            anchor.setUid(item.getUid());
                            anchor.setSections_type(item.getSections_type());
                            anchor.setGame_id(item.getGame_id());
                            anchor.setJump_type(item.getJump_type());
                            anchor.setJump_url(item.getJump_url());
                            anchor.setJump_topbar_title(item.getJump_topbar_title());

                            // Type 7 columns carry their own tagid, and jump type 5 also passes
                            // the category list to the next screen.
                            if (item.getSections_type() == 7) {
                                anchor.setTagid(item.getTagid());
                                ToActivity.toActivityByJumpItem(getContext(), new CommonJumpItem(anchor));
                            } else if (anchor.getJump_type() == 5) {
                                // list is a copy of gameList, so the trim below leaves the
                                // header's backing list as it is.
                                List<GameListItem> list = new ArrayList<>(gameList);
                                // 去掉补位的占位分类
                                if (realSize >0 && realSize < 5) {
                                    // Removes the "coming soon" entries added in updateData; for
                                    // example realSize 3 with 5 entries removes indices 4 and 3.
                                    // With realSize 1 no padding was added, and the loop removes
                                    // nothing.
                                    for (int i = list.size() - 1; i > realSize - 1; i--) {
                                        list.remove(i);
                                    }
                                }
                                ToActivity.toActivityByJumpItem(getContext(), new CommonJumpItem(anchor), list, null);
                            } else {
                                ToActivity.toActivityByJumpItem(getContext(), new CommonJumpItem(anchor));

                            }
                        }
                    }
                }
            }
        });

        mXRecyclerView.setAdapter(gameRecyclerAdapter);
        mXRecyclerView.setLoadingListener(this);
    }

    @Override
    public void setFragmentVisible(boolean fromResume, boolean isVisibleToUser) {
        super.setFragmentVisible(fromResume, isVisibleToUser);
        // An empty screen on becoming visible drops every cached category, so the sections are
        // fetched fresh after the reload.
        if (isVisibleToUser && !hasData()) {
            aCache.clear();
            getData(0);
        }
    }

    @Override
    public void jumpToStart() {
        super.jumpToStart();
        // Scrolls to the top and puts the list into its refreshing state, but only while
        // getHeaderState() returns 0.
        if (mXRecyclerView.getHeaderState() == 0) {
            mXRecyclerView.scrollToPosition(0);
            mXRecyclerView.setRefreshing(true);

        }
    }

    /**
     * Cleared after the first category response; later responses clear the server's selected flags
     * so that the local lastSelected wins.
     */
    private boolean isFirstReq = true;
    /**
     * Count of real categories before padding; the jump-type-5 click uses it to trim the
     * placeholders off the copied list.
     */
    private int realSize = 0;

    @Override
    public void onItemClickListener(View view, int postion, Object obj) {//点击分类
        // Clicking the already-selected category does nothing. Otherwise the old entry is
        // unflagged and the new one flagged, both rows are redrawn, and the section list is
        // switched.
        if (lastSelected != postion && lastSelected <= gameList.size() && postion <= gameList.size()) {
            Log.i(TAG, "position = " + postion + " ,lastSelected = " + lastSelected);
            gameList.get(lastSelected).setGame_selected("0");
            gameLandListAdapter.notifyItemChanged(lastSelected);

            gameList.get(postion).setGame_selected("1");
            gameLandListAdapter.notifyItemChanged(postion);

            lastSelected = postion;
            changeListByCategory();
        }

    }

    private void changeListByCategory() {
        // The cache key uses the real game id, so a category reuses its sections across clicks
        // until the cache is cleared or rewritten.
        String curGameId = gameList.get(lastSelected).getGame_id();
        String content = aCache.getAsString(HOME_GAME_LIST + curGameId);
        try {
            // A cached entry is shown at once. Otherwise a sections request goes out, and its
            // response fills both the list and the cache. A parse failure is printed and leaves
            // the list as it was.
            if(!StringUtils.isEmpty(content)) {
                List<HomeGameColumn> list = JSON.parseArray(content, HomeGameColumn.class);
                gameRecyclerAdapter.setDataList(list, true);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("game_id", curGameId);
                getMultipleData(UrlConfig.MAIN_GAME_SECTIONS_URL, TYPE_SECTIONS, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void getData(int page) {
        super.getData(page);
        // Banner and category requests run in parallel; the sections request is only sent once the
        // category response arrives.
        getMultipleData(UrlConfig.MAIN_GAME_BANNER_URL, TYPE_BANNER, null);
        getMultipleData(UrlConfig.MAIN_GAME_CATEGORY_URL, TYPE_CATEGORY, null);
    }

    private void getMultipleData(String url, int type, Map<String, String> map) {

        // Captured when the request is sent, so onSuccess can tell whether the user has since
        // switched category; it is null for banner and category requests.
        final String reqGameId = map != null ? map.get("game_id") : null;
        // The request type is boxed as the mark and read back with getMark in onSuccess.
        RestClient.getInstance().get(url, map, new HttpHeadMarkResponse<Integer, String>(Integer.valueOf(type),0, String.class) {
            @Override
            public void onFailure(Exception exception) {
                // Callbacks can arrive after onDestroy has unbound the view, so they stop here.
                if (mXRecyclerView == null) {
                    return;
                }
                mXRecyclerView.refreshComplete();
                // -1001 reports no network and -1000 any other failure; both go to the base class
                // error handler.
                if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
                    //没有网络
                    error(-1001, null);
                } else {
                    //其它
                    Log.i(TAG, "getMultipleData  onFailure");
                    error(-1000, null);
                }
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<String> responseString) {
                if (mXRecyclerView == null) {
                    return;
                }
                mXRecyclerView.refreshComplete();
                Log.i(TAG, "type =" + getTag() + ", responseString = " + responseString);
                // Drops a sections response for a category that is no longer selected; the refresh
                // indicator has already been stopped above.
                if (reqGameId != null && !TextUtils.equals(reqGameId, gameList.get(lastSelected).getGame_id())) {
                    return;
                }

                updateData(responseString, (int) getMark());

            }
        });
    }

    /**
     * errCode is -4001 for a missing body, otherwise the server's errcode. Only errcode 0 is
     * parsed by type and ends in updateView; any other code goes to error with the server message.
     */
    private void updateData(HttpHead<String> basejson, int type) {
        String errMsg = null;
        int errCode;
        if (basejson == null) {
            errCode = -4001;
        } else {
            errCode = basejson.getErrcode();
            if (errCode == 0) {
                if (type == TYPE_BANNER) {
                    // An empty or unparseable banner body hides the slider instead of keeping old
                    // slides visible.
                    if(!StringUtils.isEmpty(basejson.getData())) {
                        List<Anchor> list = JSON.parseArray(basejson.getData(), Anchor.class);
                        if (list != null) {
                            bannerLoopAdapter.updateList(list);
                            showView(mSlider, true);
                        } else {
                            showView(mSlider, false);
                        }
                    } else {
                        showView(mSlider, false);
                    }
                } else if (type == TYPE_CATEGORY) {
                    if(!StringUtils.isEmpty(basejson.getData())) {
                        // Replaces gameList with a new list; the strip adapter gets the new list
                        // through setDataList further down.
                        gameList = JSON.parseArray(basejson.getData(), GameListItem.class);
                        if (gameList != null && gameList.size() > 0) {
                            realSize = gameList.size();

                            // One real category hides the strip and gets no padding; two to four
                            // are padded to five with "coming soon" entries whose selected flag is
                            // "0". For example, three real categories gain two placeholders.
                            if (realSize < 2) {
                                showView(mGameListView, false);
                            } else {
                                showView(mGameListView, true);
                                if (realSize < 5) {
                                    for (int i = 0; i < 5 - realSize; i++) {
                                        gameList.add(new GameListItem("", getText(R.string.coming_soon).toString(), "", "0", ""));
                                    }
                                }
                            }

                            // If the list shrank past the old selection, for example lastSelected
                            // 4 with 3 real categories, the selection is searched for again so the
                            // index never points past the list.
                            if(lastSelected >= realSize) {//防止游戏分类变化数组越界
                                hasSelected = false;
                            }

                            if(!hasSelected) {
                                // Takes the server-flagged entry as the selection; with no break,
                                // the last flagged entry wins.
                                for (int i = 0; i < gameList.size(); i++) {//查找之前点击位置
                                    if (gameList.get(i).isSelected()) {
                                        lastSelected = i;
                                        hasSelected = true;
                                    }
                                }
                            }

                            if(!hasSelected) {//没有找到，默认设置第一个
                                lastSelected = 0;
                                hasSelected = true;
                            }

                            // After the first response, every server flag is cleared, so only the
                            // entry set just below stays selected.
                            if(!isFirstReq) {//不是第一次请求
                                for (int i = 0; i < gameList.size(); i++) {
                                    if (gameList.get(i).isSelected()) {
                                        gameList.get(i).setGame_selected("0");
                                    }
                                }
                            }
                            isFirstReq = false;
                            gameList.get(lastSelected).setGame_selected("1");
                            gameLandListAdapter.setDataList(gameList);

                            // 请求选中分类的内容
                            Map<String, String> map = new HashMap<>();
                            // Runs on every category response, so a refresh reloads the selected
                            // category's sections even when they are cached.
                            String gid = gameList.get(lastSelected).getGame_id();
                            map.put("game_id", gid);
                            getMultipleData(UrlConfig.MAIN_GAME_SECTIONS_URL, TYPE_SECTIONS, map);
                        } else {
                            showView(mGameListView, false);
                            gameLandListAdapter.setDataList(gameList);
                        }
                    } else {
                        showView(mGameListView, false);
                    }

                } else if (type == TYPE_SECTIONS) {
                    if(!StringUtils.isEmpty(basejson.getData())) {
                        // The sections body is an object whose sections field holds another JSON
                        // string, which is parsed into columns.
                        GameListItem gItem = JSON.parseObject(basejson.getData(), GameListItem.class);
                        if (gItem != null) {
                            List<HomeGameColumn> list = JSON.parseArray(gItem.getSections(), HomeGameColumn.class);
                            // Responses for a category no longer selected are dropped in
                            // getMultipleData, so this is the requested category.
                            String gid = gameList.get(lastSelected).getGame_id();
                            // The old cache entry is removed first; when the new list is empty it
                            // stays removed, so the next click on this category requests again.
                            aCache.remove(HOME_GAME_LIST + gid);
                            if (list != null && list.size() > 0) {
                                // Drops columns whose inner list is null or empty, walking
                                // backwards so a removal does not shift entries still to be
                                // checked.
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    if (list.get(i).getList() == null || list.get(i).getList().size() == 0) {
                                        list.remove(i);
                                    }
                                }
                                gameRecyclerAdapter.setDataList(list, true);
                                //缓存 真实id
                                Log.i(TAG, "updateData aCache.put =" + gid + " ,lastSelected = " + lastSelected);
                                // Stores the filtered list, so a later cache hit in
                                // changeListByCategory shows exactly what was displayed.
                                aCache.put(HOME_GAME_LIST + gid, JSON.toJSONString(list));
                            } else {
                                Log.i(TAG, "updateData = nodata");
                                List<HomeGameColumn> list1 = new ArrayList<>();
                                gameRecyclerAdapter.setDataList(list1, true);
                            }
                        }
                    }
                }
            } else {
                errMsg = basejson.getMsg();
            }
        }
        // Runs after any successful response, banner, category or sections alike.
        if (errCode == 0) {
            updateView();
        } else {
            error(errCode, errMsg);
        }

    }

    @Override
    protected boolean hasData() {
        if (gameRecyclerAdapter != null && bannerLoopAdapter != null && gameLandListAdapter != null) {
            // Data counts as present when there are section columns or banners, or the strip has
            // at least three items; a padded strip has five, while a single real category gives
            // too few.
            return gameRecyclerAdapter.getItemCount() > 0 || bannerLoopAdapter.getRealCount() > 0 || gameLandListAdapter.getItemCount() >= 3;
        } else {
            return super.hasData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mXRecyclerView is null after this. Network callbacks that arrive later check for that.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // Reloads everything, and a 20 second timeout stops the refresh indicator if no response
        // does it first.
        getData(0);
        // refresh data here
        handle.removeCallbacks(mRefreshTimeout);
        mRefreshTimeout = new Runnable() {
            @Override
            public void run() {
                mXRecyclerView.refreshComplete();
            }
        };
        handle.postDelayed(mRefreshTimeout, 20000);
    }

    @Override
    public void onLoadMore() {

    }
}
