/*
 * Shows the chat list kept in the ImChatCache singleton as a ListView, reading count and items
 * from the cache on every call instead of holding a copy. updateListView sorts that shared list in
 * place, newest creation time first, and then refreshes the list. Every row uses the chat item
 * layout. getView collects into a holder the row's child views whose ids are keys of the item's
 * mMap. SetValue binds the message view, divider and slide view, and passes the clicked or deleted
 * NewsItem and its position to the registered listeners.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.im.ImChatCache;
import com.solmera.xyclient.xytv.ui.bean.BaseViewItem;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.view.im.IMMsgItemView;
import com.solmera.xyclient.xytv.ui.view.im.SlideView;
import com.solmera.xyclient.xytv.ui.viewholder.BaseViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class NoticeListViewAdapter extends BaseListViewAdapter {

    private static final String TAG = "NoticeListViewAdapter";
    private OnItemClickListner mOnItemClickListner;
    public static final int CLICK_TYPE_COTAINER = 1;
    /**
     * The value 1 is the index of message_chatitem_view in TypeList, the second layout added in
     * the constructor.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private OnClickDeleteListner mOnClickDeleteListner;

    /**
     * Callbacks receive the NewsItem bound at click time together with its position, so the
     * receiver need not look the item up in a list that updateListView may have reordered.
     */
    public interface OnClickDeleteListner {
        void onClickDelete(NewsItem msgItem, int position);
    }

    public interface OnItemClickListner{
        void onClick(NewsItem msgItem, int position);
    }

    public NoticeListViewAdapter(Context cont) {
        conts = cont;
        this.mInflater = LayoutInflater.from(conts);
        // Clearing first makes the two layouts land at indices 0 and 1 of the inherited list.
        TypeList.clear();
        TypeList.add(R.layout.message_noticeitem_view);
        TypeList.add(R.layout.message_chatitem_view);
    }

    @Override
    public boolean isHasData() {
        return ImChatCache.getInstance().getmList().size() != 0;
    }

    /**
     * Sorting changes the cache's own list, so other readers of ImChatCache see the new order too.
     * notifyDataSetChanged follows, so call this on the UI thread.
     */
    public void updateListView() {
        //按创建时间倒序排列，最新的消息在最上面
        Collections.sort(ImChatCache.getInstance().getmList(), comparator);
        notifyDataSetChanged();//刷新列表
    }

    // 按创建时间从新到旧排序
    Comparator comparator = new Comparator() {
        // Returns -1 when the first item has the larger createAt, so later messages come first.
        // Example: createAt 100, 300, 200 becomes 300, 200, 100. Equal times return 0 and keep
        // their old order under the stable Collections.sort.
        public int compare(Object arg0, Object arg1) {
            NewsItem teacher1 = (NewsItem) arg0;
            NewsItem teacher2 = (NewsItem) arg1;
            return teacher1.getCreateAt() > teacher2.getCreateAt() ? -1 :
                    teacher1.getCreateAt() < teacher2.getCreateAt() ? 1 : 0;
        }
    };

    /**
     * 所有消息都使用聊天消息布局
     *
     * @return 消息布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so the type depends neither on position nor on the list
        // contents.
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public int getCount() {
        return ImChatCache.getInstance().getmList().size();
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range, such as -1 or the list size, give null instead of throwing.
        return (position >= 0 && position < ImChatCache.getInstance().getmList().size()) ? ImChatCache.getInstance()
                .getmList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an item when the list is re-sorted.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        BaseViewItem item = (BaseViewItem) getItem(position);
        MessageViewHolder holder = null;
        // The holder's view list is built only on inflation. A recycled convertView keeps its
        // tagged holder and the views found for the first item bound to it.
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = mInflater.inflate(TypeList.get(type), null);
            if (item == null || item.mMap == null || convertView == null) {

            } else {
                Iterator it = item.mMap.keySet().iterator();
                View obj = null;
                while (it.hasNext()) {
                    // Keys of mMap must print as decimal view ids; a key that fails to parse
                    // throws NumberFormatException here.
                    int id = Integer.parseInt(it.next().toString());
                    obj = convertView.findViewById(id);
                    if (obj != null) {
                        // Both lists grow together, so entry i of List_id is the id of entry i of
                        // List_Object.
                        holder.List_Object.add(obj);
                        holder.List_id.add(id);
                    }
                }
                convertView.setTag(holder);
            }
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        if (holder != null) holder.SetValue(item, NoticeListViewAdapter.this, convertView, position);
        return convertView;
    }

    public void setOnClickDeleteListner(OnClickDeleteListner mOnClickDeleteListner) {
        this.mOnClickDeleteListner = mOnClickDeleteListner;
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        mOnItemClickListner = onItemClickListner;
    }

    public class MessageViewHolder extends BaseViewHolder {
        @Override
        public boolean SetValue(final BaseViewItem item, BaseListViewAdapter parent, final View convertView, final int position) {
            final NewsItem msgItem = (NewsItem) item;
            boolean rtn = super.SetValue(item, parent);
            // i stays in step with List_Object and is also advanced for null entries, which keeps
            // it pointing at the matching id.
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
                                        mOnItemClickListner.onClick(msgItem, position);
                                    }
                                }
                            });
                        } else if (id == R.id.id_msg_item_container) {
                            View view = (View) obj;
                        } else if (id == R.id.id_msg_item_bottom_line) {
                            View bottomLine = (View) obj;
                            // The divider is hidden only when the chat list holds exactly one
                            // item; a null list or two or more items show it.
                            if (ImChatCache.getInstance().getmList() != null
                                    && ImChatCache.getInstance().getmList().size() == 1) {
                                bottomLine.setVisibility(View.GONE);
                            } else {
                                bottomLine.setVisibility(View.VISIBLE);
                            }
                        } else if (id == R.id.id_slide_view) {
                            SlideView slideView = (SlideView) obj;
                            // The delete callback receives the NewsItem itself, not the row view.
                            slideView.setOnClickDeleteListner(new SlideView.OnClickDeleteListner() {
                                @Override
                                public void onClickDelete() {
                                    if (mOnClickDeleteListner != null) {
                                        mOnClickDeleteListner.onClickDelete(msgItem, position);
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

        /**
         * Forwards a click on the container view to the parent adapter's selection listener as
         * CLICK_TYPE_COTAINER, with the stored item and null as the third argument. Clicks on any
         * other id are ignored.
         */
        class ButtonListener implements View.OnClickListener {
            NewsItem item = null;
            BaseListViewAdapter parentView = null;
            ButtonListener(NewsItem m, BaseListViewAdapter p) {
                item = m;
                parentView = p;
            }

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.id_msg_item_container) {
                    if (parentView.getmOnSelItemListener() != null) {
                        parentView.getmOnSelItemListener().OnSelItem(CLICK_TYPE_COTAINER, item, null);
                    }
                }
            }
        }

    }

}
