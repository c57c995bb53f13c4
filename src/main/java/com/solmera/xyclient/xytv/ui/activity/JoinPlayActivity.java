/*
 * Screen where the user enters a nickname, an in-game name and a rank to take a slot in a room's
 * team. kaiheiItem, parsed from the intent JSON, supplies the room uid, slot position,
 * requirements and current slot list. initData fills the requirement text, price and slots from
 * it, then fetches the user's saved game info to prefill the fields. The two text watchers and the
 * level picker keep nickname, gameName and level current, and updateJoinBtn enables joining only
 * when all three are set. joinKaihei posts those values. On success it announces the join in the
 * room chat, updates the balance and closes with RESULT_OK, and error code 11 opens a recharge
 * prompt.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.UpdateFromPayEvent;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiBean;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiItem;
import com.solmera.xyclient.xytv.presenter.TipPresenter;
import com.solmera.xyclient.xytv.ui.bean.GangUpInfoBean;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.view.room.UserGameLevelComposeView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.ACacheUtils;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.view.TipView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class JoinPlayActivity extends BaseFragmentActivity implements TipView {
    /**
     * These fields are package-private so the binder can assign them. They are filled by
     * ButterKnife.bind in onCreate and nulled again in onDestroy.
     */
    @Bind(R.id.tv_game_name_title)
    TextView ganemNameTitleTv;
    @Bind(R.id.tv_require)
    TextView requireTv;
    @Bind(R.id.id_level_compose_join)
    UserGameLevelComposeView levelComposeView;   //会员头像
    @Bind(R.id.id_wechat_name)
    EditText wechatNameEt;
    @Bind(R.id.id_game_name)
    EditText gameNameEt;
    @Bind(R.id.id_level_name)
    TextView levelNameTv;
    @Bind(R.id.btn_join_now)
    TextView joinNowTv;
    @Bind(R.id.id_kaihei_tip_name)
    ImageView nameTipIv;

    /**
     * Created only on the first visit to this screen. On later visits it stays null, which is why
     * the touch handlers and onDestroy check it first.
     */
    private TipPresenter nameTipPresenter;

    /**
     * 0 means no rank has been chosen, and updateJoinBtn treats it as unfilled. Otherwise it is
     * 1-based: picking the third picker row sets 3.
     */
    private int level = 0;
    private String gameName;
    private String nickname;
    /**
     * Remains null when the intent carries no JSON param. In that case initData skips setup and
     * joinKaihei reports failure.
     */
    private KaiheiItem kaiheiItem;
    /**
     * The last game info returned by the server. onClickLevel uses its level to preselect a picker
     * row.
     */
    private KaiheiBean kaiheiBean;

    /**
     * Built on the first showNoMoneyDialog call and reused afterwards.
     */
    private AppComPopDialog appComPopDialog;
    /**
     * Makes sure onWatchNickname registers its extra watcher no more than once.
     */
    private boolean nicknameWatcherAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_play);
        // Binding must come before initView and initData, because both use the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowTitle(getString(R.string.join_kaihei));
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        String jsonParam = getIntentJsonParam();
        if(jsonParam != null) {
            kaiheiItem = JSON.parseObject(jsonParam, KaiheiItem.class);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if(kaiheiItem != null) {
            if(kaiheiItem.getGangUpInfoBean() != null) {
                updateRequire(kaiheiItem.getGangUpInfoBean());
                // The join button label shows the ticket cost taken from the room's requirements.
                String joinText = String.format(getResources().getString(R.string.kaihei_join), kaiheiItem.getGangUpInfoBean().getGame_ticket());
                joinNowTv.setText(joinText);
            }
            if(kaiheiItem.getRecruitRecord() != null) {
                levelComposeView.updateView(kaiheiItem.getRecruitRecord().getList());
            }
            int position = kaiheiItem.getPosition();
            // Only slots 1 to 3 get the user's own head. Any other position leaves the slot view
            // as it was.
            if(position >= 1 && position <= 3) {
                levelComposeView.showSelfHead(position);
            }
            // Called only inside this block, since the request needs the room uid from kaiheiItem.
            getGameInfo();
        }

        // The flag is stored before the tip is shown, so the tip appears on the first visit only.
        // The presenter must be subscribed before showTip.
        if(ACacheUtils.isFirstTime("kaihei_game_name_key")){
            ACacheUtils.setFirstTime("kaihei_game_name_key");
            if (nameTipPresenter == null) {
                nameTipPresenter = new TipPresenter(this);
                nameTipPresenter.subscribe();
            }
            nameTipPresenter.showTip();
        }
    }

    public void updateRequire(GangUpInfoBean gangUpInfoBean) {
        if(gangUpInfoBean != null) {
            String area = gangUpInfoBean.getGame_area();
            // Area "1" and area "2" swap in their own title and hint strings. Any other area keeps
            // the defaults from the layout.
            if("1".equals(area)) {
                ganemNameTitleTv.setText(R.string.wechat_nickname);
                wechatNameEt.setHint(R.string.wechat_input_hint);
            } else if("2".equals(area)) {
                ganemNameTitleTv.setText(R.string.QQ_nickname);
                wechatNameEt.setHint(R.string.qq_input_hint);
            }

            String areaName = StringUtils.getAreaName(this, gangUpInfoBean.getGame_area());
            // min_level and max_level must be decimal integer strings, because Integer.parseInt
            // throws otherwise.
            String lowLevelName = StringUtils.getLevelName(this, Integer.parseInt(gangUpInfoBean.getMin_level()));
            String highLevelName = StringUtils.getLevelName(this, Integer.parseInt(gangUpInfoBean.getMax_level()));
            requireTv.setText(String.format(getResources().getString(R.string.kaihei_require),
                    areaName, lowLevelName, highLevelName));
        }
    }

    private void getGameInfo() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("room_uid", kaiheiItem.getRoomUid());

        // Failures are ignored, so the fields stay as they are and the join button keeps its
        // current state.
        RestClient.getInstance().post(UrlConfig.KAIHEI_GAMEINFO_URL, map, new HttpHeadResponse<KaiheiBean>(KaiheiBean.class) {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(int statusCode, HttpHead<KaiheiBean> baseJson) {
                // Only error code 0 with a data body counts as a usable result.
                if(baseJson != null && baseJson.getErrcode() == 0 && baseJson.getData() != null) {
                    kaiheiBean = baseJson.getData();
                    updateUserGameInfo();
                }
            }
        });
    }

    private void updateUserGameInfo() {
        if(kaiheiBean != null) {
            level = kaiheiBean.getLevel();

            // Only non-empty server values replace the fields. setText also fires the text
            // watchers, which set nickname and gameName again and refresh the button.
            if(!StringUtils.isEmpty(kaiheiBean.getNickname())) {
                nickname = kaiheiBean.getNickname();
                wechatNameEt.setText(kaiheiBean.getNickname());
            }
            if(!StringUtils.isEmpty(kaiheiBean.getGamename())) {
                gameName = kaiheiBean.getGamename();
                gameNameEt.setText(kaiheiBean.getGamename());
            }

            // The level label changes only for a nonzero level. The level field was already
            // assigned above, even when the value is 0.
            if(kaiheiBean.getLevel() != 0) {
                level = kaiheiBean.getLevel();
                levelNameTv.setTextColor(getResources().getColor(R.color.app_font_t1_color));
                levelNameTv.setText(StringUtils.getLevelName(this, kaiheiBean.getLevel()));
            }
            // Recomputes the button after prefilling, because level changes here do not pass
            // through any watcher.
            updateJoinBtn();
        }
    }

    @OnClick(R.id.btn_join_now)
    public void onClickJoin() {
        joinKaihei();
    }

    public void showNoMoneyDialog(final int resId) {
        // The isShowing check below keeps repeated calls from stacking the same dialog.
        if (appComPopDialog == null) {
            AppComPopDialog.Builder builder = new AppComPopDialog.Builder(JoinPlayActivity.this);
            builder.setMessage(getText(resId).toString());
            builder.setTitle("");

            builder.setPositiveButton(getText(R.string.room_giftsend_chongz).toString(),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // A user who is not logged in is sent to login and this screen closes.
                            // A logged-in user goes to recharge for either of the two balance
                            // messages.
                            if (!LocalUserInfo.isUserInfoValid()) {
                                ToActivity.toToLoginActivity(
                                        JoinPlayActivity.this, 2);
                                StatisticalWrapper.getInstance().onEvent(JoinPlayActivity.this,
                                        "Login", R.string.umeng_Login,
                                        R.string.umeng_Login_live_recharge);
                                finish();
                            } else if (resId == R.string.room_giftsend_nomoney) {
                                ToActivity.toRechargeActicity(JoinPlayActivity.this);
                            } else if(resId == R.string.room_bet_nogameb){
                                ToActivity.toRechargeActicity(JoinPlayActivity.this);
                            }
                        }
                    });

            builder.setNegativeButton(getText(R.string.tip_cancel).toString(),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            appComPopDialog = builder.create();
        }
        if (!appComPopDialog.isShowing()) {
            appComPopDialog.show();
        }
    }

    private void joinKaihei() {
        // The network is checked first, then kaiheiItem, and only after both does the progress
        // indicator appear and the request go out.
        if(ClientNetStatus.INSTANCE.isNetUnavailable()) {
            showTopFloatView(true, R.string.err_no_net);
        } else if(kaiheiItem == null) {
            showTopFloatView(true, R.string.kaihei_join_fail);
        } else {
            showProgress(true, R.string.kaihei_join_notice);

            Map<String,String> map = new HashMap<String,String>();
            map.put("room_uid", kaiheiItem.getRoomUid());
            map.put("position", String.valueOf(kaiheiItem.getPosition()));
            // The current EditText contents are sent, not the cached nickname and gameName fields.
            map.put("nickname", wechatNameEt.getText().toString());
            map.put("gamename", gameNameEt.getText().toString());
            // level is normally at least 1 here, because updateJoinBtn keeps the button disabled
            // while it is 0.
            map.put("level", String.valueOf(level));

            RestClient.getInstance().post(UrlConfig.KAIHEI_JOIN_GAME_URL, map, new HttpHeadResponse<KaiheiBean>(KaiheiBean.class) {
                @Override
                public void onFailure(Exception e) {
                    // The progress indicator is hidden on every response path before the result is
                    // handled.
                    showProgress(false, "");
                    showTopFloatView(true, R.string.kaihei_join_fail);
                }

                @Override
                public void onSuccess(int statusCode, HttpHead<KaiheiBean> baseJson) {
                    showProgress(false, "");
                    if(baseJson == null) {
                        showTopFloatView(true, R.string.kaihei_join_fail);
                    } else if(baseJson.getErrcode() == 0) {
                        // Announces the join in the room chat as a text message, with 0 as the
                        // second argument.
                        RoomCore.getInstance().sendMsg(ImJsonTools.genRoomSay(getResources().getString(R.string.kaihei_join_msg),
                                0, kaiheiItem.getRoomUid()));

                        // A success without a data body hides progress but leaves the screen open
                        // with no message.
                        if (baseJson.getData() != null) {
                            KaiheiBean kaiheiBean = baseJson.getData();
                            updateComposeView(kaiheiBean);
                            //更新游豆数
                            if(kaiheiBean != null) {
                                // The balance from the response replaces the local balance. The
                                // event with code 2 tells listeners to refresh their display.
                                LocalUserInfo.getUserInfo().setMoney(kaiheiBean.getMoney());
                                EventBus.getDefault().post(new UpdateFromPayEvent(2));
                            }
                            showJoinGroupDialog();
                        }
                    } else if(11 == baseJson.getErrcode()) {
                        showNoMoneyDialog(R.string.room_giftsend_nomoney);
                    } else {
                        showTopFloatView(true, baseJson.getMsg());
                    }
                }
            });
        }
    }

    private void showJoinGroupDialog() {
        // RESULT_OK tells the caller the join succeeded.
        setResult(RESULT_OK);
        finish();
    }

    private void updateComposeView(KaiheiBean kaiheiBean) {
        if(kaiheiBean != null) {
            //将用户本人放到对应位置
            kaiheiBean.setUid(LocalUserInfo.getUserInfo().getUid());
            List<KaiheiBean> kaiheiBeanList = null;
            if(kaiheiItem != null && kaiheiItem.getRecruitRecord() != null) {
                // The slot list from kaiheiItem is changed in place, not copied.
                kaiheiBeanList = kaiheiItem.getRecruitRecord().getList();
            }
            if(kaiheiBeanList == null) {
                // An empty list of capacity 3 still has size 0. The bounds check below then skips
                // the set, and the view receives an empty list.
                kaiheiBeanList = new ArrayList<>(3);
            }
            int position = kaiheiBean.getPosition();
            // Positions are 1-based. For example, position 2 in a three-item list replaces index
            // 1, and out-of-range positions change nothing.
            if(position >= 1 && position <= kaiheiBeanList.size()) {
                kaiheiBeanList.set(position-1, kaiheiBean);
            }
            levelComposeView.updateView(kaiheiBeanList);
        }
    }

    @OnClick(R.id.id_level_name)
    public void onClickLevel() {
        String allLevel[] = getResources().getStringArray(R.array.pvp_level_arr);
        // The list order defines the levels: index 0 maps to level 1.
        List<String> data = Arrays.asList(allLevel);
        SinglePicker<String> picker = new SinglePicker<>(this, data);
        int color = getResources().getColor(R.color.app_base_color);
        picker.setTopLineColor(color);
        picker.setCancelTextColor(color);
        picker.setSubmitTextColor(color);
        picker.setTextColor(color);
        picker.setDividerColor(color);

        picker.setCanceledOnTouchOutside(true);
        //默认选中上次选中字段
        if(kaiheiBean != null && kaiheiBean.getLevel() >= 1 && kaiheiBean.getLevel() <= 7) {
            picker.setSelectedIndex(kaiheiBean.getLevel()-1);
        }
        // Turning off cycling stops the wheel from wrapping from the last item back to the first.
        picker.setCycleDisable(true);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Converts the 0-based row to the 1-based level that updateJoinBtn and joinKaihei
                // expect.
                level = index + 1;
                levelNameTv.setTextColor(getResources().getColor(R.color.app_font_t1_color));
                levelNameTv.setText(item);
                updateJoinBtn();
            }
        });
        picker.show();
    }

    @OnTouch(R.id.id_wechat_name)
    boolean onToucNamename(){
        if(nameTipPresenter!=null){
            nameTipPresenter.hideTip();
        }
        return false;
    }

    @OnTouch(R.id.id_game_name)
    boolean onToucGamename(){
        if(nameTipPresenter!=null){
            nameTipPresenter.hideTip();
        }
        return false;
    }

    @OnTextChanged(value = R.id.id_wechat_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onWatchNickname(CharSequence s, int start, int before, int count){
        // A null sequence is stored as "", which updateJoinBtn counts as unfilled.
        nickname = (s == null) ? "" : s.toString();

        if (!nicknameWatcherAdded) {
        nicknameWatcherAdded = true;
        wechatNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        }

        updateJoinBtn();
    }

    @OnTextChanged(value = R.id.id_game_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onWatchGameName(CharSequence s, int start, int before, int count){
        gameName = (s == null) ? "" : s.toString();

        updateJoinBtn();
    }

    /**
     * The button is enabled only when nickname and gameName are non-empty and level is nonzero.
     * For example, nickname "a", gameName "b" and level 0 keeps it disabled with the disabled
     * background.
     */
    private void updateJoinBtn() {
        boolean isNotAllFilled = (StringUtils.isEmpty(nickname) || StringUtils.isEmpty(gameName) || level == 0);
        if(isNotAllFilled) { // 任一变量未填
            joinNowTv.setEnabled(false);
            joinNowTv.setTextColor(getResources().getColor(R.color.app_font_t1_color));
            joinNowTv.setBackgroundResource(R.drawable.bg_rect_corner_disable);
        } else { // 变量全部填完
            joinNowTv.setEnabled(true);
            joinNowTv.setTextColor(Color.WHITE);
            joinNowTv.setBackgroundResource(R.drawable.bg_rect_corner_normal);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard for both fields so it does not stay open after the screen loses
        // focus.
        InputUtils.hideSoftInputWindow(this, wechatNameEt);
        InputUtils.hideSoftInputWindow(this, gameNameEt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is unsubscribed before unbind clears the bound views.
        if (nameTipPresenter != null) {
            nameTipPresenter.unSubscribe();
        }
        ButterKnife.unbind(this);
    }

    @Override
    public ImageView getTipImage(int mode) {
        return nameTipIv;
    }
}
