/*
 * Drives the broadcaster's side of a live room dialog: a live timer, a connection-quality icon, a
 * status text, a polled hot index and a paged gift-income list shown in a popup. init builds the
 * views and starts two repeating jobs on the shared handler; onStop cancels them, while dismiss
 * cancels the five-minute task that starts on the first successful stream. Stream status codes
 * arrive through updateLiveStatus(int), which pauses or resumes the chronometer and moves the ping
 * level. Event bus messages for screenshots, going offline and logout show notices or close the
 * activity. The back key and closeActivity store the elapsed live seconds on the anchor once the
 * stream has started.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.core.event.LoginOutEvent;
import com.solmera.xyclient.xytv.core.event.ScreenshotEvent;
import com.solmera.xyclient.xytv.core.event.im.ImLiveOfflineEvent;
import com.solmera.xyclient.xytv.framework.view.XListView;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.IncomeItem;
import com.solmera.xyclient.xytv.net.http.bean.PageHead;
import com.solmera.xyclient.xytv.net.http.bean.RoomHot;
import com.solmera.xyclient.xytv.ui.activity.room.BaseRoomActivity;
import com.solmera.xyclient.xytv.ui.activity.room.RecordRoomActivity;
import com.solmera.xyclient.xytv.ui.adapter.CommonAdapter;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.dialog.BasePopupWindow;
import com.solmera.xyclient.xytv.ui.view.popwindow.RoomArrowWindow;
import com.solmera.xyclient.xytv.ui.viewholder.ViewHolder;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.SharedPreferenceUtil;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.screenshot.ScreenshotUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordLiveDialog extends BaseRoomDialog implements XListView.IXListViewListener {

    /**
     * Polls the hot index; created by initCurrentHotIndex, then removed and nulled in onStop.
     */
    private Runnable runnableGetHot;

    private ScreenshotUtil mScreenshotUtil;

    private Chronometer chronometer;
    private ImageView ivRecordPing;
    private TextView tvLiveStatus;
    private ImageView screenshotImage;
    /**
     * Wall-clock time of the first status code 0. It stays 0 until the stream goes live, and the
     * close paths record live time only once it is set.
     */
    private long startTime = 0;

    @Override
    protected void init(int parentResId) {
        super.init(parentResId);
        // The adapter must exist before the gift list below is given it.
        initAdapter();
        chronometer = (Chronometer) findViewById(R.id.id_room_bottom_timer);
        ivRecordPing = (ImageView) findViewById(R.id.id_record_ping);
        tvLiveStatus = (TextView) findViewById(R.id.id_live_status);
        tvOnlineNum = (TextView) findViewById(R.id.id_room_live_detail);
        // Shows a preparing text until status code 0 sets the base and starts counting.
        chronometer.setText(R.string.room_record_status_prepare);

        LayoutInflater inflater = getLayoutInflater();
        View giftView = inflater.inflate(R.layout.dialog_giftlist, null);
        mGiftList = (XListView) giftView.findViewById(R.id.id_giftlists);
        mGiftList.setPullRefreshEnable(true);
        mGiftList.setAdapter(mGiftListAdapter);
        mGiftList.setXListViewListener(this);
        // The gift income list lives in a full-height popup rather than in the dialog; its dismiss
        // listener calls roomBottomPopWindowDismiss.
        mPopupGiftWindow = new BasePopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT,
                giftView, R.style.anim_giftview);
        // There is no gift button here; the income list is opened from the more menu through
        // btn_gift in OnPopMenuItemClick.
        findViewById(R.id.id_room_btn_gift).setVisibility(View.GONE);
        mBottomBtnContainer.updateBottomView(true);
        mPopupGiftWindow.setFocusable(true);
        mPopupGiftWindow.setTouchable(true);
        mPopupGiftWindow.setOutsideTouchable(true);
        mPopupGiftWindow.setOnDismissListener(new DialogOnDismiss(R.layout.dialog_giftlist));

        // Starts both repeating jobs: the hot index after 10 s and then every 30 s, and the live
        // status every 3 s.
        initCurrentHotIndex();
        updateLiveStatus();

        // Kept as the anchor view for the one-time screenshot hint.
        screenshotImage = (ImageView) findViewById(R.id.id_room_btn_screenshots);
    }
    private PopupWindow screenShotPopup;
    /**
     * Creates the hint popup once and reuses it. A second call while it is still showing returns
     * without moving it, and tapping the hint dismisses it.
     */
    public void mscreenshotPopup() {
        if (screenShotPopup == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater)
                    mContext.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            View view = mLayoutInflater.inflate(R.layout.room_record_dialog_screen_first_view, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    screenShotPopup.dismiss();
                }
            });
            screenShotPopup = new PopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            screenShotPopup.setFocusable(true);
            screenShotPopup.setOutsideTouchable(true);
            // A transparent background is set because PopupWindow ties dismissal by outside
            // touches to having a background on older platforms.
            screenShotPopup.setBackgroundDrawable(new ColorDrawable(0));
        } else {
            if (screenShotPopup.isShowing()) {
                return;
            }
        }
        Resources resources = mContext.getResources();
        int shareBtnH = resources.getDimensionPixelSize(R.dimen.room_share_width);
        int screenH = DensityUtils.getScreenHeight(mContext);
        // The position comes from the share button size. With room_share_width of 80 px, x = 80/8
        // + 80 = 90 and y = screen height - 80/4*7 = screen height - 140; the integer division
        // happens before the multiply.
        screenShotPopup.showAtLocation(screenshotImage, Gravity.TOP,
                shareBtnH / 8 + shareBtnH, screenH - shareBtnH / 4 * 7);

        // Hide the hint automatically after a few seconds
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks again because the user may already have tapped the hint away within the 3
                // s.
                if (screenShotPopup != null && screenShotPopup.isShowing()) {
                    screenShotPopup.dismiss();
                }
            }
        }, 3000);
    }

    public RecordLiveDialog(BaseRoomActivity context, int layoutResId, int themeResId) {
        super(context, layoutResId, themeResId, 1);
    }

    @Override
    public void onSendChatMsg() {

        String str = edChatInput.getText().toString();
        // A "reverb-N" chat input sets the reverb level instead of sending a message
        if (!str.isEmpty() && str.startsWith("reverb-")) {
            // Only the last character is taken as the level, so "reverb-3" passes 3 to
            // updateReverbLevel. mContext must be a RecordRoomActivity for the cast.
            String level = str.substring(str.length() - 1, str.length());
            ((RecordRoomActivity) mContext).updateReverbLevel(StringUtils.toInt(level));
        } else {
            super.onSendChatMsg();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void updateAnchor(Anchor anchor, boolean isFromDetail) {
        super.updateAnchor(anchor, isFromDetail);
        if (anchor != null) {
            // Copies the hot index onto the dialog's own anchor so that updateHotTv can pick its
            // text.
            mAnchor.setHotindex(anchor.getHotindex());
            updateHot(anchor.getHotvalue());
            // Detail updates refresh the money bubble; any other update may show the screenshot
            // hint.
            if (isFromDetail) {
                updateBubble(vAnchorMoneyContainer, R.id.id_room_money);
            } else {
                updateScreenShot();
            }

        }
    }

    // Shows the screenshot hint only once per anchor
    private void updateScreenShot() {
        // The flag is keyed by the anchor uid and saved before the popup shows, so it stays set
        // even if the popup is closed straight away.
        String screenCountKey = "screen_count" + mAnchor.getUid();
        boolean isHadScreen = SharedPreferenceUtil.getBoolean(screenCountKey, false);
        if (!isHadScreen) {
            SharedPreferenceUtil.commitBoolean(screenCountKey, true);
            mscreenshotPopup();
        }

    }

    @Override
    public void updateHot(int hot) {
        super.updateHot(hot);
        // Shows the add-value notice first; updateHotTv hides it again when hotValue is zero or
        // less.
        showView(mAddValueNoticeView, true);
        updateHotTv();
    }

    private void updateHotTv() {
        if (tvHot != null) {
            if (hotValue <= 0) {
                tvHot.setVisibility(View.GONE);
                showView(mAddValueNoticeView, false);
            } else {
                String tvContent;
                // With a positive rank, the template is formatted with the rank and its "#" is
                // then replaced by the hot value; for example, rank 5 and hot value 1200 both go
                // into room_hot_tip. Without a rank, room_hot_noindex_tip takes only the hot
                // value.
                if (mAnchor.getHotindex() > 0) {
                    tvContent = String.format(mContext.getText(R.string.room_hot_tip).toString(),
                            mAnchor.getHotindex());
                    tvContent = tvContent.replace("#", String.valueOf(hotValue));
                } else {
                    tvContent = String.format(mContext.getText(R.string.room_hot_noindex_tip).toString(),
                            hotValue);
                    tvHot.setText(tvContent);
                }

                tvHot.setText(tvContent);
                tvHot.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void updateRecordPing(boolean isIncrease) {
        // Moves the level one step from its current value and keeps whatever level loadPingImage
        // returns, so the next step starts from there.
        curPingLevel = ImageLoader.getInstance().loadPingImage(ivRecordPing, isIncrease ? (curPingLevel + 1) : (curPingLevel - 1));
    }


    @OnClick(R.id.id_room_anchorinfo)
    public void onClickAnchorHead(View view) {
        // The broadcaster's own head opens the admin list, while another anchor's head opens that
        // anchor's dialog. Either way the keyboard is then reported hidden.
        if (LocalUserInfo.getInstance().isMy(mAnchor.getUid())) {
            showAdminlistDialog();
        } else {
            showAnchorDialog(mAnchor);
        }
        keyboardVisibleChanged(false);
    }

    @OnClick(R.id.id_room_btn_screenshots)
    public void onClickScreenShot() {
        // Created on first use and reused; dismiss clears it.
        if (mScreenshotUtil == null) {
            mScreenshotUtil = new ScreenshotUtil();
        }
        mScreenshotUtil.screenshot(mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenshotEvent screen) {
        // Only message code 0 shows the 1.5 s notice; other codes show nothing.
        if (screen != null && screen.getMsgCode() == 0) {
            showTopFloatView(true, R.string.room_screen_shots, 1500);
        }
    }

    @OnClick(R.id.id_record_ping)
    public void onClickPingStatusView() {
        if (tvLiveStatus != null) {
            if (tvLiveStatus.getVisibility() == View.VISIBLE) {
                tvLiveStatus.setVisibility(View.GONE);
            } else {
                tvLiveStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    private Runnable runnableUpdateSpeed;

    /**
     * Refreshes the status text and, while the timer is stopped, puts the short status into the
     * chronometer. The first call creates a runnable that reposts itself every 3 s and calls back
     * here. Later calls find the runnable already set and start no second chain; after onStop
     * nulls it, the next call starts a new one.
     */
    public void updateLiveStatus() {
        if (tvLiveStatus != null && mContext != null) {
            if (runnableUpdateSpeed == null) {
                runnableUpdateSpeed = new Runnable() {

                    @Override
                    public void run() {
                        handle.postDelayed(runnableUpdateSpeed, 3000);
                        updateLiveStatus();
                    }
                };
                handle.postDelayed(runnableUpdateSpeed, 3000);
            }
            String text = mContext.getLiveStatus(true);
            tvLiveStatus.setText(text);
            // stoptime is nonzero only between stopTiming and the next startTiming.
            if (stoptime != 0) {
                chronometer.setText(mContext.getLiveStatus(false));
            }
        }
    }

    private void initAdapter() {

        mGiftListAdapter = new CommonAdapter<IncomeItem>(mContext, R.layout.item_income) {

            @Override
            public void convert(ViewHolder helper, IncomeItem item, int position) {
                if (item != null) {
                    // For example, the title is the nickname, then the room_imcome_head text, then
                    // the gift name, then " x3" for three gifts.
                    String title = item.getNickname() + mContext.getText(R.string.room_imcome_head).toString() + item.getGname() + " x" +
                            item.getGnum();
                    helper.setText(R.id.id_income_title, title);
                    String total = String.format(mContext.getText(R.string.room_imcome_income).toString(), item.getMoney());
                    helper.setText(R.id.id_income_total, total);
                }
            }
        };
    }

    @Override
    public void startShowEndDialog() {
        super.startShowEndDialog();
        isShowEnd = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only the five-minute task is removed here; the polling runnables are cleared in onStop.
        if (mScreenshotUtil != null) {
            mScreenshotUtil.clear();
        }
        if (smallTargetRunable != null) {
            handle.removeCallbacks(smallTargetRunable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both runnables are nulled after removal, so the null checks in initCurrentHotIndex and
        // updateLiveStatus build fresh ones if called again.
        if (runnableGetHot != null) {
            handle.removeCallbacks(runnableGetHot);
        }
        runnableGetHot = null;

        if (runnableUpdateSpeed != null) {
            handle.removeCallbacks(runnableUpdateSpeed);
        }
        runnableUpdateSpeed = null;
    }

    private void initCurrentHotIndex() {
        if (runnableGetHot == null) {
            runnableGetHot = new Runnable() {

                @Override
                public void run() {
                    getHotIndex();
                    // Reschedules after sending the request, so polls start 30 s apart however
                    // long the replies take.
                    handle.postDelayed(runnableGetHot, 30 * 1000);
                }
            };
            handle.postDelayed(runnableGetHot, 10 * 1000);
        }
    }

    private void getHotIndex() {
        Map<String, String> params = new HashMap<>();
        // Reads mAnchor's uid on every poll, so mAnchor must be set by the first poll, 10 s after
        // init.
        params.put("uid", mAnchor.getUid());
        RestClient.getInstance().post(UrlConfig.LIVE_GETHOTINDEX, params, new HttpHeadResponse<RoomHot>(RoomHot.class) {
            @Override
            public Object getTag() {
                return RecordLiveDialog.this.hashCode();
            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(int statusCode, HttpHead<RoomHot> basejson) {

                // Only errcode 0 with data updates the rank; failures are ignored and the next
                // poll tries again.
                if (basejson != null && basejson.getErrcode() == 0) {
                    RoomHot hot = basejson.getData();
                    if (hot != null) {
                        mAnchor.setHotindex(hot.getHotindex());
                        updateHotTv();
                    }
                }
            }
        });
    }

    private int curPingLevel = 3;
    @Override
    public void updateLiveStatus(int code) {
        super.updateLiveStatus(code);
        // The listed negative codes stop the timer and refresh the status, and 0 starts or resumes
        // it. 3001 and 3003 lower the ping level by one and 3002 raises it; any other code reaches
        // only the base class.
        switch (code) {
            // Stream errors pause the live timer
            case -2006:
            case -2005:
            case -2004:
            case -2003:
            case -2002:
            case -2001:
            case -1011:
            case -1010:
            case -1009:
            case -1008:
            case -1007:
            case -1006:
            case -1004:
            case -1003:
                stopTiming();
                updateLiveStatus();
                break;
            case 0:
                updateLiveStatus();
                destoryLoadingView();
                // startTime is never reset, so the chronometer base is set and the five-minute
                // task posted only on the first 0. Later 0 codes resume through startTiming.
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    // Clears any stop recorded before the first start, so startTiming does not
                    // shift the fresh base.
                    stoptime = 0;
                    if (smallTargetRunable == null) {
                        smallTargetRunable = new Runnable() {

                            @Override
                            public void run() {
                                dayProgressEvent();
                            }
                        };
                    }
                    // Sends the live_time target request once, five minutes after first going
                    // live; dismiss removes it if it is still pending.
                    handle.postDelayed(smallTargetRunable, 5 * 60 * 1000);
                }
                startTiming();
                break;
            case 3001:
                updateRecordPing(false);
                break;
            case 3002:
                updateRecordPing(true);
                break;
            case 3003:
                updateRecordPing(false);
                break;
            default:
                break;
        }
    }

    private Runnable smallTargetRunable;
    private long stoptime = 0;

    public void stopTiming() {

        chronometer.stop();
        // Keeps the first stop time when several error codes arrive in a row, so the paused span
        // is measured from the first of them.
        if (stoptime == 0) {
            stoptime = SystemClock.elapsedRealtime();
        }
    }

    // Resumes the timer, shifting its base by the time spent stopped
    public void startTiming() {
        if (stoptime > 0) {
            // For example, with base 1000 ms, a stop at 5000 and a resume at 8000, the new base is
            // 8000 - 5000 + 1000 = 4000, so the display shows 4000 ms, the time that ran before
            // the stop.
            chronometer.setBase(SystemClock.elapsedRealtime() - stoptime + chronometer.getBase());
            stoptime = 0;
        }
        chronometer.start();
    }

    public void dayProgressEvent() {
        Map<String, String> params = new HashMap<>();
        params.put("target_name", "live_time");
        RestClient.getInstance().post(UrlConfig.GET_TARGET_FINISH_STATE, params, new HttpHeadResponse<String>(String.class) {
            @Override
            public Object getTag() {
                return RecordLiveDialog.this.hashCode();
            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(int statusCode, HttpHead<String> basejson) {
                LogPrint.d(TAG, "直播成功:" + basejson, true);
            }
        });
    }

    private void taskNotify(HttpHead<PageHead> basejson, int code) {
        if (mGiftList == null) {
            return;
        }

        // Stops both spinners first, whatever the result.
        mGiftList.stopRefresh();
        mGiftList.stopLoadMore();

        if (code == 0) {

            try {

                if (basejson != null) {
                    PageHead page = basejson.getData();

                    if (page != null) {
                        mMutiplePageDataRequst.setCurPageIndex(page.getPindex());
                        // On the last page, where the page index equals the page count, load-more
                        // is turned off.
                        if (page.getPnum() == page.getPindex()) {
                            mGiftList.setPullLoadEnable(false);
                            mGiftList.UpdateFooterText(false);
                        } else {
                            mGiftList.setPullLoadEnable(true);
                            mGiftList.UpdateFooterText(true);
                        }

                        if (!StringUtils.isEmpty(page.getList())) {
                            List<IncomeItem> list = JSON.parseArray(page.getList(), IncomeItem.class);
                            if (list != null && mGiftListAdapter != null) {
                                // Clears the old rows when isNeedClearAll was set by a page-1
                                // request or a pull refresh; otherwise appends.
                                mGiftListAdapter.addData(list, isNeedClearAll, false);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogPrint.e(TAG, e);
            }

            // Reached when the data is missing, the list is empty or parsing fails, and turns
            // load-more off. A failed request, with code -1001, skips this and only stops the
            // spinners.
            mGiftList.setPullLoadEnable(false);
            mGiftList.UpdateFooterText(false);
        }

    }

    private XListView mGiftList;
    /**
     * True for a first page or a refresh and false for load-more; read by taskNotify when the
     * reply arrives.
     */
    private boolean isNeedClearAll = true;
    private CommonAdapter<IncomeItem> mGiftListAdapter;
    /**
     * Tracks the page index last returned; created on the first getGiftData call.
     */
    private MutiplePageDataRequst mMutiplePageDataRequst;

    @Override
    protected void getGiftData(int page) {

        if (page == 1) {
            isNeedClearAll = true;
        }

        if (mMutiplePageDataRequst == null) {
            mMutiplePageDataRequst = new MutiplePageDataRequst();
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);

        RestClient.getInstance().post(UrlConfig.LIVE_RECORD_INCOME, params, new HttpHeadResponse<PageHead>(PageHead.class) {
            @Override
            public Object getTag() {
                return RecordLiveDialog.this.hashCode();
            }

            @Override
            public void onFailure(Exception e) {
                taskNotify(null, -1001);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<PageHead> basejson) {
                taskNotify(basejson, 0);

            }
        });

    }

    @Override
    public void onRefresh(View view, boolean isBottomTime) {
        // Only a non-bottom refresh reloads page 1. The delayed stopRefresh hides the spinner
        // after 3.5 s if no reply has come.
        if (!isBottomTime) {
            isNeedClearAll = true;
            getGiftData(1);
            handle.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mGiftList != null) {
                        mGiftList.stopRefresh();
                    }
                }
            }, 3500);
        }
    }

    @Override
    public void onLoadMore(View view) {
        isNeedClearAll = false;
        // Relies on mMutiplePageDataRequst having been created by an earlier getGiftData call.
        getGiftData(mMutiplePageDataRequst.getNextPageIndex());
        handle.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mGiftList != null) {
                    mGiftList.stopLoadMore();
                }
            }
        }, 3500);
    }

    @Override
    protected void showMorePopWindow() {
        super.showMorePopWindow();
        // A new arrow window is built each time the menu opens.
        bottomPopWindow = new RoomArrowWindow(mContext, R.layout.room_more_record);
        bottomPopWindow.setmOnPopMenuItemClickEvent(this);
        int popHeight = bottomPopWindow.getHeight();
        int popWidth = bottomPopWindow.getWidth();
        Resources resources = mContext.getResources();
        int shareBtnW = resources.getDimensionPixelSize(R.dimen.room_share_width);

        // Place the popup centered above the "more" button
        int location[] = new int[2];
        findViewById(R.id.id_room_btn_more).getLocationOnScreen(location);
        // For example, with the button at x 600, a popup 200 px wide and room_share_width 80, x =
        // 600 - (100 - 40) = 540, which centres the popup on a button 80 px wide. y puts the
        // popup's bottom 10 px above the button.
        bottomPopWindow.showAtLocation(findViewById(R.id.id_room_btn_more),
                Gravity.NO_GRAVITY,
                location[0] - (popWidth / 2 - shareBtnW / 2),
                location[1] - popHeight - 10);
    }

    @Override
    public void OnPopMenuItemClick(View v) {
        super.OnPopMenuItemClick(v);
        int id = v.getId();
        // btn_change switches the camera through the activity, and btn_gift opens the income list
        // popup.
        if (id == R.id.btn_change) {
            RecordRoomActivity recordRoomActivity = (RecordRoomActivity) mContext;
            recordRoomActivity.onSwitchCamClick();
        } else if (id == R.id.btn_gift) {
            onClickShowGift();
        }
    }

    /**
     * Dismiss handler keyed by the layout id of the popup it was made for; only the gift list
     * layout triggers roomBottomPopWindowDismiss.
     */
    private class DialogOnDismiss implements PopupWindow.OnDismissListener {

        int id;

        private DialogOnDismiss(int id) {
            this.id = id;
        }

        @Override
        public void onDismiss() {
            if (id == R.layout.dialog_giftlist) {
                roomBottomPopWindowDismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImLiveOfflineEvent liveOffline) {
        // The viewer count and share URL are saved on the anchor for any offline message with
        // data. The notice shows only when the room belongs to the current user and the message
        // carries a tip.
        if (liveOffline != null && liveOffline.getmLiveOffline() != null && liveOffline.getmLiveOffline().getData() != null) {
            mAnchor.setLast_online_nums(liveOffline.getmLiveOffline().getData().getViewers());
            mAnchor.setLiveshareurl(liveOffline.getmLiveOffline().getData().getShare_url());
            if (mAnchor != null && LocalUserInfo.getInstance().isMy(liveOffline.getmLiveOffline().getRoom_uid()) &&
                    !StringUtils.isEmpty(liveOffline.getmLiveOffline().getData().getTip())) {
                if (startTime > 0) {
                    // Elapsed live seconds from the chronometer base; for example, a base of
                    // 100000 ms and a current time of 400000 ms give 300 s.
                    mAnchor.setRecordtime((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
                }
                AppComPopDialog.Builder builderEvaluate = new AppComPopDialog.Builder(mContext);
                String mess = liveOffline.getmLiveOffline().getData().getTip();
                if (StringUtils.isEmpty(mess)) {
                    mess = mContext.getText(R.string.record_tick_tip).toString();
                }
                builderEvaluate.setMessage(mess);
                builderEvaluate.setPositiveButton(mContext.getText(R.string.tip_ok).toString(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AppComPopDialog dialogDone = builderEvaluate.create();
                // Closing the notice, by the OK button or any other way, closes the activity with
                // code 5 through TickDialog.
                dialogDone.setOnDismissListener(new TickDialog());
                dialogDone.show();
            }
        }
    }

    public class TickDialog implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mContext != null && mAnchor != null) {
                mContext.closeActivity(5, mAnchor, getContext(), "");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginOutEvent loginout) {
        if (mContext != null) {
            // Only message 2 closes the activity; other logout messages are ignored here.
            if (loginout.getMsg() == 2) {
                mContext.closeActivity(5, mAnchor, getContext(), "");
            }
        }
    }

    @Override
    protected void closeActivity() {
        // Live time is recorded only after the stream has started; otherwise the anchor keeps its
        // earlier record time.
        if (startTime > 0 && chronometer != null) {
            mAnchor.setRecordtime((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);

        }
        mContext.closeActivity(2, mAnchor, getContext(), "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the down event of the back key: it stores live time as closeActivity does
        // and consumes the key. All other keys go to the base dialog.
        if (mContext != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (startTime > 0) {
                mAnchor.setRecordtime((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
            }
            mContext.closeActivity(2, mAnchor, getContext(), "");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
