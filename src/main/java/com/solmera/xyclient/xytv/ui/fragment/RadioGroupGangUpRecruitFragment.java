/*
 * Shows the signed-in user's recruiting round in one tab of a status screen. Each load posts the
 * type and the user's uid to the game-record endpoint, then draws the reply's state into up to
 * three player slots, an empty-state text, two buttons and a radio button label owned by the host
 * activity. initData runs when the view is created and again through refreshData, which onResume,
 * onPause and a successful kick all call. Starting a round runs in this order: the open button, a
 * record check with type 1, the start request, and finally a dialog offering setup of the next
 * round. A kick posts the slot position and, on success, announces it in the room chat before
 * reloading.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiBean;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiRecord;
import com.solmera.xyclient.xytv.ui.activity.GangUpStatusActivity;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.view.GangUpItemView;
import com.solmera.xyclient.xytv.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Lint's ValidFragment check is silenced because of the constructor taking a type; the system
 * re-creates fragments through the empty constructor, so onCreate restores type from the saved
 * bundle.
 */
@SuppressLint("ValidFragment")
public class RadioGroupGangUpRecruitFragment extends BaseFragment {

    /**
     * Filled by the generated view binder in onCreateView and null before it; the reply handlers
     * write to them, so they must be bound before any load starts.
     */
    @Bind(R.id.top_layout)
    LinearLayout topLayout;
    @Bind(R.id.no_data_text)
    TextView noDataText;
    @Bind(R.id.recruit_item01)
    GangUpItemView itemView01;
    @Bind(R.id.recruit_item02)
    GangUpItemView itemView02;
    @Bind(R.id.recruit_item03)
    GangUpItemView itemView03;
    @Bind(R.id.open_this)
    Button openThisBtn;
    @Bind(R.id.open_next)
    Button nextBtn;
    /**
     * Belongs to the host activity's layout, not this fragment's; it is looked up again on each
     * load and relabelled with the recruit count.
     */
    RadioButton recruitButton;
    /**
     * Last record from a successful load, kept so getState can answer; it stays null until the
     * first reply with errcode 0, so getState must not be called before that.
     */
    private KaiheiRecord firstRecordBean;
    /**
     * Sent as the "type" parameter when loading the record and when kicking a player. It is kept in
     * the saved state for a fragment the system re-creates.
     */
    private int type;

    /**
     * Used on system re-creation; type is 0 here until onCreate reads it back from the saved
     * state.
     */
    public RadioGroupGangUpRecruitFragment() {
    }

    public RadioGroupGangUpRecruitFragment(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a re-created fragment has a bundle; a fresh one keeps the value its constructor
        // set.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(
                R.layout.fragment_radio_group_gang_up_recruit, container, false);
        // Binding must come before initData, because the reply handler draws into the bound
        // fields.
        ButterKnife.bind(this, mRoot);
        initData();
        return mRoot;
    }

    private String roomUid;

    @Override
    protected void initData() {
        super.initData();
        // Found through the activity on every load; this requires the host layout to contain
        // id_gang_uped and to be attached when initData runs.
        recruitButton = (RadioButton) getActivity().findViewById(
                R.id.id_gang_uped);
        Map<String, String> map = new HashMap<>();
        // The type is sent as a decimal string, for example type 2 becomes "2"; room_uid is the
        // signed-in user's own uid, so the record is always that user's room.
        map.put("type", "" + type);
        map.put("room_uid", TokenManager.getInstance().getUid());
        RestClient.getInstance().post(UrlConfig.KAIHEI_GAME_RECORD_URL, map,
                new HttpHeadResponse<KaiheiRecord>(KaiheiRecord.class) {
                    @Override
                    public void onFailure(Exception e) {
                        // Both callbacks hide the progress indicator, so it never stays up after a
                        // failure.
                        showTopFloatView(true, R.string.err_tip_net_exception,
                                2000);
                        showProgress(false, "");
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          HttpHead<KaiheiRecord> basejson) {
                        showProgress(false, "");
                        if (basejson == null) {
                            showTopFloatView(true,
                                    R.string.err_tip_sys_exception,
                                    2000);
                        } else {
                            // Only errcode 0 counts as success; any other code shows the server's
                            // message and leaves the views as they were.
                            if (basejson.getErrcode() == 0) {
                                KaiheiRecord gameRecordBean = basejson
                                        .getData();
                                // Cached before drawing, so getState reports the same record that
                                // showView draws.
                                firstRecordBean = gameRecordBean;
                                showView(gameRecordBean);

                            } else {
                                showTopFloatView(true, basejson.getMsg(),
                                        2000);
                                return;
                            }
                        }
                    }
                });
    }

    public int getState() {
        // Throws if no load has succeeded yet, since firstRecordBean is still null.
        return firstRecordBean.getState();
    }

    public void checkopenThisGame() {
        // 开启本局前检查当前战局状态
        Map<String, String> map = new HashMap<>();
        // Always asks with type 1, whatever type this fragment was built with.
        map.put("type", "1");
        map.put("room_uid", TokenManager.getInstance().getUid());
        RestClient.getInstance().post(UrlConfig.KAIHEI_GAME_RECORD_URL, map,
                new HttpHeadResponse<KaiheiRecord>(KaiheiRecord.class) {
                    @Override
                    public void onFailure(Exception e) {
                        showTopFloatView(true, R.string.err_tip_net_exception,
                                2000);
                        showProgress(false, "");
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          HttpHead<KaiheiRecord> basejson) {
                        showProgress(false, "");
                        if (basejson == null) {
                            showTopFloatView(true,
                                    R.string.err_tip_sys_exception,
                                    2000);
                        } else {
                            if (basejson.getErrcode() == 0) {
                                KaiheiRecord gameRecordBean = basejson
                                        .getData();
                                // Starts only when the state is neither 1 nor 2; for example state
                                // 0 goes on to openThisGame, while 1 or 2 shows the fisrt_finish
                                // toast instead.
                                if (gameRecordBean.getState() != 1
                                        && gameRecordBean.getState() != 2) {
                                    openThisGame();
                                } else {
                                    ToastUtils.ShowToast(R.string.fisrt_finish);
                                }

                            } else {

                                showTopFloatView(true, basejson.getMsg(),
                                        2000);
                                return;
                            }
                        }
                    }
                });

    }

    public void openThisGame() {
        // No parameters are sent; the server works out which round to start.
        RestClient.getInstance().post(UrlConfig.START_GAME, null,
                new HttpHeadResponse<String>(String.class) {

                    @Override
                    public void onFailure(Exception e) {
                        showTopFloatView(true, R.string.err_tip_net_exception,
                                2000);
                        showProgress(false, "");
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          HttpHead<String> basejson) {
                        showProgress(false, "");
                        if (basejson == null) {
                            showTopFloatView(true,
                                    R.string.err_tip_sys_exception,
                                    2000);
                        } else {
                            if (basejson.getErrcode() == 0) {
                                // Success leads straight to the dialog offering setup of the next
                                // recruit.
                                startNextRecrui();
                            } else if (basejson.getErrcode() == -2) {
                                return;
                            } else {
                                showTopFloatView(true, basejson.getMsg(),
                                        2000);
                            }
                        }
                    }

                });
    }

    /***
     * 根据游戏战局信息显示数据
     *
     * @param gameRecordBean
     */
    public void showView(KaiheiRecord gameRecordBean) {
        // The state picks the layout: 0 shows the empty text and the next button, 1 shows
        // placeholder heads for each place, and 2 fills the slots with players. Any other state
        // skips the switch and only sets the open listener below.
        switch (gameRecordBean.getState()) {
            case 0: // 空闲状态
                topLayout.setVisibility(View.INVISIBLE);
                noDataText.setVisibility(View.VISIBLE);
                recruitButton.setText("招募中");
                nextBtn.setVisibility(View.VISIBLE);

                // A fresh listener replaces the previous one on each load, so repeated reloads do
                // not stack clicks.
                nextBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {// 跳转到下一场设置
                        ToActivity.toNextRecruitActivity(getActivity());
                    }
                });
                openThisBtn.setVisibility(View.INVISIBLE);
                break;
            case 1: // 招募状态
                noDataText.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                openThisBtn.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.INVISIBLE);
                // Only list sizes 1 to 3 show slots; a size of 0 shows none, yet the label still
                // reads 招募中0/0.
                if (gameRecordBean.getList().size() == 1) {
                    itemView01.setVisibility(View.VISIBLE);
                    itemView01.showDefaultHead();
                } else if (gameRecordBean.getList().size() == 2) {
                    itemView01.setVisibility(View.VISIBLE);
                    itemView02.setVisibility(View.VISIBLE);
                    itemView01.showDefaultHead();
                    itemView02.showDefaultHead();

                } else if (gameRecordBean.getList().size() == 3) {
                    itemView01.setVisibility(View.VISIBLE);
                    itemView02.setVisibility(View.VISIBLE);
                    itemView03.setVisibility(View.VISIBLE);
                    itemView01.showDefaultHead();
                    itemView02.showDefaultHead();
                    itemView03.showDefaultHead();
                }
                // In state 1 the number before the slash is always 0 and the number after it is
                // the list size, for example 招募中0/3 for three places.
                recruitButton.setText("招募中0/" + gameRecordBean.getList().size());
                break;
            case 2: // 本局进行状态
                if (gameRecordBean.getList().size() == 1) {
                    // An entry the item view judges invalid keeps the default head and gets no
                    // kick button; with a single entry the label reads 0/1.
                    if (itemView01.isKaiheiBeanInvalid(gameRecordBean.getList()
                            .get(0))) {
                        itemView01.showDefaultHead();
                        recruitButton.setText("招募中0/1");
                    } else {
                        itemView01.setData(gameRecordBean.getList().get(0));
                        itemView01.showKickIv();
                        itemView01.setKickIvClick(new KickClickListener(1,
                                gameRecordBean.getList().get(0).getUsername()));// 踢人
                        // With a single valid entry, the label reads 1/1.
                        recruitButton.setText("招募中1/1");
                    }
                    itemView01.setVisibility(View.VISIBLE);
                } else if (gameRecordBean.getList().size() == 2) {
                    itemView01.setVisibility(View.VISIBLE);
                    itemView02.setVisibility(View.VISIBLE);

                    // x counts only the entries that pass the validity check; for example a valid
                    // first entry and an invalid second one give 招募中1/2.
                    int x = 0;
                    if (itemView01.isKaiheiBeanInvalid(gameRecordBean.getList()
                            .get(0))) {
                        itemView01.showDefaultHead();
                    } else {
                        itemView01.setData(gameRecordBean.getList().get(0));
                        itemView01.showKickIv();
                        // Positions are 1-based and match the slot number, so slot 2 sends
                        // position 2 to the kick request.
                        itemView01.setKickIvClick(new KickClickListener(1,
                                gameRecordBean.getList().get(0).getUsername()));// 踢人
                        x++;
                    }
                    if (itemView02.isKaiheiBeanInvalid(gameRecordBean.getList()
                            .get(1))) {
                        itemView02.showDefaultHead();
                    } else {
                        itemView02.setData(gameRecordBean.getList().get(1));
                        itemView02.showKickIv();
                        itemView02.setKickIvClick(new KickClickListener(2,
                                gameRecordBean.getList().get(1).getUsername()));// 踢人
                        x++;
                    }
                    recruitButton.setText("招募中" + x + "/2");
                } else if (gameRecordBean.getList().size() == 3) {
                    itemView01.setVisibility(View.VISIBLE);
                    itemView02.setVisibility(View.VISIBLE);
                    itemView03.setVisibility(View.VISIBLE);
                    int x = 0;
                    if (itemView01.isKaiheiBeanInvalid(gameRecordBean.getList()
                            .get(0))) {
                        itemView01.showDefaultHead();
                    } else {
                        itemView01.setData(gameRecordBean.getList().get(0));
                        itemView01.showKickIv();
                        itemView01.setKickIvClick(new KickClickListener(1,
                                gameRecordBean.getList().get(0).getUsername()));// 踢人
                        x++;
                    }
                    if (itemView02.isKaiheiBeanInvalid(gameRecordBean.getList()
                            .get(1))) {
                        itemView02.showDefaultHead();
                    } else {
                        itemView02.setData(gameRecordBean.getList().get(1));
                        itemView02.showKickIv();
                        itemView02.setKickIvClick(new KickClickListener(2,
                                gameRecordBean.getList().get(1).getUsername()));// 踢人
                        x++;
                    }
                    if (itemView03.isKaiheiBeanInvalid(gameRecordBean.getList()
                            .get(2))) {
                        itemView03.showDefaultHead();
                    } else {
                        itemView03.setData(gameRecordBean.getList().get(2));
                        itemView03.showKickIv();
                        itemView03.setKickIvClick(new KickClickListener(3,
                                gameRecordBean.getList().get(2).getUsername()));// 踢人
                        x++;
                    }

                    recruitButton.setText("招募中" + x + "/3");
                }
                // State 2 ends the switch, so it needs no break; it shows the open button and
                // hides the next button and the empty text.
                nextBtn.setVisibility(View.INVISIBLE);
                openThisBtn.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);

        }

        // Set on every load whatever the state; it requires the host to be a GangUpStatusActivity.
        openThisBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses whenever the host's gangUped label contains the character 0 anywhere;
                // for example 招募中0/3 is refused, while 招募中2/3 goes on to checkopenThisGame.
                if (((GangUpStatusActivity) getActivity()).gangUped.getText()
                        .toString().contains("0")) {
                    ToastUtils.ShowToast("招募成员为0，不能开始本局！");
                } else {
                    checkopenThisGame();
                }
            }
        });
    }

    /**
     * Holds a slot's 1-based position and that player's username, so the click can post the kick
     * and name the player in the chat.
     */
    class KickClickListener implements View.OnClickListener { // 踢人按钮监听

        int position;
        String otherName;

        public KickClickListener(int position, String otherName) {
            this.position = position;
            this.otherName = otherName;
        }

        @Override
        public void onClick(View view) {
            kickPlayer(position, otherName);
        }
    }

    /**
     * Only the type and the position reach the server; the username is used just for the chat
     * message.
     */
    private void kickPlayer(int position, final String otherName) {// 踢人
        // Read while the screen is shown: the reply may come after the user has left it.
        final String kickText = getResources().getString(R.string.kick_user_text);
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        map.put("position", "" + position);
        // The request is tied to the slot's position, not to the player's name, so it acts on
        // whoever holds that slot on the server side.
        RestClient.getInstance().post(UrlConfig.KAIHEI_KICK_GAME, map,
                new HttpHeadResponse<String>(String.class) {

                    @Override
                    public void onFailure(Exception e) {
                        showTopFloatView(true, R.string.err_tip_net_exception,
                                2000);
                        showProgress(false, "");
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          HttpHead<String> basejson) {
                        showProgress(false, "");
                        if (basejson == null) {
                            showTopFloatView(true,
                                    R.string.err_tip_sys_exception,
                                    2000);
                        } else {
                            if (basejson.getErrcode() == 0) {
                                // The chat text is "请", then the username, then the kick text,
                                // sent as the signed-in user's uid; it is sent only after the
                                // server reports success.
                                RoomCore.getInstance().sendMsg(
                                        ImJsonTools.genRoomSay(
                                                "请"
                                                        + otherName
                                                        + kickText,
                                                0, TokenManager.getInstance()
                                                        .getUid()));
                                // The reload redraws the slots and the count after the removal, while
                                // this tab is still on its screen.
                                if (isAdded()) {
                                    refreshData(); // 重新加载数据
                                }
                            } else {
                                // On failure no message goes to the room and the slots are not
                                // reloaded.
                                showTopFloatView(true, basejson.getMsg(),
                                        2000);
                                return;
                            }
                        }
                    }
                });
    }


    /**
     * 提示是否进入下一场招募设置
     */
    private void startNextRecrui() {
        // Needs an attached activity, because both the builder and the positive action use
        // getActivity().
        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(
                getActivity());
        builder.setMessage(getText(R.string.next_recrui_text).toString());
        builder.setPositiveButton(getText(R.string.open_text).toString(),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog,
                                        int which) {
                        // 跳转到下一场设置
                        ToActivity.toNextRecruitActivity(getActivity());
                        // Dismissed after the next activity is started, so the dialog does not
                        // stay over the screen that follows.
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getText(R.string.no_open_text).toString(),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void initView() {
        super.initView();


    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Reloading just runs initData again, so each call posts a new record request and each
        // reply redraws the views.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen also reloads, so a pause followed by a resume sends two record
        // requests.
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen reloads the record, so the slots and the count reflect changes
        // made elsewhere.
        refreshData();
    }


    @Override
    public void onDestroy() {
        // Nothing beyond the base teardown is released here.
        super.onDestroy();
    }

}
