/*
 * Displays the first item of a show column as a cover image and, for type 2 items, either a live
 * overlay or a countdown to the show. onBindItemData picks the mode from the item type and the
 * anchor's live status. For the countdown it seeds the shared time field and starts myHandler,
 * which re-renders the text each second and decrements time. At zero the handler hides the
 * countdown and posts a refresh event for the anchor three seconds later. A tag on mTimeCount
 * records which column the running countdown belongs to, so binding the same column again does not
 * restart it.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.RefreshEvent;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowItem;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowSubColumn;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.fragment.ShowComlumnFragment;
import com.solmera.xyclient.xytv.utils.StringUtils;

import de.greenrobot.event.EventBus;

public class ShowImagesViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {
    /**
     * Message code for every countdown tick; stopping and rescheduling the tick both target this
     * value.
     */
    private static final int TIMER = 1;
    private static final int COUNT_DELAY_MILLIS = 1000;
    /**
     * Seconds left, shared by the bind and every tick; seeded from the anchor's remaining time and
     * lowered by one per tick.
     */
    private long time = 0;//时间差
    /**
     * Prefix placed before the countdown text, loaded from resources when a countdown starts.
     */
    private String timeTip;
    @Bind(R.id.item_show_cover_shadow)
    RelativeLayout mCoverShadow;
    @Bind(R.id.item_show_shadow_title)
    TextView mShadowTitle;
    @Bind(R.id.item_show_time)
    TextView mTimeCount;
    @Bind(R.id.item_show_time_notice)
    TextView mTimeCountNotice;
    private StringBuffer Sb=null;
    @Bind(R.id.item_show_cover)
    SimpleDraweeView mCover;
    private Anchor mAnchor;
    private ShowItem mShowItem;

    public ShowImagesViewHolder(Context context, ViewGroup parent, int resId, ListViewItemClickListener listener) {
        super(context, parent, resId, listener);
        ButterKnife.bind(this, itemView);
        mCoverShadow.setOnClickListener(this);
        mCover.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The shadow reacts only for type 2 items, where the item's id is overwritten with the
        // anchor's uid before navigating. The cover reacts for every other type.
        if (mShowItem != null) {
            if (v.getId() == R.id.item_show_cover_shadow) {
                if ((mShowItem.getType() == 2)) {
                    mShowItem.setId(mAnchor.getUid());
                    ToActivity.toActivityFromAd(itemView.getContext(), ShowComlumnFragment.getHomeHotAd(mShowItem));
                }
            } else if (v.getId() == R.id.item_show_cover) {
                if ((mShowItem.getType() != 2)) {
                    ToActivity.toActivityFromAd(itemView.getContext(), ShowComlumnFragment.getHomeHotAd(mShowItem));
                }
            }
        }

    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem data) {
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem data, Anchor anchor) {
        // A null anchor keeps the one stored by an earlier bind.
        if (anchor != null) {
            mAnchor = anchor;
        }
        ShowSubColumn mSubItem = (ShowSubColumn) data;
        if (mSubItem != null && mSubItem.getList() != null && mSubItem.getList().size() > 0) {
            mShowItem = mSubItem.getList().get(0);
            ImageLoader.loadImg(mCover, mShowItem.getCover());
            if ((mShowItem.getType() == 2)) {
                Log.i("ioi", "mTimeCount.setVisibility(View.GONE);");
                // Live status 1 shows the overlay and stops any countdown; clearing the tag lets a
                // later non-live bind start a fresh countdown.
                if (mAnchor.getLive_status() == 1) {
                    if (!StringUtils.isEmpty(mSubItem.getTitle())) {
                        mShadowTitle.setText(mSubItem.getTitle());
                    }
                    mCoverShadow.setVisibility(View.VISIBLE);
                    mTimeCount.setVisibility(View.GONE);
                    mTimeCountNotice.setVisibility(View.GONE);
                    myHandler.removeCallbacksAndMessages(null);
                    mTimeCount.setTag(null);

                } else {

                    mCoverShadow.setVisibility(View.GONE);
                    // The tag holds the hashCode of the column that started the current countdown.
                    // A match means this column's countdown is already running, so time and the
                    // handler are left alone.
                    if (mTimeCount.getTag() != null && Integer.valueOf(mSubItem.hashCode()).equals(mTimeCount.getTag())) {
                        Log.i("ioi", " mTimeCount.getTag() = " + mTimeCount.getTag() + "mAnchor.getLive_status()" + mAnchor.getLive_status());

                    } else {
                        mTimeCount.setTag(Integer.valueOf(mSubItem.hashCode()));
                        time = mAnchor.getRemaintime();
                        Log.i("ioi", "time = " + time);
                        if (time > 0) {
                            timeTip=itemView.getResources().getText(R.string.show_time_title).toString();
                            // Example: time 3725 gives 1.03 hours, not over 24, so the text ends
                            // in 01:02:05. Time 90000 gives 25 hours, so days is floor(25/24) = 1
                            // and only the day count is shown. Exactly 86400 gives 24.0, which is
                            // not over 24, so it shows 24:00:00.
                            float tDays = time / 3600.0f;
                            if (tDays > 24) {
                                int days = (int) Math.floor(tDays / 24.0f);
                                Sb = new StringBuffer(timeTip).append(days).append(itemView.getResources().getText(R.string.show_time_title_day));
                            } else {
                                Sb = new StringBuffer(timeTip).append(String.format("%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 3600 % 60));
                            }
                            mTimeCount.setText(Sb.toString());
                            mTimeCount.setVisibility(View.VISIBLE);
                            mTimeCountNotice.setVisibility(View.VISIBLE);
                            Log.i("ioi", "mTimeCount---" + time);
                            // Removing a pending tick first keeps a single tick chain, so the
                            // count drops once per second.
                            if (myHandler.hasMessages(TIMER)) {
                                myHandler.removeMessages(TIMER);
                            }
                            myHandler.sendEmptyMessageDelayed(TIMER, COUNT_DELAY_MILLIS);
                        } else {
                            // The tag stays set on this path, so a later bind of the same column
                            // skips straight past this branch.
                            myHandler.removeCallbacksAndMessages(null);
                            mTimeCount.setVisibility(View.GONE);
                            mTimeCountNotice.setVisibility(View.GONE);
                        }
                    }

                }
            } else {
                // Items that are not type 2 have no overlay or countdown, so pending ticks are
                // dropped and the tag cleared.
                myHandler.removeCallbacksAndMessages(null);
                mTimeCount.setTag(null);
                mCoverShadow.setVisibility(View.GONE);
                mTimeCount.setVisibility(View.GONE);
                mTimeCountNotice.setVisibility(View.GONE);
            }
        }
    }


    // Counts the remaining time down once per second and asks for a refresh when it runs out
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick renders the current time before decrementing, so at zero the final text is
            // set and hidden in the same tick.
            switch (msg.what) {
                case TIMER:
                    // Returning here ends the chain, since no further tick is queued.
                    if (mTimeCount == null) {
                        return;
                    }
                    if (itemView == null) {
                        return;
                    }

                    float tDays = time / 3600.0f;
                    if (tDays > 24) {
                        int days = (int) Math.floor(tDays / 24.0f);
                        Sb = new StringBuffer(timeTip).append(days).append(itemView.getResources().getText(R.string.show_time_title_day));
                    } else {
                        Sb = new StringBuffer(timeTip).append(String.format("%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 3600 % 60));
                    }
                    mTimeCount.setText(Sb.toString());
                    if (time == 0) {
                        mTimeCount.setVisibility(View.GONE);
                        mTimeCountNotice.setVisibility(View.GONE);
                        // Ticking stops; only the delayed refresh, code 0 with the anchor's uid,
                        // remains queued for 3000 ms.
                        myHandler.removeMessages(TIMER);
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new RefreshEvent(0, mAnchor.getUid()));
                            }
                        }, 3000);
                    } else {

                        // Otherwise time drops by one and the next tick is queued a second later.
                        time--;
                        myHandler.sendEmptyMessageDelayed(TIMER, COUNT_DELAY_MILLIS);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
