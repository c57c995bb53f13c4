/*
 * Schedules a room's pending red packets. They are kept in the current Anchor's yanhua list; the
 * earliest one not yet started gets a countdown in a container view, and a RedpacketDialog opens
 * when its start time arrives. All timing runs on the supplied Handler: one runnable updates the
 * countdown every second, and another opens the dialog after the remaining delay. Each
 * handleRedbags call cancels both runnables before rescheduling, so only one packet is pending at
 * a time. clear cancels and drops the context, views and listener, while clearData only cancels
 * and hides.
 */
package com.solmera.xyclient.xytv.core.room;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.Fireworks;
import com.solmera.xyclient.xytv.ui.dialog.RedpacketDialog;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.TimeUtils;

import java.util.ArrayList;

public class RedPacketTool {
    /**
     * Packet currently counted down; it is chosen in handleRedbags and read by the runnables when
     * they run.
     */
    private Fireworks curRedbags;
    private Runnable runnableYanHuaPlay;
    /**
     * Time left until curRedbags starts. It is treated as milliseconds because it is passed to
     * postDelayed, and the tick runnable lowers it by 1000 on each run.
     */
    private long distance;
    private Anchor mAnchor;
    private Context mContext;
    private Handler handle;
    private Runnable yanhuaTimeRunnable;
    private View vYanhuaContainer;
    private TextView tvYanhuaTime;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Dialog from the last firing; while it is still showing, new data goes through
     * redpacketDialogbuilder instead of a new dialog.
     */
    private RedpacketDialog redpacketDialog;
    private RedpacketDialog.Builder redpacketDialogbuilder;

    /**
     * Collects the constructor arguments plus the dismiss listener; create passes them to the
     * five-argument constructor and then sets the listener.
     */
    public static class Builder {
        private Anchor mAnchor;
        private Context mContext;
        private Handler handle;
        private View vYanhuaContainer;
        private TextView tvYanhuaTime;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder() {
        }

        public Builder(Context mContext, Anchor mAnchor, Handler handle, View vYanhuaContainer, TextView tvYanhuaTime) {
            this.mContext = mContext;
            this.mAnchor = mAnchor;
            this.handle = handle;
            this.vYanhuaContainer = vYanhuaContainer;
            this.tvYanhuaTime = tvYanhuaTime;
        }

        public Builder setmContext(Context mContext) {
            this.mContext = mContext;
            return this;
        }

        public Builder setHandle(Handler handle) {
            this.handle = handle;
            return this;
        }

        public Builder setmAnchor(Anchor mAnchor) {
            this.mAnchor = mAnchor;
            return this;
        }

        public Builder setvYanhuaContainer(View vYanhuaContainer) {
            this.vYanhuaContainer = vYanhuaContainer;
            return this;
        }

        public Builder setTvYanhuaTime(TextView tvYanhuaTime) {
            this.tvYanhuaTime = tvYanhuaTime;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public RedPacketTool create() {
            RedPacketTool activity = new RedPacketTool(mContext, mAnchor, handle, vYanhuaContainer, tvYanhuaTime);
            activity.setDismissListener(dismissListener);
            return activity;
        }

    }

    public RedPacketTool() {
    }

    public RedPacketTool(Context mContext, Anchor mAnchor, Handler handle, View vYanhuaContainer, TextView tvYanhuaTime) {
        this.mContext = mContext;
        this.mAnchor = mAnchor;
        this.handle = handle;
        this.vYanhuaContainer = vYanhuaContainer;
        this.tvYanhuaTime = tvYanhuaTime;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setHandle(Handler handle) {
        this.handle = handle;
    }

    public void setmAnchor(Anchor mAnchor) {
        this.mAnchor = mAnchor;
    }

    public void setvYanhuaContainer(View vYanhuaContainer) {
        this.vYanhuaContainer = vYanhuaContainer;
    }

    public void setTvYanhuaTime(TextView tvYanhuaTime) {
        this.tvYanhuaTime = tvYanhuaTime;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Adds yh, if given, to the anchor's list, then picks a packet and reschedules; passing null
     * reschedules from the existing list. It returns with nothing scheduled when there is no
     * context, no anchor, or no packet starting now or later. Once a packet is chosen, the handler
     * must be non-null.
     */
    public void handleRedbags(Fireworks yh) {
        if (mContext == null) return;
        // The container is hidden first and shown again only when a packet is actually scheduled.
        showView(vYanhuaContainer, false);
        if (yh != null && mAnchor != null) {
            if(mAnchor.getYanhua() == null) {
                mAnchor.setYanhua(new ArrayList<Fireworks>());
            }
            mAnchor.getYanhua().add(yh);
        }
        // Pending runs for an earlier packet are cancelled before a new packet is chosen.
        if (yanhuaTimeRunnable != null) {
            handle.removeCallbacks(yanhuaTimeRunnable);
        }
        if (runnableYanHuaPlay != null) {
            handle.removeCallbacks(runnableYanHuaPlay);
        }
        curRedbags = null;
        if (mAnchor == null || mAnchor.getYanhua() == null || mAnchor.getYanhua().size() <= 0) {
            return;
        }
        // Among packets not yet started, the one with the earliest start time is chosen.
        for (int i = 0; i < mAnchor.getYanhua().size(); i++) {
            // A start time equal to now still counts. Among packets with the same earliest time,
            // the first in list order wins because the comparison is strict.
            if (mAnchor.getYanhua().get(i).getYh_start_time() - TimeUtils.gettime() >= 0
                    && (curRedbags == null || curRedbags.getYh_start_time() > mAnchor.getYanhua().get(i).getYh_start_time())) {
                curRedbags = mAnchor.getYanhua().get(i);
            }
        }
        if (curRedbags == null ) {//无红包
            return;
        }
        // Every entry with the chosen id leaves the list, so a later call will not pick this
        // packet again while it is still pending.
        removeYanhua(curRedbags.getYh_id());
        LogPrint.d("RedPacketTool", "curroom:" + mAnchor.getUid() + ",curyanhua_roomid:" + curRedbags.getRoom_uid());
        distance = curRedbags.getYh_start_time() - TimeUtils.gettime();
        // Time passes between selection and this line, so the packet may now be in the past. It
        // has already been removed, and the call with null picks the next packet.
        if (distance < 0) {
            curRedbags = null;
            handleRedbags(null);
            return;
        }

        showView(vYanhuaContainer, true);
        // Both runnables are built once and reused. They read curRedbags, mAnchor and the views
        // when they run, not when they are posted.
        if (runnableYanHuaPlay == null) {
            runnableYanHuaPlay = new Runnable() {
                @Override
                public void run() {
                    // A null container skips the dialog entirely.
                    if (vYanhuaContainer != null) {
                        showView(vYanhuaContainer, false);
                        // A dialog that is still showing gets the new packet's data through its
                        // existing builder instead of a second dialog being opened.
                        if (redpacketDialog != null && redpacketDialog.isShowing()) {
                            redpacketDialogbuilder.setData(mAnchor.getUid(), curRedbags.getYh_id()
                                    , curRedbags.getSender().getHead(), curRedbags.getSender().getNickname(),curRedbags.getSender().getUid());
                        } else {
                            redpacketDialogbuilder = new RedpacketDialog.Builder(mContext).setData(mAnchor.getUid(), curRedbags.getYh_id()
                                    , curRedbags.getSender().getHead(), curRedbags.getSender().getNickname(),curRedbags.getSender().getUid());
                            redpacketDialog = redpacketDialogbuilder.create();
                            redpacketDialog.setOnDismissListener(dismissListener);
                            redpacketDialog.show();
                        }
                    }
                }
            };
        }

        if (yanhuaTimeRunnable == null) {
            yanhuaTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    distance = distance - 1000;
                    // Ticking stops once the remaining time is 1000 or less, leaving the play
                    // runnable to fire on its own.
                    if (distance > 1000
                            && tvYanhuaTime != null) {
                        tvYanhuaTime.setText(String.format(mContext.getText(R.string.room_yanhua_time).toString(), distance / 1000));
                        handle.postDelayed(yanhuaTimeRunnable, 1000);
                    }
                }
            };
        }

        // Example: a distance of 5500 shows 5, then ticks show 4, 3, 2 and 1 at 4500 down to 1500;
        // at 500 the chain ends.
        if (distance > 1000 && tvYanhuaTime != null) {
            tvYanhuaTime.setText(String.format(mContext.getText(R.string.room_yanhua_time).toString(), distance / 1000));
            // Removing before posting keeps a single tick chain even if one was already queued.
            handle.removeCallbacks(yanhuaTimeRunnable);
            handle.postDelayed(yanhuaTimeRunnable, 1000);
        }
        handle.removeCallbacks(runnableYanHuaPlay);
        // The play runnable fires once after the full remaining delay, independent of the tick
        // chain.
        handle.postDelayed(runnableYanHuaPlay, distance);
    }

    private void removeYanhua(String yanhua_id) {
        if (mAnchor == null || mAnchor.getYanhua() == null || mAnchor.getYanhua().size() <= 0) {
            return;
        }
        for (int i = 0; i < mAnchor.getYanhua().size(); i++) {
            // The i-- step revisits the index after a removal so the element shifted into it is
            // checked too; every entry with that id is removed.
            if (StringUtils.aEqualsb(mAnchor.getYanhua().get(i).getYh_id(), yanhua_id)) {
                mAnchor.getYanhua().remove(i);
                i--;
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden container takes no layout space; null views
     * are ignored.
     */
    private void showView(View vEcpt, boolean isShow) {
        if (vEcpt != null) {
            vEcpt.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * After this, handleRedbags returns at once because mContext is null; the anchor, handler and
     * packet list are kept.
     */
    public void clear() {
        if (handle != null) {
            if (runnableYanHuaPlay != null) {
                handle.removeCallbacks(runnableYanHuaPlay);
            }
            if (yanhuaTimeRunnable != null) {
                handle.removeCallbacks(yanhuaTimeRunnable);
            }
        }
        dismissListener = null;
        mContext = null;
        vYanhuaContainer = null;
        tvYanhuaTime = null;
    }

    /**
     * Stops the countdown and the pending dialog and hides the container, but keeps the context,
     * views and packet list, so a later handleRedbags call can resume.
     */
    public void clearData() {
        if (handle != null) {
            if (runnableYanHuaPlay != null) {
                handle.removeCallbacks(runnableYanHuaPlay);
            }
            if (yanhuaTimeRunnable != null) {
                handle.removeCallbacks(yanhuaTimeRunnable);
            }
        }
        showView(vYanhuaContainer, false);
    }
}
