/*
 * Shows the current team-up record as up to three player slots, and lets the user cancel the team,
 * kick a player or go on to upload the result. initData posts type and the logged-in user's uid to
 * the record endpoint. On success it stores the record in firstRecordBean and passes it to
 * showView, which sets visibility and click handlers from the record's state, 0 to 4. The cancel
 * and kick requests redraw nothing themselves; when they succeed they run initData again, so the
 * screen is always rebuilt from a fresh server record. onCreateView, onResume and onPause each
 * start such a fetch.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.solmera.xyclient.xytv.ui.view.GangUpItemView;

import java.util.HashMap;
import java.util.Map;

/**
 *    开黑游戏正在组队
 */
@SuppressLint("ValidFragment")
public class RadioGroupGangUpingFragment extends BaseFragment {
    /**
     * Bound views stay null until ButterKnife.bind runs in onCreateView; showView writes to them,
     * so it relies on that call having happened.
     */
    @Bind(R.id.top_layout)
    LinearLayout topLayout;

    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Only state 4 sets this text; state 3 shows bottomLayout without writing to it.
     */
    @Bind(R.id.bottom_text)
    TextView bottomTv;//可能会显示本局已取消

    @Bind(R.id.no_data_text)
    TextView noDataText;

    /**
     * Slots are filled in list order: list entry 0 goes to itemView01, entry 1 to itemView02,
     * entry 2 to itemView03, and a slot's kick listener carries its 1-based slot number.
     */
    @Bind(R.id.ganguping_item01)
    GangUpItemView itemView01;

    @Bind(R.id.ganguping_item02)
    GangUpItemView itemView02;

    @Bind(R.id.ganguping_item03)
    GangUpItemView itemView03;

    /**
     * Made visible only in state 2, where it opens the result upload screen.
     */
    @Bind(R.id.finish_btn)
    Button finishBtn;

    /**
     * Made visible only in state 1, where it cancels the whole team.
     */
    @Bind(R.id.cancle_btn)
    Button cancleBtn;

    /**
     * The last record returned by a successful fetch; it stays null until one arrives, and
     * getState reads it.
     */
    private KaiheiRecord firstRecordBean;

    /**
     * Sent as the "type" parameter of both the record request and the kick request. It is passed
     * in through the constructor and kept in the saved state for a fragment the system re-creates.
     */
    private int type;
    private String roomUid;

    public RadioGroupGangUpingFragment() {
    }

    /**
     * This constructor takes an argument, which is why the ValidFragment lint check is suppressed.
     * The value is kept in the field and saved with the fragment's state.
     */
    public RadioGroupGangUpingFragment(int type) {
        this.type = type;
    }

    /**
     * When the system re-creates the fragment it uses the no-argument constructor, which leaves
     * type at 0; the saved bundle is the only way the original value comes back.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putInt("type", type);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bind must run before initData, because the response handler writes to the bound fields.
        mRoot = inflater.inflate(R.layout.fragment_radio_group_gang_uping, container, false);
        ButterKnife.bind(this, mRoot);
        initData();
        return mRoot;
    }

    /**
     * type goes as a decimal string, e.g. type 2 is sent as "2", and room_uid is the logged-in
     * user's uid from TokenManager. A network failure or a null body shows a tip and a nonzero
     * errcode shows the server's msg; none of these three paths changes the views. Progress is
     * switched off in every path.
     */
    @Override
    protected void initData() {
        super.initData();
        Map<String,String> map=new HashMap<>();
        map.put("type",type+"");
        map.put("room_uid", TokenManager.getInstance().getUid());

        RestClient.getInstance().post(UrlConfig.KAIHEI_GAME_RECORD_URL,map, new HttpHeadResponse<KaiheiRecord>(KaiheiRecord.class) {
            @Override
            public void onFailure(Exception e) {
                showTopFloatView(true,R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int code, HttpHead<KaiheiRecord> basejson) {
                showProgress(false, "");
                if (null == basejson) {
                    showTopFloatView(true,R.string.err_tip_sys_exception, 2000);
                    return;
                }
                if (basejson.getErrcode() == 0) {
                    KaiheiRecord gameRecordBean = basejson.getData();
                    // Stored before drawing, so getState reflects the new record as soon as the
                    // response is handled.
                    firstRecordBean=gameRecordBean;
                    showView(gameRecordBean);
                } else {
                    showTopFloatView(true,basejson.getMsg(), 2000);
                }
            }
        });

    }

    /**
     * Returns 0, the same value as the no-data state, until a record has arrived, so a caller
     * cannot tell "not loaded yet" from "no data".
     */
    public int getState(){
        return null!=firstRecordBean?firstRecordBean.getState():0;
    }


    /**
     * Each known state sets noDataText, topLayout and the two buttons, then shows slots according
     * to list size. Only sizes 1, 2 and 3 touch any slot, and slot views are only ever set to
     * VISIBLE here, never hidden. An unknown state changes nothing.
     */
    public void showView(KaiheiRecord gameRecordBean) {
        //根据返回数据，显示不同的view
        switch (gameRecordBean.getState()) {
            case 0://无数据
                // INVISIBLE rather than GONE, so the hidden view still takes up its space in the
                // layout.
                topLayout.setVisibility(View.INVISIBLE);
                noDataText.setVisibility(View.VISIBLE);
                break;
            case 1://开黑中，显示默认
                noDataText.setVisibility(View.INVISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                // Example: a list of size 2 makes slots 1 and 2 visible with default heads and
                // leaves slot 3 as it was; the entries' contents are not read in this state.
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
                finishBtn.setVisibility(View.GONE);
                cancleBtn.setVisibility(View.VISIBLE);
                // setOnClickListener replaces any earlier listener, so redrawing on every refresh
                // does not stack cancel handlers.
                cancleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelThisGame();
                    }
                });
                break;
            case 2://开黑中，显示真实数据
                noDataText.setVisibility(View.INVISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                if (gameRecordBean.getList().size() == 1) {
                    itemView01.setVisibility(View.VISIBLE);
                    // isKaiheiBeanInvalid decides per entry: an entry that fails it gets the
                    // default head and no kick listener; a valid entry gets its data, the kick
                    // icon and a listener.
                    if(itemView01.isKaiheiBeanInvalid(gameRecordBean.getList().get(0))){//当前条目没有数据，使用默认图标
                        itemView01.showDefaultHead();

                    }else {//当前条目有数据
                        itemView01.showKickIv();
                        itemView01.setData(gameRecordBean.getList().get(0));
                        // The listener captures the 1-based slot and that entry's username at draw
                        // time, e.g. list index 1 becomes KickClickListener(2, name); kickPlayer
                        // later sends that slot as position.
                        itemView01.setKickIvClick(new KickClickListener(1,gameRecordBean.getList().get(0).getUsername()));
                    }
                } else if (gameRecordBean.getList().size() == 2) {
                    itemView01.setVisibility(View.VISIBLE);
                    itemView02.setVisibility(View.VISIBLE);
                    if(itemView01.isKaiheiBeanInvalid(gameRecordBean.getList().get(0))){//当前条目没有数据，使用默认图标
                        itemView01.showDefaultHead();
                    }else {//当前条目有数据
                        itemView01.setData(gameRecordBean.getList().get(0));
                        itemView01.showKickIv();
                        itemView01.setKickIvClick(new KickClickListener(1,gameRecordBean.getList().get(0).getUsername()));
                    }
                    if(itemView02.isKaiheiBeanInvalid(gameRecordBean.getList().get(1))){//当前条目没有数据，使用默认图标
                        itemView02.showDefaultHead();
                    }else {//当前条目有数据
                        itemView02.setData(gameRecordBean.getList().get(1));
                        itemView02.showKickIv();
                        itemView02.setKickIvClick(new KickClickListener(2,gameRecordBean.getList().get(1).getUsername()));
                    }
                } else if (gameRecordBean.getList().size() == 3) {
                    itemView01.setVisibility(View.VISIBLE);
                    itemView02.setVisibility(View.VISIBLE);
                    itemView03.setVisibility(View.VISIBLE);
                    if(itemView01.isKaiheiBeanInvalid(gameRecordBean.getList().get(0))){//当前条目没有数据，使用默认图标
                        itemView01.showDefaultHead();
                    }else {//当前条目有数据
                        itemView01.setData(gameRecordBean.getList().get(0));
                        itemView01.showKickIv();
                        itemView01.setKickIvClick(new KickClickListener(1,gameRecordBean.getList().get(0).getUsername()));
                    }
                    if(itemView02.isKaiheiBeanInvalid(gameRecordBean.getList().get(1))){//当前条目没有数据，使用默认图标
                        itemView02.showDefaultHead();
                    }else {//当前条目有数据
                        itemView02.setData(gameRecordBean.getList().get(1));
                        itemView02.showKickIv();
                        itemView02.setKickIvClick(new KickClickListener(2,gameRecordBean.getList().get(1).getUsername()));
                    }
                    if(itemView03.isKaiheiBeanInvalid(gameRecordBean.getList().get(2))){//当前条目没有数据，使用默认图标
                        itemView03.showDefaultHead();
                    }else {//当前条目有数据
                        itemView03.setData(gameRecordBean.getList().get(2));
                        itemView03.showKickIv();
                        itemView03.setKickIvClick(new KickClickListener(3,gameRecordBean.getList().get(2).getUsername()));
                    }
                }
                cancleBtn.setVisibility(View.GONE);
                finishBtn.setVisibility(View.VISIBLE);
                // Replaces any earlier finish listener; getActivity is read when the button is
                // clicked, not when it is drawn.
                finishBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToActivity.toUploadGameResultActivity(getActivity());
                    }
                });
                break;
            // Slots are filled the same way as in state 2, except that valid entries have their
            // kick icon hidden and get no listener, so no one can be kicked.
            case 3://全部显示真实数据，两个按钮都隐藏
                noDataText.setVisibility(View.INVISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                if (gameRecordBean.getList().size() == 1) {
                    itemView01.setVisibility(View.VISIBLE);
                    if(itemView01.isKaiheiBeanInvalid(gameRecordBean.getList().get(0))){//当前条目没有数据，使用默认图标
                        itemView01.showDefaultHead();
                    }else {//当前条目有数据
                        itemView01.setData(gameRecordBean.getList().get(0));
                        itemView01.hideKickIv();
                    }
                } else if (gameRecordBean.getList().size() == 2) {
                    itemView01.setVisibility(View.VISIBLE);
                    itemView02.setVisibility(View.VISIBLE);
                    if(itemView01.isKaiheiBeanInvalid(gameRecordBean.getList().get(0))){//当前条目没有数据，使用默认图标
                        itemView01.showDefaultHead();
                    }else {//当前条目有数据
                        itemView01.setData(gameRecordBean.getList().get(0));
                        itemView01.hideKickIv();
                    }
                    if(itemView02.isKaiheiBeanInvalid(gameRecordBean.getList().get(1))){//当前条目没有数据，使用默认图标
                        itemView02.showDefaultHead();
                    }else {//当前条目有数据
                        itemView02.setData(gameRecordBean.getList().get(1));
                        itemView02.hideKickIv();
                    }
                } else if (gameRecordBean.getList().size() == 3) {
                    itemView01.setVisibility(View.VISIBLE);
                    itemView02.setVisibility(View.VISIBLE);
                    itemView03.setVisibility(View.VISIBLE);
                    if(itemView01.isKaiheiBeanInvalid(gameRecordBean.getList().get(0))){//当前条目没有数据，使用默认图标
                        itemView01.showDefaultHead();
                    }else {//当前条目有数据
                        itemView01.setData(gameRecordBean.getList().get(0));
                        itemView01.hideKickIv();
                    }
                    if(itemView02.isKaiheiBeanInvalid(gameRecordBean.getList().get(1))){//当前条目没有数据，使用默认图标
                        itemView02.showDefaultHead();
                    }else {//当前条目有数据
                        itemView02.setData(gameRecordBean.getList().get(1));
                        itemView02.hideKickIv();
                    }
                    if(itemView03.isKaiheiBeanInvalid(gameRecordBean.getList().get(2))){//当前条目没有数据，使用默认图标
                        itemView03.showDefaultHead();
                    }else {//当前条目有数据
                        itemView03.setData(gameRecordBean.getList().get(2));
                        itemView03.hideKickIv();
                    }
                }
                // Both action buttons go and bottomLayout is shown; bottomTv keeps whatever text
                // it already had.
                cancleBtn.setVisibility(View.GONE);
                finishBtn.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            // Same as state 3, except that bottomTv's text is set before bottomLayout is shown.
            case 4://全部显示真实数据，两个按钮都隐藏
                noDataText.setVisibility(View.INVISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                if (gameRecordBean.getList().size() == 1) {
                    itemView01.setVisibility(View.VISIBLE);
                    if(itemView01.isKaiheiBeanInvalid(gameRecordBean.getList().get(0))){//当前条目没有数据，使用默认图标
                        itemView01.showDefaultHead();
                    }else {//当前条目有数据
                        itemView01.setData(gameRecordBean.getList().get(0));
                        itemView01.hideKickIv();
                    }
                } else if (gameRecordBean.getList().size() == 2) {
                    itemView01.setVisibility(View.VISIBLE);
                    itemView02.setVisibility(View.VISIBLE);
                    if(itemView01.isKaiheiBeanInvalid(gameRecordBean.getList().get(0))){//当前条目没有数据，使用默认图标
                        itemView01.showDefaultHead();
                    }else {//当前条目有数据
                        itemView01.setData(gameRecordBean.getList().get(0));
                        itemView01.hideKickIv();
                    }
                    if(itemView02.isKaiheiBeanInvalid(gameRecordBean.getList().get(1))){//当前条目没有数据，使用默认图标
                        itemView02.showDefaultHead();
                    }else {//当前条目有数据
                        itemView02.setData(gameRecordBean.getList().get(1));
                        itemView02.hideKickIv();
                    }
                } else if (gameRecordBean.getList().size() == 3) {
                    itemView01.setVisibility(View.VISIBLE);
                    itemView02.setVisibility(View.VISIBLE);
                    itemView03.setVisibility(View.VISIBLE);
                    if(itemView01.isKaiheiBeanInvalid(gameRecordBean.getList().get(0))){//当前条目没有数据，使用默认图标
                        itemView01.showDefaultHead();
                    }else {//当前条目有数据
                        itemView01.setData(gameRecordBean.getList().get(0));
                        itemView01.hideKickIv();
                    }
                    if(itemView02.isKaiheiBeanInvalid(gameRecordBean.getList().get(1))){//当前条目没有数据，使用默认图标
                        itemView02.showDefaultHead();
                    }else {//当前条目有数据
                        itemView02.setData(gameRecordBean.getList().get(1));
                        itemView02.hideKickIv();
                    }
                    if(itemView03.isKaiheiBeanInvalid(gameRecordBean.getList().get(2))){//当前条目没有数据，使用默认图标
                        itemView03.showDefaultHead();
                    }else {//当前条目有数据
                        itemView03.setData(gameRecordBean.getList().get(2));
                        itemView03.hideKickIv();
                    }
                }
                // A literal string, not a resource; this is the only place bottomTv is written.
                bottomTv.setText("本局已取消");
                cancleBtn.setVisibility(View.GONE);
                finishBtn.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            // Any other state leaves the screen as the last draw left it.
            default:
                break;
        }
    }

    //取消开黑，解散队伍
    public void cancelThisGame() {
        // Posts with a null parameter map, so no type or uid goes with this request, unlike
        // initData. When errcode is 0, initData fetches the record again and showView redraws from
        // the new state; errors only show a tip and leave the screen unchanged.
        RestClient.getInstance().post(UrlConfig.CANCLE_GAME,null,new HttpHeadResponse<HttpHead>(HttpHead.class) {
            @Override
            public void onFailure(Exception e) {
                showTopFloatView(true,R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int code, HttpHead<HttpHead> basejson) {
                showProgress(false, "");
                if (null == basejson) {
                    showTopFloatView(true,R.string.err_tip_sys_exception, 2000);
                    return;
                }
                if(basejson.getErrcode()==0){
                    initData();
                }else{
                    showTopFloatView(true,basejson.getMsg(), 2000);
                }

            }
        });
    }

    //踢人
    private void kickPlayer(int position,String otherName){
        // Read while the screen is shown: the reply may come after the user has left it.
        String kickText=getResources().getString(R.string.kick_user_text);
        // position is the 1-based slot taken from KickClickListener, e.g. slot 3 is sent as "3",
        // together with the same type used for the record fetch.
        Map<String,String> map=new HashMap<>();
        map.put("type",type+"");
        map.put("position",position+"");
        RestClient.getInstance().post(UrlConfig.KAIHEI_KICK_GAME,map,new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception e) {
                showTopFloatView(true,R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int code, HttpHead<String> basejson) {
                showProgress(false, "");
                if (null == basejson) {
                    showTopFloatView(true,R.string.err_tip_sys_exception, 2000);
                    return;
                }
                /*  踢人后需要通过大厅消息，通知用户被踢人的消息*/
                if (basejson.getErrcode() == 0) {
                    // Announces the kick in the room chat as "请" + the name + kickText, sent as
                    // the current user. The message goes out only after the server accepts the
                    // kick; refreshData then fetches the record again so the slot reflects the
                    // change.
                    RoomCore.getInstance().sendMsg(ImJsonTools.genRoomSay("请"+otherName+kickText,0,TokenManager.getInstance().getUid()));
                    refreshData();
                } else {
                    showTopFloatView(true,basejson.getMsg(), 2000);
                }

            }
        });
    }

    /**
     * Adds nothing to the base; the views are bound in onCreateView instead.
     */
    @Override
    protected void initView() {
        super.initView();
    }


    /**
     * Runs the base refresh first and then fetches again; the kick path comes through here, while
     * the cancel path calls initData directly.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        initData();
    }

    /**
     * Refetches on pause as well as on resume, so leaving the screen and coming back sends two
     * record requests.
     */
    @Override
    public void onPause() {
        super.onPause();
        refreshData();
    }

    /**
     * Each return to the screen redraws from a fresh server record.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A non-static inner class so onClick can call the fragment's kickPlayer. Each state-2 draw
     * creates a new instance for every valid slot, holding that slot's number and the name used in
     * the chat message.
     */
    class KickClickListener implements View.OnClickListener {
        int position;
        String otherName;
        public KickClickListener(int position,String otherName) {
            this.position=position;
            this.otherName=otherName;
        }

        @Override
        public void onClick(View v) {
            kickPlayer(position,otherName);
        }
    }
}
