/*
 * Shows the room's text chat as a vertical list and keeps it scrolled to the newest message.
 * addChatMsg passes each accepted message to the adapter with MAX_CHAT_NUM as the limit, then
 * schedules a scroll to the end unless the user is dragging. A scroll listener tracks dragging,
 * and once a drag settles it schedules a return to the end after 4000 ms. Both paths post one
 * shared Runnable on the inherited handle, so a new request cancels the one still pending. Tapping
 * a message whose uid is valid posts a ClickUserEvent on the default EventBus.
 */
package com.solmera.xyclient.xytv.ui.fragment.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.callback.RecyclerItemClickListener;
import com.solmera.xyclient.xytv.core.event.ClickUserEvent;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.adapter.RoomChatMsgAdapter;
import com.solmera.xyclient.xytv.ui.bean.ChatItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 半屏时的游戏文字聊天显示区域
 */
public class HalfScreenRoomChatFragment extends BaseFragment implements RecyclerItemClickListener<ChatItem> {
    private RecyclerView chatRecyclerView;
    private RoomChatMsgAdapter mRoomChatMsgAdapter;
    /**
     * True from the start of a user drag until scrolling goes idle. While it is true, incoming
     * messages are added but do not pull the list to the end.
     */
    private boolean isDragged = false;
    /**
     * Passed to the adapter's addData as the limit on how many chat entries it holds.
     */
    public static final int MAX_CHAT_NUM = 50;
    /**
     * Created lazily and then reused, so removeCallbacks can cancel whichever scroll is still
     * pending.
     */
    private Runnable selelcetdRunable;

    public static HalfScreenRoomChatFragment newInstance() {
        return new HalfScreenRoomChatFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_chat, container, false);
        chatRecyclerView = (RecyclerView) view.findViewById(R.id.id_game_chat);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because initView needs chatRecyclerView, which is only
        // assigned in onCreateView.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayoutManager chatMsgLinearManager = new LinearLayoutManager(getActivity());
        chatMsgLinearManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatRecyclerView.setLayoutManager(chatMsgLinearManager);
        chatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRoomChatMsgAdapter = new RoomChatMsgAdapter(1);

        mRoomChatMsgAdapter.setRecyclerItemClickListener(this);
        chatRecyclerView.setAdapter(mRoomChatMsgAdapter);
        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Only an idle that ends a user drag schedules the delayed return. An idle
                    // after the code's own smooth scroll finds isDragged false and does nothing.
                    case RecyclerView.SCROLL_STATE_IDLE:  //滑动停止
                        if (isDragged){
                            // The list returns to the newest message 4000 ms later, and clearing
                            // the flag lets new messages scroll it again straight away.
                            autoSelectToEnd(4000);
                            isDragged = false;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:  //开始滑动
                        isDragged = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    /**
     * Does nothing before initView has created the adapter.
     */
    public void clear() {
        if (mRoomChatMsgAdapter != null) {
            mRoomChatMsgAdapter.clear();
        }
    }

    /**
     * 添加聊天消息
     */
    public void addChatMsg(ChatItem chatItem) {
        // Join-room entries are accepted even with empty content, while every other type needs
        // non-empty content. Messages that arrive before the adapter exists are dropped.
        if (chatItem.getChattype() == ChatItem.CHAT_TYPE_JOINRM || !StringUtils.isEmpty(chatItem.getChatContent())) {
            if (mRoomChatMsgAdapter != null){
                mRoomChatMsgAdapter.addData(chatItem, MAX_CHAT_NUM, true);
                // During a drag the message is only stored, and the scroll scheduled when the drag
                // ends brings it into view.
                if(!isDragged){
                    autoSelectToEnd(100);
                }
            }
        }
    }

    @Override
    public void onItemClickListener(View view, int postion, ChatItem t) {
        // Only items with a valid uid produce an event, so taps on other entries are ignored.
        if (t != null && t.isUidValid()) {
            Anchor anchor = new Anchor();
            anchor.setHead("");
            anchor.setNickname(t.getNickname());
            anchor.setUid(t.getUid());
            EventBus.getDefault().post(new ClickUserEvent(anchor));
        }
    }

    /**
     * Debounces scroll requests. For example, messages at t=0 and t=50 ms each post with a 100 ms
     * delay; the second removes the first, so one scroll runs at t=150 ms.
     */
    private void autoSelectToEnd(int delay) {
        if (selelcetdRunable == null) {
            selelcetdRunable = new Runnable() {
                @Override
                public void run() {
                    if (mRoomChatMsgAdapter != null && chatRecyclerView != null) {
                        // Targets the position equal to the item count, which comes after the last
                        // index.
                        chatRecyclerView.smoothScrollToPosition(mRoomChatMsgAdapter.getItemCount());
                    }
                }
            };
        }
        // If the base class has no handle, no scroll is scheduled at all.
        if (handle != null) {
            handle.removeCallbacks(selelcetdRunable);
            handle.postDelayed(selelcetdRunable, delay);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the drag-tracking listener so it receives no scroll callbacks for a view that
        // has been torn down.
        chatRecyclerView.clearOnScrollListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
