/*
 * Drives a bottom popup for a room's team-up feature with two tabs: a recruit list, built from
 * records of type 2, and an in-progress list, built from records of type 1. subscribe must run
 * first, since it inflates the popup, binds its views and registers for EventBus events;
 * unSubscribe undoes all three. Status changes from callers or IM events go through
 * kaiheiTagChanged to updateUI, which toggles the tabs and fetches any record that is still
 * missing. Fetched or pushed records pass through updateData into the shared recruitRecord and
 * progressRecord fields and their tab views. Join, quit and QR events open screens, send requests
 * or show dialogs that read those same fields.
 */
package com.solmera.xyclient.xytv.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.animation.BanliAnimationUtil;
import com.solmera.xyclient.xytv.core.event.KaiheiJoinEvent;
import com.solmera.xyclient.xytv.core.event.KaiheiManageEvent;
import com.solmera.xyclient.xytv.core.event.im.ImKaiheiUpdateEvent;
import com.solmera.xyclient.xytv.core.event.im.ImSocketConEvent;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadMarkResponse;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiBean;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiItem;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiRecord;
import com.solmera.xyclient.xytv.ui.bean.GangUpInfoBean;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.dialog.BaseDialogFragment;
import com.solmera.xyclient.xytv.ui.dialog.BasePopupWindow;
import com.solmera.xyclient.xytv.ui.dialog.KaiheiEnrollResultDialog;
import com.solmera.xyclient.xytv.ui.view.room.PlayTabItemView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.view.PlayCompanionView;

import java.io.FileNotFoundException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 伙伴开黑 相关
 */
public class PlayCompanionPresenter extends BasePresenter<PlayCompanionView> {
    private static final String TAG = PlayCompanionPresenter.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in init from the popup layout and nulled by unbind in
     * unSubscribe, so these are null before subscribe and after unSubscribe.
     */
    @Bind(R.id.id_tab_recruit)
    TextView recruitTabTv;
    @Bind(R.id.id_tab_progress)
    TextView progressTabTv;
    @Bind(R.id.id_tab_content_left)
    PlayTabItemView recruitTabView;
    @Bind(R.id.id_tab_content_right)
    PlayTabItemView progressTabView;
    @Bind(R.id.id_tab)
    LinearLayout tabLayout;
    @Bind(R.id.id_kaihei_close_notice)
    LinearLayout closeKaiheiNoticeTv;
    @Bind(R.id.iv_play_log)
    TextView logTv;

    /**
     * Last status passed to kaiheiTagChanged; 1 and 2 are the states updateUI handles, and the IM
     * handler compares against it to skip repeats.
     */
    private int kaihei;
    private PopupWindow popupKaiheiWindow;
    /**
     * Latest recruit-tab record (type 2). It is also handed to the join screen and edited in place
     * after a successful quit, and stays null until fetched or pushed.
     */
    private KaiheiRecord recruitRecord;
    /**
     * Latest in-progress record (type 1); while it is null, updateUI asks the server for it.
     */
    private KaiheiRecord progressRecord;
    /**
     * Team-up detail from getGameDetail, used for the tab requirements and the group QR image
     * URLs; null until that request succeeds.
     */
    private GangUpInfoBean gangUpInfoBean;
    /**
     * Set only by the two-argument kaiheiTagChanged and never reset, so a later one-argument call
     * still sees the last value; the detail fetch runs only when it is 1.
     */
    private int gameId;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayTabPosition {
    }

    private static final int RECRUIT_TAB_POSITION = 0;
    private static final int PROGRESS_TAB_POSITION = 1;
    /**
     * Kept across status changes, so returning to status 2 shows the tab the user last had.
     */
    private int currTabPosition = RECRUIT_TAB_POSITION;

    public PlayCompanionPresenter(PlayCompanionView view) {
        super(view);
    }

    public void kaiheiTagChanged(int kaihei) {
        kaiheiTagChanged(kaihei, false);
    }

    /**
     * gameId is stored before delegating because the private overload reads it to decide whether
     * to load detail and open the popup.
     */
    public void kaiheiTagChanged(int kaihei, int gameId) {
        this.gameId = gameId;
        kaiheiTagChanged(kaihei, true);
    }

    /**
     * Example: gameId 1 and kaihei 2 from the two-argument entry fetch detail and show the popup.
     * The same status through the one-argument entry fetches detail but leaves the popup closed.
     * kaihei 1 only updates the icon and hides the tabs.
     */
    private void kaiheiTagChanged(int kaihei, boolean fromDetail) {
        this.kaihei = kaihei;
        view.updatePlayIconStatus(kaihei);
        updateUI(kaihei);

        if (1 == gameId) {
            if (kaihei == 2) {
                getGameDetail();
                if (fromDetail) {
                    showPlayCompanion();
                }
            }
        }
    }


    @Override
    public void subscribe() {
        // init runs before register so that an event delivered right away finds the views already
        // bound.
        init();
        EventBus.getDefault().register(this);
    }

    public void init() {
        // Inflated with no parent; the popup holds this view, and every bound field points into
        // it.
        View v = view.getViewActivity().getLayoutInflater().inflate(R.layout.popupwindow_play_companion, null);
        popupKaiheiWindow = new BasePopupWindow(-2, -1, v, R.style.anim_kaihei);
        popupKaiheiWindow.setFocusable(true);
        popupKaiheiWindow.setTouchable(true);
        popupKaiheiWindow.setOutsideTouchable(true);

        // Binding against the inflated view makes the id lookups search inside the popup's content
        // instead of an activity.
        ButterKnife.bind(this, v);

        // Each tab view is told which record type it shows, matching the types updateData routes
        // by.
        recruitTabView.setType(2);
        progressTabView.setType(1);
    }

    public void showPlayCompanion() {
        // Anchored at the bottom of the host's root view; init must have run first, or the window
        // is null.
        popupKaiheiWindow.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 开黑状态变更监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImKaiheiUpdateEvent imKaiheiUpdateEvent) {
        // Null events, and events without a record, are dropped.
        if (imKaiheiUpdateEvent != null && imKaiheiUpdateEvent.getKaiheiRecord() != null) {
            KaiheiRecord dataBean = imKaiheiUpdateEvent.getKaiheiRecord();
            // Only records for the current anchor's room are applied; with no anchor, every update
            // is ignored.
            if (view.getAnchor() != null && StringUtils.aEqualsb(dataBean.getRoom_uid(), view.getAnchor().getUid())) {
                //更新开黑状态名牌
                if (dataBean.getKaihei() != kaihei)
                    kaiheiTagChanged(dataBean.getKaihei());

                // Applied even when the status did not change, so the list contents stay current.
                updateData(dataBean);
            }

        }
    }

    /**
     * im状态切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImSocketConEvent im) {
        // Only flag 2 triggers a refetch, and it refetches just the recruit record; other flags
        // are ignored.
        if (im != null) {
            switch (im.getFlag()) {
                case 2:
                    getGameRecord(2);
                    break;
            }
        }
    }

    /**
     * 加入开黑 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KaiheiJoinEvent kaiheiJoinEvent) {

        // The network check comes first, so offline users get the no-network notice even if the
        // event is null or there is no anchor.
        if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
            view.getViewActivity().showTopFloatView(true, R.string.err_no_net);
            return;
        }
        if (view.getAnchor() != null && kaiheiJoinEvent != null) {

            // A user who is already in a slot gets a notice and no join screen.
            if (kaiheiJoinEvent.containsUser) {
                view.getViewActivity().showTopFloatView(true, R.string.kaihei_click_other_notice);
                return;
            }
            //取消招人状态提示
            recruitTabView.hideJoinTip();
            // The join screen receives the anchor uid, the clicked slot, and the current recruit
            // record and detail; either of the last two may still be null.
            ToActivity.toJoinPlayActivity(view.getViewActivity(), new KaiheiItem(view.getAnchor().getUid(), kaiheiJoinEvent.getPosition(), recruitRecord, gangUpInfoBean));
        }

    }

    /**
     * 开黑条目管理事件：退出或显示群二维码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KaiheiManageEvent kaiheiManageEvent) {
        if (kaiheiManageEvent != null) {
            // Tag 2 asks for confirmation before quitGroup, tag 1 opens the QR dialog, and any
            // other tag does nothing.
            if (kaiheiManageEvent.getTag() == 2) {
                //退出
                new AppComPopDialog.Builder(view.getViewActivity())
                        .setTitle(R.string.quit)
                        .setShowTitleLine(true)
                        .setMessage(R.string.kaihei_quit_msg)
                        .setPositiveButton(R.string.tip_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The slot is read from the event when the button is pressed; the
                                // dialog closes whether or not the request later succeeds.
                                quitGroup(kaiheiManageEvent.getPosition());
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.tip_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            } else if (kaiheiManageEvent.getTag() == 1) {
                //显示群二维码
                showEnrollDialog(kaiheiManageEvent.getType(), false);
            }
        }

    }

    /**
     * 显示群二维码
     */
    public void showEnrollDialog(int type, boolean fromTipClick) {
        // Stays null when detail is missing or type is neither 1 nor 2, and the dialog is then
        // created with a null URL.
        String groupQrUrl = null;
        if (gangUpInfoBean != null) {
            if (type == 2) {
                groupQrUrl = gangUpInfoBean.getSecond_group_pic();
            } else if (type == 1) {
                groupQrUrl = gangUpInfoBean.getFirst_group_pic();
            }
        }
        final KaiheiEnrollResultDialog kaiheiEnrollResultDialog = KaiheiEnrollResultDialog.newInstance(groupQrUrl);
        // Only a type-2 dialog opened from the tip shows the group tip on the recruit tab again
        // once it is dismissed.
        if (fromTipClick && type == 2) {
            kaiheiEnrollResultDialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss() {
                    recruitTabView.showGroupTip();
                }
            });
        }
        kaiheiEnrollResultDialog.setSaveImageCallback(new KaiheiEnrollResultDialog.SaveImageCallback() {
            @Override
            public void onSuccess(int msgStringRes, String path, String iamgeName) {
                // A FileNotFoundException is only printed; the scan broadcast and the success
                // message still follow.
                try {
                    MediaStore.Images.Media.insertImage(view.getViewActivity().getContentResolver(), path, iamgeName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // 最后通知图库更新
                view.getViewActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

                view.getViewActivity().showTopFloatView(true, msgStringRes);
            }

            @Override
            public void onFail(int msgStringRes) {
                view.getViewActivity().showTopFloatView(true, msgStringRes);
            }
        });
        kaiheiEnrollResultDialog.show(view.getViewActivity().getSupportFragmentManager(), "KaiheiEnrollResultDialog0");
    }


    /**
     * Asks the server to free a slot. On success it announces the departure in the room chat and
     * blanks that slot locally instead of refetching.
     */
    private void quitGroup(final int position) {
        if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
            view.getViewActivity().showTopFloatView(true, R.string.err_no_net);
            return;
        }
        if (view.getAnchor() != null) {

            Map<String, String> maps = new HashMap<>();
            maps.put("room_uid", view.getAnchor().getUid());
            maps.put("position", String.valueOf(position));
            // The slot travels with the callback as its mark and is read back with getMark,
            // because the request completes later.
            RestClient.getInstance().post(UrlConfig.KAIHEI_QUIT_GAME_URL, maps, new HttpHeadMarkResponse<Integer, String>(position, 0, String.class) {
                @Override
                public void onSuccess(int i, HttpHead<String> baseJson) {
                    if (baseJson != null && baseJson.getErrcode() == 0) {
                        //退出成功 清除指定位置
                        RoomCore.getInstance().sendMsg(ImJsonTools.genRoomSay(view.getViewActivity().getResources().getString(R.string.kaihei_leave_msg), 0, view.getAnchor().getUid()));
                        // Slots are numbered from 1, so position 2 maps to list index 1. Values
                        // outside 1 to 3 skip the local edit, but the chat message has already
                        // been sent.
                        int position = getMark();
                        if (position >= 1 && position <= 3) {
                            // This null check also covers a response that arrives after unbind has
                            // cleared the view fields.
                            if (recruitRecord != null && recruitTabView != null) {
                                List<KaiheiBean> datas = recruitRecord.getList();
                                for (int j = 0; j < datas.size(); j++) {
                                    if (j + 1 == position) {
                                        KaiheiBean bean = new KaiheiBean();
                                        // The slot is replaced by an empty KaiheiBean, and the
                                        // recruit tab is redrawn from the same record, now edited.
                                        datas.set(j, bean);
                                        updateData(recruitRecord);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    private void updateData(KaiheiRecord kaiheiRecord) {
        // Routes by record type: 2 replaces the recruit record and 1 replaces the in-progress one;
        // any other type is dropped.
        if (kaiheiRecord.getType() == 2) {
            recruitRecord = kaiheiRecord;
            recruitTabView.updateView(recruitRecord);
        } else if (kaiheiRecord.getType() == 1) {
            progressRecord = kaiheiRecord;
            progressTabView.updateView(progressRecord);

            // When an in-progress record has state 2 and lists the local user, the popup moves to
            // the in-progress tab. For example, if the second entry has the user's uid, the tab
            // switches and the scan stops there. Without force, nothing is redrawn if that tab is
            // already shown.
            if (kaiheiRecord.getState() == 2 && kaiheiRecord.getList() != null) {
                List<KaiheiBean> list = kaiheiRecord.getList();
                for (int i = 0, n = list.size(); i < n; i++) {
                    KaiheiBean kaiheiBean = list.get(i);
                    if (StringUtils.aEqualsb(kaiheiBean.getUid(), LocalUserInfo.getUserInfo().getUid())) {
                        switchTab(PROGRESS_TAB_POSITION, false);
                        return;
                    }
                }
            }
        }


    }

    private void getGameDetail() {
        // Without an anchor there is no room uid to send, so no request is made.
        if (view.getAnchor() != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("room_uid", view.getAnchor().getUid());
            RestClient.getInstance().post(UrlConfig.KAIHEI_INFO, maps, new HttpHeadResponse<GangUpInfoBean>(GangUpInfoBean.class) {
                @Override
                public void onSuccess(int i, HttpHead<GangUpInfoBean> baseJson) {
                    if (baseJson != null && baseJson.getErrcode() == 0) {
                        gangUpInfoBean = baseJson.getData();
                        // Both tab views get the requirements; the recruitTabView check drops
                        // results that arrive after unbind.
                        if (gangUpInfoBean != null && recruitTabView != null) {
                            recruitTabView.updateRequire(gangUpInfoBean);
                            progressTabView.updateRequire(gangUpInfoBean);
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    private void getGameRecord(int type) {
        if (view.getAnchor() != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("type", String.valueOf(type));
            maps.put("room_uid", view.getAnchor().getUid());
            // The requested type is passed as the mark and stamped onto the record with setType,
            // so updateData routes the result to the tab that asked for it.
            RestClient.getInstance().post(UrlConfig.KAIHEI_GAME_RECORD_URL, maps, new HttpHeadMarkResponse<Integer, KaiheiRecord>(type, 0, KaiheiRecord.class) {
                @Override
                public void onSuccess(int i, HttpHead<KaiheiRecord> baseJson) {
                    if (baseJson != null && baseJson.getErrcode() == 0) {
                        KaiheiRecord kaiheiRecord = baseJson.getData();
                        if (kaiheiRecord != null && recruitTabView != null) {
                            kaiheiRecord.setType(getMark());
                            updateData(kaiheiRecord);
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    }

    /**
     * Statuses other than 1 and 2 change nothing.
     */
    public void updateUI(int status) {
        if (status == 1) {//未开黑状态
            recruitTabView.setVisibility(View.INVISIBLE);
            progressTabView.setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.INVISIBLE);
            closeKaiheiNoticeTv.setVisibility(View.VISIBLE);
            logTv.setVisibility(View.GONE);
        } else if (status == 2) {//开黑中
            tabLayout.setVisibility(View.VISIBLE);
            closeKaiheiNoticeTv.setVisibility(View.GONE);
            // Forced, so the current tab's content is shown again after status 1 left both tab
            // views invisible.
            switchTab(currTabPosition, true);
            // Only missing records are fetched, so repeated status-2 calls do not refetch; pushed
            // IM updates keep the records current after that.
            if (recruitRecord == null) {
                getGameRecord(2);
            }
            if (progressRecord == null) {
                getGameRecord(1);
            }
            logTv.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.id_tab_recruit)
    public void onClickTabRecruit() {
        switchTab(RECRUIT_TAB_POSITION, false);
    }

    @OnClick(R.id.id_tab_progress)
    public void onClickTabProgress() {
        switchTab(PROGRESS_TAB_POSITION, false);
    }


    /**
     * Without isForce, a click on the tab already shown does nothing. The chosen tab gets white
     * text and a highlighted background, the other gets a transparent background, and only the
     * chosen content view stays visible.
     */
    private void switchTab(int position, boolean isForce) {
        if (currTabPosition != position || isForce) {
            currTabPosition = position;
            if (position == RECRUIT_TAB_POSITION) {
                recruitTabTv.setTextColor(recruitTabTv.getResources().getColor(R.color.white));
                recruitTabTv.setBackgroundResource(R.drawable.tab_play_left_on);
                progressTabTv.setTextColor(recruitTabTv.getResources().getColor(R.color.app_base_color));
                progressTabTv.setBackgroundColor(0x00000000);
                recruitTabView.setVisibility(View.VISIBLE);
                recruitTabView.setAnimation(BanliAnimationUtil.getAlphaShowAnimation());
                progressTabView.setVisibility(View.GONE);


            } else if (position == PROGRESS_TAB_POSITION) {
                recruitTabTv.setTextColor(recruitTabTv.getResources().getColor(R.color.app_base_color));
                recruitTabTv.setBackgroundColor(0x00000000);
                progressTabTv.setTextColor(recruitTabTv.getResources().getColor(R.color.white));
                progressTabTv.setBackgroundResource(R.drawable.tab_play_right_on);
                recruitTabView.setVisibility(View.GONE);
                progressTabView.setVisibility(View.VISIBLE);
                progressTabView.setAnimation(BanliAnimationUtil.getAlphaShowAnimation());
            }
        }
    }

    @OnClick(R.id.iv_play_log)
    public void onClickLog() {
        // With no anchor, the click does nothing.
        if (view.getAnchor() != null) {
            ToActivity.toKaiheiHistoryActivity(view.getViewActivity(), view.getAnchor().getUid());
        }
    }

    @Override
    public void unSubscribe() {
        // clear must run before unbind, which nulls recruitTabView. Unregistering before unbind
        // keeps event handlers from reaching the nulled fields.
        recruitTabView.clear();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }
}
