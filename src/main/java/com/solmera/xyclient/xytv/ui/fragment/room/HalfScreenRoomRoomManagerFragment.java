/*
 * Lists a room's managers in a paged pull-to-refresh list, fetched from the LIVE_MANAGERLIST
 * endpoint with only the room uid and paging parameters. onActivityCreated runs initView on the
 * bound views, which creates the adapter and the page tracker and requests page 1; refresh,
 * load-more and a room change all go through getMoreData. Responses reach taskNotify, which ends
 * the running spinner, and then updateNewData, which replaces or appends rows and shows a
 * manager-specific empty hint when no rows have been shown. The room uid is carried across
 * re-creation in the saved-instance bundle.
 */
package com.solmera.xyclient.xytv.ui.fragment.room;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.adapter.GameRoomRoomManagerListAdapter;
import com.solmera.xyclient.xytv.ui.bean.GameRoomRoomManagerListBean;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint flags fragments with argument constructors; the room uid this one takes is kept through
 * onSaveInstanceState, and the system re-creates it with the no-argument constructor, so the
 * check is silenced.
 */
@SuppressLint("ValidFragment")
public class HalfScreenRoomRoomManagerFragment extends BaseFragment {

    /**
     * Rows requested per page, sent as the psize query parameter.
     */
    private static final int PSIZE = 10;
    @Bind(R.id.rank_list_recycleview)
    XRecyclerView rankListRecyclerView;
    @Bind(R.id.rank_tishi_layout)
    RelativeLayout tishiLayout;

    private GameRoomRoomManagerListAdapter rankRecyclerViewAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * True when the pending response replaces the rows and ends the refresh spinner; false when it
     * appends rows and ends the load-more spinner.
     */
    private boolean mIsClearAll = true;
    private String room_uid;
    private MutiplePageDataRequst mMutiplePageDataRequst;
    @Bind(R.id.tishi_text)
    TextView noticeText;
    @Bind(R.id.tishi_image)
    ImageView noticeImage;
    /**
     * Only an empty response to a refresh or a room change resets this count to zero.
     */
    private int flag = 0;

    public HalfScreenRoomRoomManagerFragment() {
    }

    public HalfScreenRoomRoomManagerFragment(String room_uid) {
        this.room_uid = room_uid;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the uid back only when it is still null, meaning the system re-created the
        // fragment through the no-argument constructor; a uid given to the constructor is kept.
        if (room_uid == null && savedInstanceState != null) {
            room_uid = savedInstanceState.getString("room_uid");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("room_uid", room_uid);
    }

    /**
     * Refetches only when the room actually changes, as a refresh does: the new room's managers
     * replace the old room's. If called before the view is bound, the response is dropped by the
     * null check in taskNotify.
     */
    public void updateRoomUid(String roomUid) {
        if (!StringUtils.aEqualsb(roomUid, room_uid)) {
            this.room_uid = roomUid;
            mIsClearAll = true;
            // The tracker is reset before page 1 is fetched so that a later load-more does not
            // continue from the previous room's pages.
            mMutiplePageDataRequst.resetCurPageIndex();
            getMoreData(1);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_rank_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the views, which initView dereferences right away.
        initView();
    }

    @Override
    public void initView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rankListRecyclerView.setLayoutManager(layoutManager);
        Utils.initXRecyclerView(rankListRecyclerView);
        rankListRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mIsClearAll = true;
                mMutiplePageDataRequst.resetCurPageIndex();
                getMoreData(1);
                // Fallback: the refresh spinner is stopped after 20 seconds even without a
                // response, unless the view has been unbound by then.
                handle.postDelayed(new Runnable() {
                    public void run() {
                        if (rankListRecyclerView != null) {
                            rankListRecyclerView.refreshComplete();
                        }
                    }
                }, 20000);
            }

            @Override
            public void onLoadMore() {
                mIsClearAll = false;
                getMoreData(mMutiplePageDataRequst.getNextPageIndex());
                // The request uses the next index, and only afterwards does the tracker move its
                // current index to that page.
                mMutiplePageDataRequst.setCurPageIndex(mMutiplePageDataRequst.getNextPageIndex());
                handle.postDelayed(new Runnable() {
                    public void run() {
                        if (rankListRecyclerView != null) {
                            rankListRecyclerView.loadMoreComplete();
                        }
                    }
                }, 20000);
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        rankRecyclerViewAdapter = new GameRoomRoomManagerListAdapter();
        rankListRecyclerView.setAdapter(rankRecyclerViewAdapter);
        // The tracker must exist before the listeners or updateRoomUid use it; it is created here,
        // just before the first request.
        mMutiplePageDataRequst = new MutiplePageDataRequst();
        getMoreData(1);
    }

    /**
     * For example, page 3 sends page "3", psize "10" and the room uid. The query carries no type.
     * Success and failure both end in taskNotify, with -4001 used for a failed request.
     */
    protected void getMoreData(int pindex) {
        Map<String, String> params = new HashMap<>();
        params.put("page", pindex + "");
        params.put("psize", PSIZE + "");
        params.put("room_uid", room_uid);

        RestClient.getInstance().get(UrlConfig.LIVE_MANAGERLIST, params, new HttpHeadResponse<GameRoomRoomManagerListBean>(GameRoomRoomManagerListBean.class) {

            @Override
            public void onFailure(Exception e) {
                taskNotify(null, -4001);
            }

            @Override
            public void onSuccess(int i, HttpHead<GameRoomRoomManagerListBean> basejson) {
                taskNotify(basejson, 0);
            }
        });
    }

    private void taskNotify(HttpHead<GameRoomRoomManagerListBean> result, int code) {
        // A null list, before binding or after the binder's unbind, means the response is dropped.
        // Otherwise the spinner matching mIsClearAll is ended, and the response either goes on to
        // updateNewData or its failure code goes to error.
        if (rankListRecyclerView != null) {
            if (mIsClearAll) {
                rankListRecyclerView.refreshComplete();
            } else {
                rankListRecyclerView.loadMoreComplete();
            }

            if (code == 0) {
                updateNewData(result);
            } else {
                error(code, null);
            }
        }
    }

    private void updateNewData(HttpHead<GameRoomRoomManagerListBean> basejson) {
        // When the base class returns -4001 or the response is null, parsing is skipped and that
        // code decides between updateView and error. A nonzero server errcode is reported with the
        // server's message, while a missing data object ends paging and still counts as success.
        int error = super.updateData(basejson);
        String msg = null;
        if (error != -4001 && basejson != null) {
            error = basejson.getErrcode();

            if (basejson.getErrcode() == 0) {
                if (basejson.getData() != null) {
                    GameRoomRoomManagerListBean listBean = basejson.getData();
                    List<GameRoomRoomManagerListBean.RankEntity> beanlist = listBean.getRankEntityList();
                    // flag counts non-empty responses shown. The "no manager" image and text are
                    // set only while it is zero, so an empty page after earlier rows just ends
                    // paging; an empty first page (a refresh or a new room) also clears the old
                    // rows and the count.
                    if (beanlist != null && beanlist.size() > 0) {
                        // Example: a room change returning 4 managers replaces the list and sets
                        // flag to 1; if a load-more then returns nothing, setNoMore is called and
                        // the hint stays hidden.
                        flag++;
                        rankRecyclerViewAdapter.setDataList(beanlist, mIsClearAll);
                        tishiLayout.setVisibility(View.GONE);
                    } else {
                        rankListRecyclerView.setNoMore(true);
                        if (mIsClearAll) {
                            rankRecyclerViewAdapter.setDataList(beanlist, true);
                            flag = 0;
                        }
                        if (flag == 0) {
                            // The manager-specific image and text are set just before the hint
                            // layout is shown, so the empty state names missing managers.
                            noticeImage.setImageResource(R.drawable.rank_manager_list_no_data_image);
                            noticeText.setText(R.string.room_no_manager_text);
                            tishiLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    rankListRecyclerView.setNoMore(true);
                }
            } else {
                msg = basejson.getMsg();
            }
        }
        if (error == 0) {
            updateView();
        } else {
            error(error, msg);
        }

    }

    @Override
    protected boolean hasData() {
        if (rankRecyclerViewAdapter != null) {
            // Once initRecyclerView has run, the adapter's row count decides; before that the base
            // class answers.
            return rankRecyclerViewAdapter.getItemCount() > 0;
        } else {
            return super.hasData();
        }
    }
}
