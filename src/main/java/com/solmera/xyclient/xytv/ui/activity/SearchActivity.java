/*
 * A search screen that switches between a default panel and a results panel. The default panel
 * holds hot keywords fetched from the server and a local history of past terms; the results panel
 * hosts a `SearchResultFragment`. `onCreate` binds the views, builds the adapters and listeners,
 * loads history from `ACache`, shows the default panel, and only then requests hot keywords. A
 * search can start from the keyboard's search action, the search button or a tapped keyword. Each
 * one hides the keyboard, moves the term to the front of the history, saves it under a per-user
 * key and replaces the result fragment. `isShowContent` records which panel is showing, so Back
 * first returns from results to the default panel.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.SearchItem;
import com.solmera.xyclient.xytv.ui.adapter.CommonAdapter;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.fragment.SearchResultFragment;
import com.solmera.xyclient.xytv.ui.view.NoScrollGridView;
import com.solmera.xyclient.xytv.ui.viewholder.ViewHolder;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.ACache;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener {
    @Bind(R.id.id_search_content)
    View vResult;
    @Bind(R.id.id_search_scrollview)
    View vSearchDefaultView;
    @Bind(R.id.id_search_hot)
    View vHotView;
    @Bind(R.id.id_search_history)
    View vHistoryView;
    @Bind(R.id.id_search_hot_gridview)
    NoScrollGridView gridViewHotKeyWord;
    @Bind(R.id.id_search_history_gridview)
    NoScrollGridView gridViewHistoryKeyWord;
    @Bind(R.id.activity_search_content_et)
    EditText et_search_content;
    @Bind(R.id.activity_search_r_iv)
    ImageView iv_search_cancel;

    /**
     * Last term handed to `startSearch`; `showSearchResultView` reads it to build the fragment.
     */
    private String searchcontent_str;
    private SearchResultFragment manchorFragment;
    private FragmentManager fragmentManager;
    private CommonAdapter<SearchItem> gridViewHotkeyAdapter;
    private CommonAdapter<SearchItem> gridViewhistoryAdapter;
    /**
     * Newest term first. It is not trimmed in memory, but only its first nine entries are shown
     * and saved.
     */
    private List<SearchItem> historylist = new ArrayList<SearchItem>();
    /**
     * True while the results panel is showing; `onKeyDown` and `updateView` read it.
     */
    private boolean isShowContent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initView();
        initData();
        // The hot adapter is still empty here, so the hot section starts hidden until `getHotData`
        // fills it.
        updateView(false, false);
        // Asynchronous; its callback decides on the hot section's visibility again once the answer
        // arrives.
        getHotData();
    }

    @Override
    protected void getData(int page) {
        super.getData(page);

    }

    @Override
    protected boolean hasData() {
        return super.hasData();
    }

    @Override
    protected void initView() {
        super.initView();
        gridViewHotkeyAdapter = new CommonAdapter<SearchItem>(this, R.layout.item_search_layout) {

            @Override
            public void convert(ViewHolder helper, SearchItem item, final int position) {
                helper.setText(R.id.id_search_item_value, item.getName());
            }
        };
        gridViewHotKeyWord.setAdapter(gridViewHotkeyAdapter);
        // Both grids share one listener, which tells them apart by the parent's id.
        gridViewHotKeyWord.setOnItemClickListener(onListItemClickListener);
        gridViewHistoryKeyWord = (NoScrollGridView) this.findViewById(R.id.id_search_history_gridview);
        gridViewhistoryAdapter = new CommonAdapter<SearchItem>(this, R.layout.item_search_layout) {

            @Override
            public void convert(ViewHolder helper, SearchItem item, final int position) {
                helper.setText(R.id.id_search_item_value, item.getName());
            }
        };
        gridViewHistoryKeyWord.setAdapter(gridViewhistoryAdapter);
        gridViewHistoryKeyWord.setOnItemClickListener(onListItemClickListener);
        et_search_content.setOnEditorActionListener(this);
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                if (StringUtils.isEmpty(content)) {
                    iv_search_cancel.setVisibility(View.GONE);
                    updateView(false, false);
                } else {
                    iv_search_cancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The row id is checked against the adapter's count before it is used as an index, so an id
     * out of range does nothing. A valid tap fills the box, puts the cursor at the end and
     * searches at once; the non-empty text also makes the cancel icon show.
     */
    private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getId() == R.id.id_search_history_gridview) {
                if (gridViewhistoryAdapter != null && id >= 0 && id < gridViewhistoryAdapter.getCount()) {
                    String content = gridViewhistoryAdapter.getItem((int) id).getName();
                    et_search_content.setText(content);
                    et_search_content.setSelection(content.length());
                    startSearch(content);
                }
            } else if (parent.getId() == R.id.id_search_hot_gridview) {
                if (gridViewHotkeyAdapter != null && id >= 0 && id < gridViewHotkeyAdapter.getCount()) {
                    String content = gridViewHotkeyAdapter.getItem((int) id).getName();
                    et_search_content.setText(content);
                    et_search_content.setSelection(content.length());
                    startSearch(content);
                }
            }

        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action, coming from this edit box and with non-empty text,
        // starts a search. The text is trimmed before it is passed on.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (et_search_content.getId() == v.getId()) {
                if (!StringUtils.isEmpty(et_search_content.getText().toString())) {
                    startSearch(et_search_content.getText().toString().trim());
                }
            }
        }
        // Returning false leaves the action unconsumed, so the framework's default handling still
        // runs.
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // `file2Cache` must run first, because it refills `historylist` from storage before the
        // grid is loaded and the section's visibility is decided.
        file2Cache();
        gridViewhistoryAdapter.addData(historylist, true, false);
        if (historylist.size() == 0) {
            vHistoryView.setVisibility(View.GONE);
        } else {
            vHistoryView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.activity_search_r_iv)
    public void onClickRemoveSearchKey() {
        // The empty text fires `onTextChanged`, which hides this icon and returns to the default
        // panel.
        et_search_content.setText("");
    }

    @OnClick(R.id.activity_search_btn_search)
    public void onClickStartSearch() {
        // Empty input still goes through, and `startSearch` shows the reminder instead of
        // searching.
        startSearch(et_search_content.getText().toString().trim());
    }

    @OnClick(R.id.activity_search_bt_back)
    public void onTopBack() {
        this.finish();
    }

    /**
     * Asks for confirmation first. On OK the list and grid are emptied and `cache2File` stores an
     * empty string, so the history is gone after a restart as well.
     */
    @OnClick(R.id.id_search_clear)
    public void clearHistory() {
        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(SearchActivity.this);
        builder.setMessage(getText(R.string.search_clear_tip_des).toString());
        builder.setTitle(getText(R.string.search_clear_tip_title).toString());
        builder.setPositiveButton(getText(R.string.tip_ok).toString(), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                historylist.clear();
                gridViewhistoryAdapter.addData(historylist, true, false);
                cache2File();
                View vHistory = findViewById(R.id.id_search_history);
                // The list was just cleared, so this branch always hides the section.
                if (historylist.size() == 0) {
                    vHistory.setVisibility(View.GONE);
                } else {
                    vHistory.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getText(R.string.tip_cancel).toString(), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While results are showing, Back returns to the default panel and consumes the key;
        // otherwise the base class handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isShowContent) {
                updateView(false, false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If results are already showing, a request to show them is turned into a switch back to the
     * default panel. For example, with `isShowContent` true, `updateView(true, …)` ends with the
     * default panel visible and `isShowContent` false. The hot section is only checked again when
     * the default panel is chosen.
     */
    private void updateView(boolean showContent, boolean showNoReuslt) {

        if (isShowContent && showContent) {
            showContent = false;
        }
        if (!showContent) {
            if (gridViewHotkeyAdapter.getCount() > 0) {
                vHotView.setVisibility(View.VISIBLE);
            } else {
                vHotView.setVisibility(View.GONE);
            }
        }
        isShowContent = showContent;
        vSearchDefaultView.setVisibility(showContent ? View.GONE : View.VISIBLE);
        vResult.setVisibility(showContent ? View.VISIBLE : View.GONE);
    }

    private void getHotData() {
        // Both callbacks check `vHotView` for null because `onDestroy` unbinds the views, and an
        // answer can arrive after that.
        RestClient.getInstance().get(UrlConfig.SEARCH_HOT_KEY, null, new HttpHeadResponse<String>(String.class) {

            @Override
            public void onFailure(Exception exception) {
                if (vHotView != null) {
                    vHotView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<String> basejson) {
                if (vHotView != null) {
                    if (basejson != null) {
                        // The payload is read as a JSON array of strings, and each string becomes
                        // an item with id `i + 1`; for example, `["a","b"]` gives ids 1 and 2.
                        JSONArray jsonArray = JSON.parseArray(basejson.getData());
                        if (jsonArray != null && jsonArray.size() > 0) {
                            List<SearchItem> addrItemlist = new ArrayList<SearchItem>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                SearchItem item = new SearchItem();
                                item.setId(i + 1);
                                item.setName(jsonArray.getString(i));
                                addrItemlist.add(item);
                            }
                            gridViewHotkeyAdapter.addData(addrItemlist, true, true);
                        }
                    }

                    // This runs even when parsing produced nothing, so a list loaded earlier keeps
                    // the section visible.
                    if (gridViewHotkeyAdapter.getCount() > 0) {
                        vHotView.setVisibility(View.VISIBLE);
                    } else {

                        vHotView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The keyboard is hidden in both branches. An empty term shows a floating reminder with a
     * duration of 2000 instead of searching.
     */
    private void startSearch(String content) {
        InputUtils.hideSoftInputWindow(this, et_search_content);
        searchcontent_str = content;
        if (StringUtils.isEmpty(searchcontent_str)) {
            showTopFloatView(true, R.string.search_txt_remind_search, 2000);
        } else {
            /**添加到历史记录**/
            addToHistory(content.trim().toLowerCase());
            showSearchResultView();
            // The event label is the term placed between two string resources.
            StatisticalWrapper.getInstance().onEvent(this, "Search", R.string.umeng_Search, getText(R.string.umeng_Search_f)
                    .toString() + searchcontent_str + getText(R.string.umeng_Search_b).toString());
        }
    }

    private void showSearchResultView() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmenttransaction = fragmentManager.beginTransaction();
        // Each search builds a new fragment that replaces the previous one in the results
        // container. The panels are then switched directly rather than through `updateView`, so
        // the hot section is not checked here.
        manchorFragment = SearchResultFragment.newInstance(searchcontent_str);
        fragmenttransaction.replace(R.id.id_search_content, manchorFragment).commit();
        vSearchDefaultView.setVisibility(View.GONE);
        vResult.setVisibility(View.VISIBLE);
        isShowContent = true;
    }

    /**
     * 添加到搜索字段历史记录
     *
     * @param content
     */
    public void addToHistory(String content) {
        // The first entry equal to the term is removed, so a term searched again moves to the
        // front. For example, `[b, a]` and then a search for "a" gives `[a, b]`.
        for (int i = 0; i < historylist.size(); i++) {
            if (historylist.get(i).getName().equals(content)) {
                historylist.remove(i);
                break;
            }
        }
        SearchItem item = new SearchItem();
        item.setName(content);
        historylist.add(0, item);

        View vHistory = findViewById(R.id.id_search_history);
        // The list has just gained an entry, so it cannot be empty here and the section is shown.
        if (historylist.size() == 0) {
            vHistory.setVisibility(View.GONE);
        } else {
            vHistory.setVisibility(View.VISIBLE);
        }
        // At most the first nine entries go to the grid; `Math.min` keeps `subList` in range for
        // shorter lists.
        gridViewhistoryAdapter.addData(historylist.subList(0, Math.min(9, historylist.size())), true, false);
        cache2File();
    }

    
    /**
     * Writes each of the first nine names followed by "#", so `[a, b]` becomes `"a#b#"`, under
     * `"search_key"` plus the user's uid so each user keeps a separate history. A skipped name
     * still counts toward the nine, because the loop stops on the index.
     */
    private void cache2File() {
        String addressCode = "";
        StringBuilder stringBuilder = new StringBuilder(addressCode);
        for (int i = 0; i < historylist.size() && i < 9; i++) {
            // A term that holds the separator cannot be stored in this format, so it is skipped.
            if (historylist.get(i).getName().contains("#")) {
                continue;
            }
            stringBuilder.append(historylist.get(i).getName()).append("#");
        }
        addressCode = stringBuilder.toString();
        ACache.get(this).put("search_key" + LocalUserInfo.getUserInfo().getUid(), addressCode);
    }

    private void file2Cache() {
        // Clears first, so a null or empty stored value leaves the history empty. `"a#b#"` splits
        // into `[a, b]`, because `String.split` drops the trailing empty string.
        historylist.clear();
        String sourceString = ACache.get(this).getAsString("search_key" + LocalUserInfo.getUserInfo().getUid());
        if (sourceString != null && !sourceString.isEmpty()) {
            String[] sourceStrArray = sourceString.split("#");
            for (int i = 0; i < sourceStrArray.length; i++) {
                SearchItem item = new SearchItem();
                item.setName(sourceStrArray[i]);
                historylist.add(item);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the view fields to null, which is why the hot-keyword callbacks check
        // `vHotView` before using it.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
