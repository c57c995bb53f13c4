package com.solmera.xyclient.xytv.ui.fragment.im;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.im.ImDMMsgFeedBackEvent;
import com.solmera.xyclient.xytv.core.event.im.ImIndexDeleteEvent;
import com.solmera.xyclient.xytv.core.event.im.ImReceiveDMMsgEvent;
import com.solmera.xyclient.xytv.core.event.im.ImUnReadChangeEvent;
import com.solmera.xyclient.xytv.core.event.im.ImUpdateUINFOEvent;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.ImMsgCache;
import com.solmera.xyclient.xytv.core.im.bean.ImRemove;
import com.solmera.xyclient.xytv.core.im.dm.DMCore;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.ui.adapter.MessageRecyclerAdapter;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.dialog.BasePopupWindow;
import com.solmera.xyclient.xytv.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the conversation list held in ImMsgCache and refreshes it on IM events from EventBus; it
 * is registered in onCreateView and unregistered in onDestroy.
 */
public class MessageCenterFragment extends BaseFragment implements MessageRecyclerAdapter.OnItemListener {

    @Bind(R.id.id_new_listview)
    RecyclerView mListView;

    @Bind(R.id.id_msg_listcontainer)
    View vMsgListContainer;

    @Bind(R.id.id_message_bottom_line)
    View vBottomLine;

    @Bind(R.id.id_msg_empty_tip)
    View vEmptyTip;

    private MessageRecyclerAdapter mMessageListViewAdapter;

    public interface OnClickItemListener {
        void onClickMessageItem(NewsItem msgItem);
    }

    public void setmOnClickItemListener(OnClickItemListener mOnClickItemListener) {
        this.mOnClickItemListener = mOnClickItemListener;
    }

    private OnClickItemListener mOnClickItemListener;

    private int from = 0;

    private NewsItem curSelItem = null;

    private BasePopupWindow mPopupWindow = null;

    /**
     * from is stored under "xy_messagecenter" and handed to the adapter in initView. If no
     * arguments are set, onCreate leaves it at 0.
     */
    public static MessageCenterFragment newInstance(int from) {
        MessageCenterFragment fragment = new MessageCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("xy_messagecenter", from);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            from = bundle.getInt("xy_messagecenter");
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.message_center, null);
        // Views must be bound before initView and initData, which use them. EventBus registration
        // comes last, so handlers that call updateView only run once the views are bound.
        ButterKnife.bind(this, mRoot);
        initView();
        initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRoot;
    }

    @Override
    protected void initView() {
        super.initView();
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setItemAnimator(new DefaultItemAnimator());
        mMessageListViewAdapter = new MessageRecyclerAdapter(from);
        mListView.setAdapter(mMessageListViewAdapter);
        mMessageListViewAdapter.setOnItemListner(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // This pull is requested on every initData, even when the cache has no news. The container
        // is only made visible when hasNews is true; otherwise it keeps its layout visibility.
        DMCore.getInstance().pullNewestSysMsg();
        if (ImMsgCache.getInstance().hasNews()) {
            vMsgListContainer.setVisibility(View.VISIBLE);
            updateView();
            if (null != mMessageListViewAdapter && null != mListView) {
                mMessageListViewAdapter.updateListView();
                mListView.scrollToPosition(mListView.getChildCount() - 1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImIndexDeleteEvent event) {
        if (null != mMessageListViewAdapter && null != mListView) {
            mMessageListViewAdapter.updateListView();
            mListView.scrollToPosition(mListView.getChildCount() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImReceiveDMMsgEvent event) {
        if (null != mMessageListViewAdapter && null != mListView) {
            mMessageListViewAdapter.updateListView();
            mListView.scrollToPosition(mListView.getChildCount() - 1);
        }
        updateView();
    }

    /**
     * Only feedback with code 0 refreshes the list. Any other code leaves it as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImDMMsgFeedBackEvent event) {
        if (event != null && event.getMsg() != null) {
            if (event.getMsg().getCode() == 0) {
                if (null != mMessageListViewAdapter && null != mListView) {
                    mMessageListViewAdapter.updateListView();
                    mListView.scrollToPosition(mListView.getChildCount() - 1);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImUpdateUINFOEvent event) {
        if (null != mMessageListViewAdapter && null != mListView) {
            mMessageListViewAdapter.updateListView();
            mListView.scrollToPosition(mListView.getChildCount() - 1);
        }
        updateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImUnReadChangeEvent ev) {
        if (null != mMessageListViewAdapter && null != mListView) {
            mMessageListViewAdapter.updateListView();
            mListView.scrollToPosition(mListView.getChildCount() - 1);
        }
        updateView();
    }

    /**
     * The footer line and the empty tip depend on hasSingleChatMsg, not hasNews, so a list without
     * single-chat messages still shows the empty tip.
     */
    @Override
    protected void updateView() {
        if (ImMsgCache.getInstance().hasSingleChatMsg()) {
            vBottomLine.setVisibility(View.VISIBLE);
            vEmptyTip.setVisibility(View.GONE);
        } else {
            vBottomLine.setVisibility(View.GONE);
            vEmptyTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the delete image in the long-press popup is handled here. The popup is closed first,
     * then curSelItem, set in onLongClick, is deleted.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.msg_single_delete_img) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            deleteCurrItem(curSelItem, true);
        }
    }

    /**
     * Null items and msgtype 4 are never deleted here. Unread is cleared before removal. The
     * remove request spans index 1 to the remote latest index. The local cache entry is dropped
     * only when sendMsg returns 0, but the unread event is posted either way. Passing updateView
     * false lets callers refresh once for a batch.
     */
    private void deleteCurrItem(NewsItem curSelItem, boolean updateView) {
        if (curSelItem != null && curSelItem.getMsgtype() != 4) {
            clearUnreadNum(curSelItem);
            ImRemove imRemove = new ImRemove(String.valueOf(curSelItem.getUid()),
                    1L, curSelItem.getRemotelatestindex());
            String transcationId = ImCore.genChatTranscationId("remove");
            if (DMCore.getInstance().sendMsg(ImJsonTools.genRemove(JSON.toJSONString(imRemove), transcationId), transcationId) == 0) {
                ImMsgCache.getInstance().removeItem(getActivity(), curSelItem);
            }
            EventBus.getDefault().post(new ImUnReadChangeEvent(ImMsgCache.getInstance().getTotalunreadNum()));
            if (updateView) {
                if (mMessageListViewAdapter != null) {
                    mMessageListViewAdapter.notifyDataSetChanged();
                }

                updateView();
            }
        }
    }

    /**
     * Walks from the last index down and defers the refresh to a single one after the loop.
     * isHasChanged is set for every visited item, including ones deleteCurrItem skips, so any
     * non-empty list triggers it.
     */
    public void clearAllItem() {
        boolean isHasChanged = false;
        if (mMessageListViewAdapter != null) {
            for (int i = mMessageListViewAdapter.getItemCount() - 1; i >= 0; i--) {
                NewsItem item = mMessageListViewAdapter.getItem(i);
                deleteCurrItem(item, false);
                isHasChanged = true;
            }
        }
        if (isHasChanged) {
            if (mMessageListViewAdapter != null) {
                mMessageListViewAdapter.notifyDataSetChanged();
            }

            updateView();
        }
    }

    /**
     * A single aggregate unread event is posted after the loop rather than one per item.
     */
    public void setAllMsgRead() {
        if (mMessageListViewAdapter != null) {
            for (int i = 0; i < mMessageListViewAdapter.getItemCount(); i++) {
                NewsItem item = mMessageListViewAdapter.getItem(i);
                if (item != null)
                    clearUnreadNum(item);
            }
            EventBus.getDefault().post(new ImUnReadChangeEvent(ImMsgCache.getInstance().getTotalunreadNum()));
            if (mMessageListViewAdapter != null) {
                mMessageListViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * msgtype 4 is marked read through submitSysMailRead plus a local clear by uid. Every other
     * type is cleared through DMCore by uid.
     */
    private void clearUnreadNum(NewsItem item) {
        if (item.getMsgtype() == 4) {
            DMCore.getInstance().submitSysMailRead();
            ImMsgCache.getInstance().clearUnreadItem(item.getUid());
        } else {
            DMCore.getInstance().clearUnreadNum(item.getUid());
        }
    }

    /**
     * Only msgtypes 1, 5 and 6 can be deleted from the row's delete action. Other types are
     * ignored.
     */
    @Override
    public void onClickDelete(NewsItem item) {
        if (item.getMsgtype() == 1
                || item.getMsgtype() == 6
                || item.getMsgtype() == 5) {
            curSelItem = item;
            deleteCurrItem(curSelItem, true);
        }
    }

    /**
     * An external listener, when set, takes over all clicks. Otherwise msgtype 2 opens the notice
     * screen, msgtypes 1, 4, 5 and 6 open chat, and any other type does nothing.
     */
    @Override
    public void onItemClick(NewsItem msgItem) {
        if (mOnClickItemListener != null) {
            mOnClickItemListener.onClickMessageItem(msgItem);
        } else {
            if (msgItem.getMsgtype() == 2) {
                ToActivity.toSysNoticeActivity(getActivity(), msgItem);
            } else if (msgItem.getMsgtype() == 1
                    || msgItem.getMsgtype() == 4
                    || msgItem.getMsgtype() == 6
                    || msgItem.getMsgtype() == 5) {
                ToActivity.toChatActivity(getActivity(), msgItem);
            }
        }
    }

    /**
     * Only msgtype 1 gets the popup. measure(0, 0) supplies the content height before showing, so
     * the popup sits just above the pressed row, starting at half the screen width. For example, a
     * row top at y=800 with a 120px popup shows it at y=680.
     */
    @Override
    public void onLongClick(View view, NewsItem item) {
        if (item.getMsgtype() == 1) {
            curSelItem = item;
            View layout = getActivity().getLayoutInflater().inflate(R.layout.msg_single_delete_menu, null);
            ImageView delImg = (ImageView) layout.findViewById(R.id.msg_single_delete_img);
            delImg.setOnClickListener(this);
            mPopupWindow = new BasePopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, layout, Gravity.NO_GRAVITY);
            mPopupWindow.getContentView().measure(0, 0);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int y = location[1];
            mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, DensityUtils.getScreenWidth(getActivity()) / 2,
                    y - mPopupWindow.getContentView().getMeasuredHeight());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


}
