/*
 * Lists the options of one room vote in a RecyclerView, one row per entry of the vote's options
 * array. While no option has a count above zero and vote_golds is 0, every row uses the plain
 * option layout. After that, every row uses the progress layout, which shows each option's share
 * of all counts. curSelPosition holds the single selected row shared by all rows: a click toggles
 * it, tells the OnSelectChangeListener and redraws every row. After a vote, voteIncreaseOne adds
 * one to the selected option's count, and addNotice shows a notice on the selected row's view.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.RoomVote;
import com.solmera.xyclient.xytv.ui.view.room.AddValueNoticeView;
import com.solmera.xyclient.xytv.ui.view.room.RoomVoteOptionView;
import com.solmera.xyclient.xytv.ui.view.room.RoomVoteProgressBar;

public class RoomVoteRecyclerAdapter extends RecyclerView.Adapter<RoomVoteRecyclerAdapter.VoteViewHolder> {

    private static final String TAG = "RoomVoteRecyclerAdapter";
    private RoomVote roomVote;
    private int scrolledY = 0;
    /**
     * -1 means no option is selected; otherwise it is an index into both the options and records
     * arrays.
     */
    private int curSelPosition = -1;

    // 视图类型：尚无投票时显示选项，已有投票时显示进度
    public static final int FIRST_TIME = 0;
    public static final int NOT_FIRST_TIME = 1;
    public static final String ACTION_VOTE_SUCESS =  "com.solmera.xytv.vote_success";
    /**
     * Used by getViewHolder to find the row views currently attached.
     */
    private RecyclerView recyclerView;

    public RoomVoteRecyclerAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RoomVote getRoomVote() {
        return roomVote;
    }

    /**
     * Replaces the whole vote and redraws every row; curSelPosition keeps its value.
     */
    public void setRoomVote(RoomVote roomVote) {
        this.roomVote = roomVote;
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(VoteViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * The gold value is stored whatever the selection is, but the count is raised and rows redrawn
     * only for a valid selection. Example: records {2, 0} with curSelPosition 1 become {2, 1}. A
     * first vote also makes isFristTime false, so on redraw every row switches to the progress
     * layout.
     */
    public void voteIncreaseOne(int vote_gold) {
        if (roomVote != null && roomVote.getRecords() != null) {
            roomVote.setVote_golds(vote_gold);
            //刷新
            if (curSelPosition >=0 && curSelPosition < roomVote.getRecords().length) {
                //选中选项的票数加１
                roomVote.getRecords()[curSelPosition] =  roomVote.getRecords()[curSelPosition] + 1;
                notifyDataSetChanged();
            }
        }

    }
    @Override
    public VoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VoteViewHolder viewHolder = null;
        switch (viewType) {
            case FIRST_TIME :
                viewHolder = new VoteViewHolder(parent.getContext(), parent, R.layout.vote_first_list_item);
                break;
            case NOT_FIRST_TIME :
                viewHolder = new VoteViewHolder(parent.getContext(), parent, R.layout.vote_progress_list_item);
                break;
        }
        return viewHolder;
    }
    @Override
    public int getItemViewType(int position) {
        // The result depends on the whole vote, not on position, so at any moment all rows share
        // one layout.
        return isFristTime() ? FIRST_TIME : NOT_FIRST_TIME;
    }
    private boolean isFristTime() {
        // Example: records {0, 0, 0} with vote_golds 0 give true, while records {0, 2, 0} or
        // vote_golds 5 give false. A missing vote or records array also counts as the first time.
        if (roomVote != null && roomVote.getRecords() != null) {
            for (int i=0;i<roomVote.getRecords().length;i++) {
                if (roomVote.getRecords()[i] > 0) return false;
            }
            if (roomVote.getVote_golds() != 0)
                return false;
            else
                return true;
        }
        return true;
    }

    @Override
    public void onBindViewHolder(VoteViewHolder voteViewHolder, final int position) {
        voteViewHolder.showWithData(position);
    }

    /**
     * Returns the share of one option in the sum of all counts, from 0 to 1. Example: records {1,
     * 3} give 0.25 for position 0 and 0.75 for position 1; the float cast prevents integer
     * division. All-zero counts, a missing vote or a position outside records give 0.
     */
    private float getPercent(int position) {
        if (roomVote != null && roomVote.getRecords() != null) {
            if (position >= 0 && position < roomVote.getRecords().length) {
                int cnt = roomVote.getRecords()[position];
                int total = 0;
                for(int i=0,len = roomVote.getRecords().length; i <len ; i++) {
                    total += roomVote.getRecords()[i];
                }
                if (total != 0) {
                    return (float) cnt / total;
                }
            }
        }
        return 0f;
    }

    class VoteViewHolder extends RecyclerView.ViewHolder {
        public RoomVoteOptionView optionView;
        public RoomVoteProgressBar voteProgressBar;
        public AddValueNoticeView mAddValueNoticeView;
        public VoteViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Any view the inflated layout lacks stays null, and showWithData picks its branch from
         * which of these views were found, checking the option view first.
         */
        public VoteViewHolder(Context context, ViewGroup root, int layoutRes) {
            this(LayoutInflater.from(context).inflate(layoutRes, root, false));
            optionView = (RoomVoteOptionView) itemView.findViewById(R.id.vote_option_view);
            voteProgressBar = (RoomVoteProgressBar) itemView.findViewById(R.id.vote_progress_view);
            mAddValueNoticeView = (AddValueNoticeView) itemView.findViewById(R.id.vote_success_notice_view);

        }

        public void refreshItem(float per) {
            if (voteProgressBar != null) {
                voteProgressBar.setPercent(per);
            }
        }

        public void showWithData(final int position) {
            if (optionView != null && roomVote != null) {
                // True only for the selected row.
                optionView.setChecked(!(curSelPosition != position));
                // Options are indexed by adapter position, because getItemCount returns the
                // options length.
                optionView.setText(roomVote.getOptions()[position]);
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //控制选项是否选中
                        if (curSelPosition == position) {
                            curSelPosition = -1;
                            if (mOnSelectItem != null) {
                                mOnSelectItem.OnSelectChanged(false);
                            }
                        } else {
                            // Selecting a row replaces any earlier selection, so at most one
                            // option is selected at a time; clicking the selected row clears it
                            // and reports false.
                            curSelPosition = position;
                            if (mOnSelectItem != null) {
                                mOnSelectItem.OnSelectChanged(true);
                            }
                        }
                        // Every row is redrawn, so the row checked before is unchecked.
                        notifyDataSetChanged();
                    }
                });

            } else if (voteProgressBar != null && roomVote != null) {
                voteProgressBar.setChecked(!(curSelPosition != position));
                voteProgressBar.setTitleWithCheckedText(roomVote.getOptions()[position]);
                // A position past the end of records shows 0 here rather than failing.
                voteProgressBar.setPercent(getPercent(position));
                voteProgressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //控制选项是否选中
                        if (curSelPosition == position) {
                            curSelPosition = -1;
                            if (mOnSelectItem != null) {
                                mOnSelectItem.OnSelectChanged(false);
                            }
                        } else {
                            curSelPosition = position;
                            if (mOnSelectItem != null) {
                                mOnSelectItem.OnSelectChanged(true);
                            }
                        }
                        // Every row is redrawn, so the row checked before is unchecked.
                        notifyDataSetChanged();
                    }
                });
            }
        }

    }
    @Override
    public int getItemCount() {
        // There are zero rows while there is no vote or no options array.
        return roomVote != null && roomVote.getOptions() != null ? roomVote.getOptions().length : 0;
    }

    public interface OnSelectChangeListener  {
        void OnSelectChanged(boolean sel);
    }

    private OnSelectChangeListener mOnSelectItem;

    public void setOnSelectItemListener(OnSelectChangeListener mOnSelectItem) {
        this.mOnSelectItem = mOnSelectItem;
    }

    public int getCurSelPosition() {
        return curSelPosition;
    }

    /**
     * Does not redraw; rows show the new selection only at their next bind, for example after
     * notifyDataSetChanged.
     */
    public void setCurSelPosition(int curSelPosition) {
        this.curSelPosition = curSelPosition;
    }

    public void addNotice() {
        // Does nothing when no option is selected, since getViewHolder returns null for -1.
        VoteViewHolder holder = getViewHolder(curSelPosition);
        if (holder != null && holder.mAddValueNoticeView != null) {
            holder.mAddValueNoticeView.addVoteSuccessNotice();
        }
    }

    public VoteViewHolder getViewHolder(int position) {
        if (recyclerView == null)
            return null;
        if (position == -1)
            return null;
        // position is used as an index among the RecyclerView's attached children, which equals
        // the adapter position only while row 0 is the first attached child. A row that is not
        // attached gives null.
        View view = recyclerView.getChildAt(position);
        if (view != null) {
            return (VoteViewHolder) recyclerView.getChildViewHolder(view);
        }
        return null;
    }
}
