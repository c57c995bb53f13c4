/*
 * Shows the instant-message list kept in the ImMsgCache singleton as a ListView. The adapter keeps
 * no copy, so count, items and view types are read from the cache on each call. updateListView
 * sorts that shared list in place and then refreshes the list. getView inflates the layout chosen
 * by view type from TypeList and collects into a MessageViewHolder the child views whose ids are
 * keys of the item's mMap. SetValue then binds each found view and forwards clicks, long clicks
 * and delete taps, with the row position, to whichever listeners were registered.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.im.ImMsgCache;
import com.solmera.xyclient.xytv.ui.bean.BaseViewItem;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.view.im.IMMsgItemView;
import com.solmera.xyclient.xytv.ui.view.im.SlideView;
import com.solmera.xyclient.xytv.ui.viewholder.BaseViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class MessageListViewAdapter extends BaseListViewAdapter {

    private static final String TAG = "MessageListViewAdapter";
    private OnItemClickListner mOnItemClickListner;
    public static final int CLICK_TYPE_COTAINER = 1;
    private OnItemLongClickListner mOnItemLongClickListner;
    private OnClickDeleteListner mOnClickDeleteListner;
    /**
     * Set once in the constructor. The value 1 switches notice rows to the room notice layout and
     * shows msgtype 3 rows with the chat layout instead of the empty layout.
     */
    private int from = 0;
    public interface OnClickDeleteListner {
        void onClickDelete(View view, int position);
    }
    public interface OnItemClickListner {
        void onItemClick(int position);
    }
    public interface OnItemLongClickListner {
        void onLongClick(View view, int position);
    }

    // 通知消息
    private static final int VIEW_TYPE_NOTICE = 0;
    // 房间通知消息
    private static final int VIEW_TYPE_NOTICE_ROOM = 1;
    // 聊天消息
    private static final int VIEW_TYPE_NORMAL = 2;

    /**
     * Each view-type constant is also the index of its layout in TypeList, so these values and the
     * add order in the constructor must stay matched.
     */
    private static final int VIEW_EMPTY = 3;

    public MessageListViewAdapter(Context cont, int from) {
        conts = cont;
        this.from = from;
        this.mInflater = LayoutInflater.from(conts);
        // Clearing first makes the four layouts land at indices 0 to 3 of the inherited list, in
        // the same order as the view-type constants.
        TypeList.clear();
        TypeList.add(R.layout.message_noticeitem_view);
        TypeList.add(R.layout.message_noticeroomitem_view);
        TypeList.add(R.layout.message_chatitem_view);
        TypeList.add(R.layout.layout_empty);
    }

    @Override
    public boolean isHasData() {
        // True when the shared cache list holds at least one message.
        return ImMsgCache.getInstance().getAllNewsList().size() != 0;
    }

    /**
     * Sorting changes the cache's own list, so every other reader of ImMsgCache sees the new order
     * as well. notifyDataSetChanged follows, so call this on the UI thread.
     */
    public void updateListView() {
        //按排序值倒序排列，排序值大的在最上面
        Collections.sort(ImMsgCache.getInstance().getAllNewsList(), comparator);
        notifyDataSetChanged();//刷新列表
    }

    // 按排序值从大到小排序
    Comparator comparator = new Comparator() {
        // Returns -1 when the first item has the larger sort value, so larger values come first.
        // Ties return 0, and because Collections.sort is stable they keep their previous order.
        // Example: sort values 5, 9, 5 become 9, 5, 5, with the two 5s in their old order.
        public int compare(Object arg0, Object arg1) {
            NewsItem teacher1 = (NewsItem) arg0;
            NewsItem teacher2 = (NewsItem) arg1;
            return teacher1.getSortValue() > teacher2.getSortValue() ? -1 :
                    teacher1.getSortValue() < teacher2.getSortValue() ? 1 : 0;
        }
    };
    @Override
    public int getItemViewType(int position) {
        // With an empty cache no item is read and the chat type is returned. Example: msgtype 2
        // with showplace 0 and from 1 gives VIEW_TYPE_NOTICE_ROOM, index 1, the room notice
        // layout. msgtype 3 with showplace 0 and from 0 gives VIEW_EMPTY, layout_empty. Any other
        // msgtype or showplace gives the chat layout.
        if (ImMsgCache.getInstance().getAllNewsList().size() > 0) {
            if (ImMsgCache.getInstance().getAllNewsList().get(position).getMsgtype() == 2
                && ImMsgCache.getInstance().getAllNewsList().get(position).getShowplace() == 0) {

                if (from == 1)
                    return VIEW_TYPE_NOTICE_ROOM;
                else
                    return VIEW_TYPE_NOTICE;

            } else if (ImMsgCache.getInstance().getAllNewsList().get(position).getMsgtype() == 3
                && ImMsgCache.getInstance().getAllNewsList().get(position).getShowplace() == 0) {

                if (from == 1)
                    return VIEW_TYPE_NORMAL;
                else
                    return VIEW_EMPTY;
            }
        }

        return VIEW_TYPE_NORMAL;
    }

    @Override
    public int getCount() {
        return ImMsgCache.getInstance().getAllNewsList().size();
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range, such as -1 or the list size, give null instead of throwing.
        return (position >= 0 && position < ImMsgCache.getInstance().getAllNewsList().size()) ? ImMsgCache.getInstance()
                .getAllNewsList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an item when updateListView reorders
        // the list.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        BaseViewItem item = (BaseViewItem) getItem(position);
        MessageViewHolder holder = null;
        // The holder's view list is built only when a row view is inflated. A recycled convertView
        // keeps the holder tagged on it, with the views found for the first item bound to it.
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = mInflater.inflate(TypeList.get(type), null);
            if (item == null || item.mMap == null || convertView == null) {

            } else {
                Iterator it = item.mMap.keySet().iterator();
                View obj = null;
                while (it.hasNext()) {
                    // Each key of mMap must print as a decimal view id. A key that does not parse
                    // throws NumberFormatException, and nothing here catches it.
                    int id = Integer.parseInt(it.next().toString());
                    obj = convertView.findViewById(id);
                    if (obj != null) {
                        // List_Object and List_id are filled together, so entry i of one is the
                        // view whose id is entry i of the other; SetValue relies on this pairing.
                        holder.List_Object.add(obj);
                        holder.List_id.add(id);
                    }
                }
                convertView.setTag(holder);
            }
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        if (holder != null) holder.SetValue(item, MessageListViewAdapter.this, convertView, position);

        return convertView;
    }

    public void setOnClickDeleteListner(OnClickDeleteListner onClickDeleteListner) {
        mOnClickDeleteListner = onClickDeleteListner;
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        mOnItemClickListner = onItemClickListner;
    }

    public void setOnItemLongClickListner(OnItemLongClickListner onItemLongClickListner) {
        mOnItemLongClickListner = onItemLongClickListner;
    }

    public class MessageViewHolder extends BaseViewHolder {

        /**
         * Runs on every bind, so listeners are replaced each time and capture the current position
         * and row view. Each view is handled in its own try block, so a failing cast or update on
         * one view is printed and the remaining views are still bound.
         */
        @Override
        public boolean SetValue(final BaseViewItem item, BaseListViewAdapter parent, final View convertView, final int position) {
            final NewsItem msgItem = (NewsItem) item;
            boolean rtn = super.SetValue(item, parent);
            // i walks List_id in step with List_Object and is also advanced for null entries,
            // which keeps both lists aligned.
            int i = 0;
            for (Object obj : List_Object) {
                if (obj != null) {
                    try {
                        int id = List_id.get(i);
                        if (id == R.id.id_msgview) {
                            IMMsgItemView itemView = (IMMsgItemView) obj;
                            itemView.updateView(msgItem);
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mOnItemClickListner != null) {
                                        mOnItemClickListner.onItemClick(position);
                                    }
                                }
                            });
                            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    if (mOnItemLongClickListner != null) {
                                        // The whole row view, convertView, is passed with the
                                        // position, not the IMMsgItemView that received the press.
                                        mOnItemLongClickListner.onLongClick(convertView, position);
                                    }
                                    // Returning true consumes the long press, so no click is
                                    // delivered when the finger lifts.
                                    return true;
                                }
                            });
                        } else if (id == R.id.id_msg_item_bottom_line) {
                            View bottomLine = (View) obj;
                            // The divider under a row is hidden only when the cache holds exactly
                            // one message; with two or more messages every row shows it.
                            if (ImMsgCache.getInstance().getAllNewsList().size() == 1) {
                                bottomLine.setVisibility(View.GONE);
                            } else {
                                bottomLine.setVisibility(View.VISIBLE);
                            }
                        } else if (id == R.id.id_slide_view) {
                            SlideView slideView = (SlideView) obj;
                            // This runs on each bind, before the delete listener is replaced with
                            // one capturing this bind's row view and position.
                            slideView.scrollToStart();
                            slideView.setOnClickDeleteListner(new SlideView.OnClickDeleteListner() {
                                @Override
                                public void onClickDelete() {
                                    if (mOnClickDeleteListner != null) {
                                        mOnClickDeleteListner.onClickDelete(convertView, position);
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                i++;
            }
            return rtn;
        }

    }

}
