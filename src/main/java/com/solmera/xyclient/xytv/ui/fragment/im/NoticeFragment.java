/*
 * Shows a list of notice messages for one news item passed in through the fragment arguments.
 * onCreate reads that item and stores its uid in ImCore.sChattingUID. onCreateView binds the
 * views, sets up the recycler adapter and registers on the EventBus before getData sends a history
 * request through DMCore. getData also arms a ten-second fallback that refreshes the view if the
 * list is still empty. The ImGetFeedbackEvent handler cancels that fallback, loads the reply into
 * the shared ImChatCache and refreshes the list. Deleting a row removes it from that cache, sends
 * a remove request and posts an ImIndexDeleteEvent.
 */
package com.solmera.xyclient.xytv.ui.fragment.im;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.im.ImGetFeedbackEvent;
import com.solmera.xyclient.xytv.core.event.im.ImIndexDeleteEvent;
import com.solmera.xyclient.xytv.core.im.ImChatCache;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.ImMsgCache;
import com.solmera.xyclient.xytv.core.im.bean.ImHistoryGet;
import com.solmera.xyclient.xytv.core.im.bean.ImRemove;
import com.solmera.xyclient.xytv.core.im.dm.DMCore;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.ui.adapter.NoticeRecyclerAdapter;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeFragment extends BaseFragment implements NoticeRecyclerAdapter.OnClickDeleteListner {

    /**
     * getData's history request covers this many indexes below the item's latest remote index.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Built on the first getData call and then reused, so the same instance can be cancelled by
     * removeCallbacks when the reply arrives.
     */
    private Runnable initRunable;

    @Bind(R.id.id_new_listview)
    RecyclerView mListView;

    @Bind(R.id.id_notice_content)
    LinearLayout noticeContentView;

    private NoticeRecyclerAdapter mNoticeListViewAdapter = null;


    private NewsItem mNewsItem;

    public static NoticeFragment newInstance(NewsItem mMsgItem) {
        NoticeFragment fragment = new NoticeFragment();
        Bundle bundle = new Bundle();
        // onCreate reads the item back under this same key.
        bundle.putSerializable("xy_notice", mMsgItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getData(int page) {
        super.getData(page);
        if (initRunable == null) {
            initRunable = new Runnable() {
                @Override
                public void run() {
                    if (!hasData()) {
                        if (mComFeedbackView != null) {
                            mComFeedbackView.setEnabled(true);
                        }
                        NoticeFragment.this.updateView();
                    }
                }
            };
        }

        // If nothing cancels this within 10 seconds and the adapter is still empty, the feedback
        // view is re-enabled and the view refreshed.
        handle.postDelayed(initRunable, 10000);
        if (mNewsItem != null) {
            // Example: a latest remote index of 50 gives the range 30 to 50. A latest index of 8
            // would give 8 - 20 = -12, so the start is clamped to 1.
            long startIndex = Math.max(1L, mNewsItem.getRemotelatestindex() - PAGE_SIZE);
            ImHistoryGet getObj = new ImHistoryGet("10000",
                    startIndex, mNewsItem.getRemotelatestindex());
            // The same transaction id goes into the request JSON and is passed alongside it to
            // sendMsg.
            String transcationId = ImCore.genChatTranscationId("get");
            DMCore.getInstance().sendMsg(ImJsonTools.genHistoryGet(JSON.toJSONString(getObj), transcationId), transcationId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImGetFeedbackEvent event) {
        if (null != mComFeedbackView) {
            mComFeedbackView.setEnabled(false);
        }
        // The reply has arrived, so the pending fallback must not run.
        if (initRunable != null) {
            handle.removeCallbacks(initRunable);
        }
        if (mNoticeListViewAdapter != null) {
            // The server data goes into the shared cache before the adapter is told to refresh.
            ImChatCache.getInstance().updateDataFromSrv(event.getData());
            mNoticeListViewAdapter.updateListView();
            // A smooth scroll starts only when the reply's preIndex equals the item's latest
            // remote index. Position 0 is then set directly in every case.
            if (event.getPreIndex() == mNewsItem.getRemotelatestindex()) {
                mListView.smoothScrollToPosition(0);
            }
            mListView.scrollToPosition(0);
        }
        // The unread count is cleared even when the adapter does not exist.
        clearUnread();
        updateView();
    }

    private void clearUnread() {
        DMCore.getInstance().clearUnreadNum(mNewsItem.getUid());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mNewsItem = (NewsItem) bundle.getSerializable("xy_notice");
            if (mNewsItem != null) {
                // This uid stays set while the fragment lives and is reset to 0 in onDestroy.
                ImCore.sChattingUID = mNewsItem.getUid();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.notice_list, null);

        // Binding must come before initView, which reads mListView and noticeContentView.
        ButterKnife.bind(this, mRoot);

        initView();
        initData();

        // The guard keeps a repeated onCreateView from registering the same subscriber twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The cache is reset with this item before getData sends the request whose reply will fill
        // it.
        ImChatCache.getInstance().reset(mNewsItem);
        getData(0);
        return mRoot;
    }

    @Override
    protected void initView() {
        super.initView();
        // The list container becomes the base class's content view and starts hidden.
        vContentView = noticeContentView;
        vContentView.setVisibility(View.GONE);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setItemAnimator(new DefaultItemAnimator());
        mNoticeListViewAdapter = new NoticeRecyclerAdapter();
        mNoticeListViewAdapter.setOnClickDeleteListner(this);
        mListView.setAdapter(mNoticeListViewAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected boolean hasData() {
        // The fragment counts as having data once the adapter holds at least one row. Before the
        // adapter exists, the base rule applies.
        return mNoticeListViewAdapter != null ? mNoticeListViewAdapter.getItemCount() > 0 : super.hasData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        ImCore.sChattingUID = 0;
    }
    @Override
    protected String getFeedBackShowMsg(int errCode) {
        String s;
        // With error code 0, an empty list shows the default notice text and a non-empty list
        // shows nothing. Any other code uses the base message.
        if (errCode == 0) {
            boolean hasData = hasData();
            s = hasData ? "" : getText(R.string.message_notice_default_content).toString();
        } else {
            s = super.getFeedBackShowMsg(errCode);
        }
        return s;
    }


    @Override
    public void onClickDelete(NewsItem msgItem, int position) {
        // Positions at or past the end of the cache are ignored, for example position 3 in a list
        // of 3.
        if (ImChatCache.getInstance().getmList() == null
                || ImChatCache.getInstance().getmList().size() <= position) return;
        // The row is removed from the shared cache by position, while the server removal uses the
        // item's own index.
        ImChatCache.getInstance().getmList().remove(position);
        deleteCurrItem(msgItem);

        if (mNoticeListViewAdapter != null) {
            mNoticeListViewAdapter.notifyDataSetChanged();
        }
    }

    private void deleteCurrItem(NewsItem curSelItem) {
        if (curSelItem == null) return;
        long currIndex = curSelItem.getIndex();
        // The start and end of the removal range are the same index.
        ImRemove imRemove = new ImRemove(String.valueOf(curSelItem.getUid()),
                currIndex,
                currIndex);
        String transcationId = ImCore.genChatTranscationId("remove");
        DMCore.getInstance().sendMsg(ImJsonTools.genRemove(JSON.toJSONString(imRemove), transcationId), transcationId);
        if (mNoticeListViewAdapter != null) {
            mNoticeListViewAdapter.notifyDataSetChanged();
        }
        // When the last notice is gone, the first news item of message type 2 gets the no-notice
        // text as its content, and the view is refreshed.
        if (ImChatCache.getInstance().getmList().size() <= 0) {
            List<NewsItem> newsItemList = ImMsgCache.getInstance().getAllNewsList();
            for (NewsItem newsItem : newsItemList) {
                if (newsItem.getMsgtype() == 2) {
                    newsItem.setContent(getResources().getString(R.string.no_notice_msg));
                    break;
                }
            }
            updateView();
        }
        // This event is posted on every deletion, whether or not the list became empty.
        EventBus.getDefault().post(new ImIndexDeleteEvent());
    }
}
