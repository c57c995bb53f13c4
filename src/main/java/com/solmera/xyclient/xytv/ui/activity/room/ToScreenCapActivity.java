/*
 * Prepares a screen-capture live broadcast. The anchor passed in the intent fills the form, a game
 * list fetched from the server lets the user pick a game, and title, notice, video quality, share
 * target and cover are chosen on screen. A cover change runs camera or gallery, then crop, then
 * signed upload, then saving the cover URL, which sets isUpSuccess. Starting runs
 * onClickStartLive, then checkPermission, then checkAnthorInfo and getScreencapInfo, all guarded
 * by isGettingInfo. On success the merged anchor either goes straight to the capture room, or a
 * share is launched first and the room opens when a UserShareEvent arrives. mAnchor, lastSelected
 * and the flags are the state these steps share.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.callback.RecyclerItemClickListener;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.UserShareEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.GameListItem;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.adapter.HomeGameLandListAdapter;
import com.solmera.xyclient.xytv.ui.bean.MenuItem;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.CropPicUtils;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.PicSelectUtils;
import com.solmera.xyclient.xytv.utils.SPUtils;
import com.solmera.xyclient.xytv.utils.ShareUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToScreenCapActivity extends BaseFragmentActivity implements RecyclerItemClickListener<GameListItem>, RadioGroup.OnCheckedChangeListener, CustomActionSheet.MenuItemClickListener {
    @Bind(R.id.id_toscreencap_game_land_list)
    RecyclerView mGameListView;
    @Bind(R.id.id_toscreencap_title)
    EditText mTitle;
    @Bind(R.id.id_toscreencap_notice)
    EditText noticEdit;
    @Bind(R.id.id_toscreencap_def)
    RadioGroup mRadDef;
    @Bind(R.id.id_toscreencap_share_wechatmoments)
    Button vBtnWechatmoments;
    @Bind(R.id.id_toscreencap_share_qq)
    Button vBtnqq;
    @Bind(R.id.id_toscreencap_share_sina)
    Button vBtnSina;
    @Bind(R.id.id_toscreencap_share_wechat)
    Button vBtnWechat;
    @Bind(R.id.id_toscreencap_start_btn)
    Button vBtnStart;
    @Bind(R.id.cover_image)
    SimpleDraweeView coverImage;
    /**
     * Index into gameList of the highlighted game. It also supplies gameid for the start request
     * and the tag name merged into mAnchor on success.
     */
    private int lastSelected = 0;
    /**
     * Once true, later game-list responses keep lastSelected instead of rescanning the server's
     * selected flags.
     */
    private boolean hasSelected = false;
    private HomeGameLandListAdapter gameLandListAdapter;
    private List<GameListItem> gameList = new ArrayList<GameListItem>();
    private Anchor mAnchor;
    /**
     * Guard against overlapping start attempts. It is set in onClickStartLive and cleared when an
     * attempt ends: dialog cancel, failed settings launch, permission still missing, no cover, or
     * either callback of the start request. While it stays true the start button does nothing.
     */
    private boolean isGettingInfo = false;
    /**
     * Camera output URI from toCamera. It is kept across recreation through the saved instance
     * state so result case 2 can crop it.
     */
    private Uri cameraPicUri;
    private Uri clipUri;
    /**
     * Set only by saveRecordCover. It lets a start proceed when mAnchor itself has no cover.
     */
    private boolean isUpSuccess = false;
    /**
     * Local file produced from the cropped image. It is uploaded, and deleted after a successful
     * upload.
     */
    private File upFile;
    /**
     * Ensures the share step runs at most once. A later successful start goes straight to the
     * room.
     */
    private boolean isShareed = false;
    /**
     * -1 until initData applies the stored choice. 3 means no share target; 0, 1, 2 and 4 are the
     * share buttons.
     */
    private int shareSelIndex = -1;

    /**
     * Builds mAnchor from the intent's JSON parameter. It falls back to an empty Anchor so
     * initView, initData and the start flow can use mAnchor without null checks.
     */
    @Override
    protected void parseIntent() {
        super.parseIntent();
        String JsonString = getIntentJsonParam();
        if (JsonString != null) {
            mAnchor = JSON.parseObject(JsonString, Anchor.class);
        }

        if (null == mAnchor)
            mAnchor = new Anchor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_toscreencap);

        // Must run before initView, which reads the bound views.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowTitle(R.string.prepare_record_start);

        if (!StringUtils.isEmpty(mAnchor.getTitle()))
            mTitle.setText(mAnchor.getTitle());

        if (mAnchor.getNotice() != null && mAnchor.getNotice().size() > 0) {
            String noticeText = "";

            List<String> nList = mAnchor.getNotice();

            if (null == nList || nList.size() == 0)
                return;

            // Notice lines are joined with no separator, so ["Hi","there"] shows as "Hithere".
            for (int i = 0; i < nList.size(); i++)
                noticeText += nList.get(i);

            noticEdit.setText(noticeText);
        }

        // The cover view shows the anchor's existing cover when it has one.
        ImageLoader.loadImg(coverImage, mAnchor.getCover());

        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGameListView.setLayoutManager(lm);

        gameLandListAdapter = new HomeGameLandListAdapter();
        // Row taps come back to onItemClickListener, which moves the single selection.
        gameLandListAdapter.setRecyclerItemClickListener(this);
        mGameListView.setAdapter(gameLandListAdapter);

        // Radio changes reach onCheckedChanged, which sets the anchor's video quality.
        mRadDef.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // 清晰度默认使用标清
        mAnchor.setVideo_quality(1);

        // 加载默认分享按钮选中
        int shareSelIndex = SPUtils.get(ToScreenCapActivity.this, SPUtils.getAccountKey("prepare_share"), 0);
        selectShareBtn(shareSelIndex);

        // 获取网络数据
        getData(0);
    }

    // sharType, 0为朋友圈， 1为QQ ， 2为微信， 3为全部取消， 4为新浪微博
    private void selectShareBtn(int selIndex) {
        if (shareSelIndex == selIndex)
            shareSelIndex = 3;
        else
            shareSelIndex = selIndex;

        // Saved under an account-scoped key so the next opening restores the same choice in
        // initData.
        SPUtils.put(ToScreenCapActivity.this, SPUtils.getAccountKey("prepare_share"), shareSelIndex);

        if (shareSelIndex == 0) {
            vBtnWechatmoments.setBackgroundResource(R.drawable.icon_prepare_wechatmoments_normal);
            vBtnqq.setBackgroundResource(R.drawable.icon_prepare_qq_checked);
            vBtnWechat.setBackgroundResource(R.drawable.icon_prepare_wechat_checked);
            vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_checked);
        } else if (shareSelIndex == 1) {
            vBtnqq.setBackgroundResource(R.drawable.icon_prepare_qq_normal);
            vBtnWechatmoments.setBackgroundResource(R.drawable.icon_prepare_wechatmoments_checked);
            vBtnWechat.setBackgroundResource(R.drawable.icon_prepare_wechat_checked);
            vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_checked);
        } else if (shareSelIndex == 2) {
            vBtnWechat.setBackgroundResource(R.drawable.icon_prepare_wechat_normal);
            vBtnqq.setBackgroundResource(R.drawable.icon_prepare_qq_checked);
            vBtnWechatmoments.setBackgroundResource(R.drawable.icon_prepare_wechatmoments_checked);
            vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_checked);
        } else if (shareSelIndex == 4) {
            vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_normal);
            vBtnWechat.setBackgroundResource(R.drawable.icon_prepare_wechat_checked);
            vBtnqq.setBackgroundResource(R.drawable.icon_prepare_qq_checked);
            vBtnWechatmoments.setBackgroundResource(R.drawable.icon_prepare_wechatmoments_checked);
        } else {
            vBtnWechat.setBackgroundResource(R.drawable.icon_prepare_wechat_checked);
            vBtnqq.setBackgroundResource(R.drawable.icon_prepare_qq_checked);
            vBtnWechatmoments.setBackgroundResource(R.drawable.icon_prepare_wechatmoments_checked);
            vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_checked);
        }
    }

    @Override
    public void onItemClickListener(View view, int position, GameListItem obj) {
        // Tapping the already selected row does nothing. Otherwise the old row's flag is cleared
        // and the new one set, and only those two rows are redrawn.
        if (lastSelected != position && lastSelected <= gameList.size() && position <= gameList.size()) {
            Log.i(TAG, "postion = " + position + " ,lastSelected = " + lastSelected);
            gameList.get(lastSelected).setGame_selected("0");
            gameLandListAdapter.notifyItemChanged(lastSelected);

            gameList.get(position).setGame_selected("1");
            gameLandListAdapter.notifyItemChanged(position);

            lastSelected = position;
        }
    }

    @Override
    public void onClickRight() {
        super.onClickRight();

        // The top bar's right text opens a web page whose title comes from a string resource.
        WebIntentModel intent = new WebIntentModel(getText(R.string.liv_selector_game_title).toString(), UrlConfig.LIVE_SELECTOR_GAME,
                "", "", "", 0, 0, 0);

        ToActivity.toWebActivity(this, intent);
    }

    /**
     * Called when the checked radio button has changed. When the selection is
     * cleared, checkedId is {@link View#NO_ID}.
     *
     * @param group     the group in which the checked radio button has changed
     * @param checkedId the unique identifier of the newly checked radio button
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // SD, HD and VHD radio ids map to quality 1, 2 and 3. Any other id, including NO_ID,
        // leaves the quality as it was.
        switch (checkedId) {
            case R.id.id_toscreencap_sd:
                mAnchor.setVideo_quality(1);
                break;

            case R.id.id_toscreencap_hd:
                mAnchor.setVideo_quality(2);
                break;

            case R.id.id_toscreencap_vhd:
                mAnchor.setVideo_quality(3);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.id_toscreencap_start_btn)
    public void onClickStartLive() {
        // Hides the keyboard first so the progress or tip is not covered by it.
        hideSoftInputWindows();

        if (ClientNetStatus.INSTANCE.isNetAvailable()) {
            // A second tap while a start is in flight is ignored. With no network the flag is left
            // untouched, so the user can simply retry.
            if (!isGettingInfo) {
                isGettingInfo = true;
                checkPermission();
            }
        } else {
            showTopFloatView(true, R.string.net_no_enable, 2000);
        }
    }

    /**
     * 权限检查
     */
    private void checkPermission() {

        // 检查悬浮窗口权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M onward, drawing over other apps needs user consent. Without it, a
            // dialog offers the system settings page.
            if (!Settings.canDrawOverlays(this)) {
                AppComPopDialog.Builder builder = new AppComPopDialog.Builder(this);
                builder.setMessage(String.format(getText(R.string.check_singlepermission_tip).toString(), getText(R.string.alert_window_permission).toString()));
                builder.setPositiveButton(getText(R.string.check_permissions_to).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            // Request code 100 brings the result back to onActivityResult. That
                            // code re-checks the permission and resumes the start after a delay.
                            startActivityForResult(intent, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the settings screen cannot be opened, the attempt ends here so
                            // the start button works again.
                            isGettingInfo = false;
                        } finally {
                            dialog.dismiss();
                        }
                    }
                });

                builder.setNegativeButton(getText(R.string.tip_cancel).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isGettingInfo = false;
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            } else {
                int proMsgId = R.string.prepare_record_start_doing;
                // A start needs a cover, either already on mAnchor or just uploaded (isUpSuccess).
                // With neither, the attempt ends with a tip and no request is sent.
                if (!StringUtils.isEmpty(mAnchor.getCover())) {
                    showProgress(true, proMsgId);
                    Map<String, String> tmp = checkAnthorInfo();
                    getScreencapInfo(tmp);
                } else {
                    if (isUpSuccess) {
                        showProgress(true, proMsgId);
                        Map<String, String> tmp = checkAnthorInfo();
                        getScreencapInfo(tmp);
                    } else {
                        isGettingInfo = false;
                        showProgress(false, "");
                        showTopFloatView(true, R.string.prepare_record_start_cover_tip, 2000);
                    }
                }
            }
        } else {
            // Before Android M no overlay check is made; the same cover rule applies.
            int proMsgId = R.string.prepare_record_start_doing;
            if (!StringUtils.isEmpty(mAnchor.getCover())) {
                showProgress(true, proMsgId);
                Map<String, String> tmp = checkAnthorInfo();
                getScreencapInfo(tmp);
            } else {
                if (isUpSuccess) {
                    showProgress(true, proMsgId);
                    Map<String, String> tmp = checkAnthorInfo();
                    getScreencapInfo(tmp);
                } else {
                    isGettingInfo = false;
                    showProgress(false, "");
                    showTopFloatView(true, R.string.prepare_record_start_cover_tip, 2000);
                }
            }
        }
    }

    @OnClick(R.id.id_toscreencap_protocol)
    public void onClickProtocol() {
        WebIntentModel intent = new WebIntentModel(getText(R.string.reg_protocol).toString(), UrlConfig.REGISTER_PROTOCOL, "", "", "", 0, 0, 0);
        ToActivity.toWebActivity(this, intent);
    }

    /**
     * 获取主播相关数据
     */
    private Map<String, String> checkAnthorInfo() {
        // When the local user info is invalid, an empty map is returned and the start request is
        // still posted with no parameters.
        Map<String, String> params = new HashMap<String, String>();

        if (!LocalUserInfo.isUserInfoValid())
            return params;

        String title = "";
        String notice = "";
        if (null != mTitle)
            title = mTitle.getText().toString();

        if (null != noticEdit)
            notice = noticEdit.getText().toString();

        // gameid is added only when lastSelected indexes the list. With an empty list the request
        // carries only title and notice.
        if (gameList != null && lastSelected < gameList.size())
            params.put("gameid", gameList.get(lastSelected).getGame_id());
        params.put("title", title);
        params.put("notice", notice);

        return params;
    }

    /**
     * 获取直播间信息
     */
    private void getScreencapInfo(Map<String, String> map) {
        // Posts the start request with the form values. Both callbacks first clear isGettingInfo
        // and the progress, so a retry is possible whatever the outcome.
        RestClient.getInstance().post(UrlConfig.SCREENCAP_LIVESTART, map,
                new HttpHeadResponse<Anchor>(Anchor.class) {

                    @Override
                    public void onFailure(Exception exception) {
                        LogPrint.e(TAG, "getRecordInfo onFailure:" + exception);
                        isGettingInfo = false;
                        showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                        showProgress(false, "");
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<Anchor> basejson) {
                        isGettingInfo = false;
                        showProgress(false, "");

                        try {
                            if (basejson.getErrcode() == 0) {
                                Anchor mReocrdAnchorInfo = basejson.getData();

                                if (mReocrdAnchorInfo != null) {
                                    // Server values are merged into mAnchor. Nickname comes from
                                    // the local user and tag name from the selected game; title
                                    // keeps its prior value, and the cover is the server's once it
                                    // answers one.
                                    mAnchor.setNickname(LocalUserInfo.getUserInfo().getNickname());
                                    mAnchor.setOnline_nums(mReocrdAnchorInfo.getOnline_nums());
                                    mAnchor.setLiveurl(mReocrdAnchorInfo.getLiveurl());
                                    mAnchor.setNotice(mReocrdAnchorInfo.getNotice());
                                    mAnchor.setTagname(gameList.get(lastSelected).getGame_name());
                                    mAnchor.setKaihei(mReocrdAnchorInfo.getKaihei());
                                    if (!StringUtils.isEmpty(mReocrdAnchorInfo.getCover()))
                                        mAnchor.setCover(mReocrdAnchorInfo.getCover());
                                }

                                // When a share target is chosen (not 3 or -1) and none was
                                // launched yet, the share opens and the room waits for
                                // UserShareEvent. Otherwise the room opens now and this screen
                                // closes.
                                if (!isShareed && shareSelIndex != 3 && shareSelIndex != -1) {
                                    isShareed = true;
                                    startShare();
                                } else {
                                    ToActivity.toScreencapRoomActivity(ToScreenCapActivity.this, mAnchor);
                                    finish();
                                }
                            } else {
                                // A non-zero errcode shows the server's message and keeps the user
                                // on this screen.
                                showTopFloatView(true, basejson.getMsg(), 2000);
                            }
                        } catch (Exception e) {
                            showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                        }
                    }
                });
    }

    /**
     * 分享开始直播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserShareEvent event) {
        if (event != null) {
            if (mAnchor != null) {
                ToActivity.toScreencapRoomActivity(ToScreenCapActivity.this, mAnchor);
                finish();
            }
        }
    }

    @OnClick({R.id.id_toscreencap_share_qq, R.id.id_toscreencap_share_sina, R.id.id_toscreencap_share_wechat, R.id.id_toscreencap_share_wechatmoments})
    public void clickShareBtn(View view) {
        // Maps each share button id to its index: qq 1, sina 4, wechat 2, wechatmoments 0.
        // selectShareBtn then toggles it.
        switch (view.getId()) {
            case R.id.id_toscreencap_share_qq:
                selectShareBtn(1);
                break;

            case R.id.id_toscreencap_share_sina:
                selectShareBtn(4);
                break;

            case R.id.id_toscreencap_share_wechat:
                selectShareBtn(2);
                break;

            case R.id.id_toscreencap_share_wechatmoments:
                selectShareBtn(0);
                break;

            default:
                break;
        }
    }

    private void startShare() {
        // The share image is the cover, falling back to the anchor's head image when the cover is
        // empty.
        ShareItem shareItem = new ShareItem(mAnchor.getUid(),
                StringUtils.isEmpty(mAnchor.getCover()) ? mAnchor.getHead() : mAnchor.getCover(),
                mAnchor.getLiveshareurl(), mAnchor.getSharetitle(), mAnchor.getSharedes());

        // Each index passes the share platform key matching its button. 3 and other values launch
        // nothing.
        switch (shareSelIndex) {
            case 0:
                ShareUtils.getInstance().showShareByPlatform(this, shareItem, "WechatMoments", false);
                break;

            case 1:
                ShareUtils.getInstance().showShareByPlatform(this, shareItem, "QQ", false);
                break;

            case 2:
                ShareUtils.getInstance().showShareByPlatform(this, shareItem, "Wechat", false);
                break;

            case 4:
                ShareUtils.getInstance().showShareByPlatform(this, shareItem, "SinaWeibo", false);
                break;

            default:
                break;
        }
    }

    private void hideSoftInputWindows() {
        InputUtils.hideSoftInputWindow(ToScreenCapActivity.this, mTitle);
        InputUtils.hideSoftInputWindow(ToScreenCapActivity.this, noticEdit);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();

        // The base class may not have a top bar, in which case there is nothing to configure.
        if (null == mComTopBar)
            return;

        mComTopBar.setRightText(getResources().getString(R.string.prepare_record_method_other));

        // Shows the right-side text that onClickRight answers to.
        mComTopBar.showRightView(true, true, false);
    }

    @Override
    protected void getData(int page) {
        super.getData(page);
        getGameList(UrlConfig.SCREENCAP_GAME_LIST);
    }

    private void getGameList(String url) {

        RestClient.getInstance().post(url, null, new HttpHeadResponse<GameListItem>(1, GameListItem.class) {

            @Override
            public void onFailure(Exception exception) {

                // Uses -1001 when the network is unavailable and -1000 for any other failure. In
                // both cases the start button is re-enabled.
                if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
                    Error(-1001, null);
                } else {
                    Log.i(TAG, "getGameList  onFailure");
                    Error(-1000, null);
                }

                if (vBtnStart != null)
                    vBtnStart.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<GameListItem> response) {
                Log.i(TAG, "responseString = " + response);
                updateData(response);

                if (vBtnStart != null)
                    vBtnStart.setEnabled(true);
            }
        });
    }

    protected void updateData(HttpHead<GameListItem> basejson) {
        // The base result is used only when basejson is null. Otherwise the response's own errcode
        // decides between updateView and Error.
        int errCode = super.updateData(basejson);

        String errMsg = null;

        if (basejson != null) {
            errCode = basejson.getErrcode();

            if (errCode == 0) {
                gameList = basejson.getDataList();

                if (gameList != null && gameList.size() > 0) {
                    // On the first list, the scan keeps the last item flagged as selected. Flags
                    // at 1 and 3 give lastSelected 3.
                    if (!hasSelected) {
                        for (int i = 0; i < gameList.size(); i++) {
                            if (gameList.get(i).isSelected()) {
                                lastSelected = i;
                                hasSelected = true;
                            }
                        }
                    }

                    // With no flagged item the first game is chosen. From then on later lists keep
                    // lastSelected.
                    if (!hasSelected) {
                        lastSelected = 0;
                        hasSelected = true;
                    }

                    // Marks the chosen row so the adapter draws it selected.
                    gameList.get(lastSelected).setGame_selected("1");
                    gameLandListAdapter.setDataList(gameList);
                } else {
                    // An empty or null list hides the game list view; the empty data is still
                    // handed to the adapter.
                    showView(mGameListView, false);
                    gameLandListAdapter.setDataList(gameList);
                }

            } else {
                errMsg = basejson.getMsg();
            }
        }

        if (errCode == 0) {
            updateView();
        } else {
            Error(errCode, errMsg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not read. Each case decides by whether the returned data or stored URI is
        // usable. Codes 1, 2 and 3 come from toPhotos, toCamera and clipPhotoCover, and 100 from
        // the overlay settings screen.
        switch (requestCode) {
            case 1:
                if (data != null && data.getData() != null) {
                    // A fresh clip URI is created for each crop. The crop result returns as
                    // request 3.
                    setClipUri(PicSelectUtils.createClipUri());
                    CropPicUtils.clipPhotoCover(this, CropPicUtils.newPhotoUri(this, data.getData()), getClipUri(),
                            3);
                }
                break;
            case 2:
                if (PicSelectUtils.isUriValid(getCameraPicUri())) {
                    setClipUri(PicSelectUtils.createClipUri());
                    CropPicUtils.clipPhotoCover(this, getCameraPicUri(), getClipUri(), 3);
                }
                break;
            case 3:
                if (PicSelectUtils.isUriValid(getClipUri())) {
                    // After a valid crop, the camera's own file is deleted before the cropped
                    // image is uploaded.
                    if (PicSelectUtils.isUriValid(getCameraPicUri()))
                        FileUtils.delFile(getCameraPicUri().getPath());

                    startUpPic();
                }
                break;
            case 100:
                // 检查悬浮窗口权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Still without permission, the attempt ends and isGettingInfo is cleared so
                    // the user can try again.
                    if (!Settings.canDrawOverlays(this)) {
                        isGettingInfo = false;
                        Toast.makeText(this, getText(R.string.permission_float_fail), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getText(R.string.permission_success), Toast.LENGTH_SHORT).show();

                        // 延时一下再开启直播
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int proMsgId = R.string.prepare_record_start_doing;
                                if (!StringUtils.isEmpty(mAnchor.getCover())) {
                                    showProgress(true, proMsgId);
                                    Map<String, String> tmp = checkAnthorInfo();
                                    getScreencapInfo(tmp);
                                } else {
                                    if (isUpSuccess) {
                                        showProgress(true, proMsgId);
                                        Map<String, String> tmp = checkAnthorInfo();
                                        getScreencapInfo(tmp);
                                    } else {
                                        isGettingInfo = false;
                                        showProgress(false, "");
                                        showTopFloatView(true, R.string.prepare_record_start_cover_tip, 2000);
                                    }
                                }
                            }
                        }, 1500L);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startUpPic() {
        // Shows the cropped image in the cover view and keeps the resulting file in upFile.
        // mAnchor's cover is not changed; a successful save sets isUpSuccess instead.
        upFile = PicSelectUtils.setPicToView(coverImage, clipUri);
        Log.i(TAG, "setPicToView ==" + clipUri.toString());
        getUPLoadSignInfo();
    }

    @OnClick(R.id.cover_image)
    public void onCoverClick() {
        // The theme is set before the sheet is built so the sheet uses that style.
        setTheme(R.style.ActionSheetStyleiOS7);
        CustomActionSheet menuView = new CustomActionSheet(this);
        menuView.setCancelButtonTitle(getText(R.string.tip_cancel).toString());
        List<MenuItem> itemList = new ArrayList<MenuItem>();
        // Menu types 11 and 12 are the values onItemClick switches on.
        itemList.add(new MenuItem(getText(R.string.editinfo_from_camera).toString(),
                11));

        itemList.add(new MenuItem(getText(R.string.editinfo_from_photo).toString(),
                12));

        menuView.addItems(itemList);
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    @Override
    public void onItemClick(int type) {
        if (mAnchor != null) {
            switch (type) {
                case 11:
                    // The camera is launched only when external storage is mounted. The returned
                    // URI is stored for result case 2.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        setCameraPicUri(PicSelectUtils.toCamera(this, 2));
                        Log.i(TAG, "onOtherButtonClick cameraPicUri:" + getCameraPicUri());
                    } else {
                        int proMsgId = R.string.storage_unusual;
                        showTopFloatView(true, proMsgId, 2000);
                    }
                    break;
                case 12:
                    // Gallery selection returns through request code 1.
                    PicSelectUtils.toPhotos(this, 1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // After recreation the camera URI is restored so that onActivityResult case 2 can launch
        // the crop.
        String camUri = savedInstanceState.getString("CAMERA_PIC_URI");
        // onSaveInstanceState writes "null" for a missing URI, so that text is turned back into
        // null.
        setCameraPicUri(camUri == null || "null".equals(camUri) ? null : Uri.parse(camUri));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (this != null) {
            // String.valueOf writes the text "null" when no camera URI is set.
            outState.putString("CAMERA_PIC_URI", String.valueOf(getCameraPicUri()));
        }
    }

    /* 获取上传图片鉴权签名信息 */
    private void getUPLoadSignInfo() {
        Map<String, String> tmp = new HashMap<String, String>();

        // The server signs the upload for this file name.
        tmp.put("filename", upFile.getName());

        RestClient.getInstance().post(UrlConfig.LIVE_GET_UPLOAD_SIGNINFO,
                tmp, new HttpHeadResponse<PicSignItem>(PicSignItem.class) {

                    @Override
                    public void onFailure(Exception exception) {
                        showProgress(false, "");
                        showTopFloatView(true, R.string.upload_fail, 2000);
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<PicSignItem> basejson) {
                        if (basejson == null) {
                            showProgress(false, "");
                            showTopFloatView(true, R.string.upload_fail, 2000);
                        } else {
                            if (basejson.getErrcode() == 0) {
                                // With errcode 0 but no data, no further step is taken.
                                if (basejson.getData() != null) {

                                    PicSignItem picSignItem = basejson.getData();
                                    Log.i(TAG, "picSignItem:" + picSignItem.getUrl());
                                    upLoadPic(picSignItem);
                                }
                            } else {
                                showProgress(false, "");
                                showTopFloatView(true, basejson.getMsg(), 2000);
                            }
                        }
                    }
                });
    }

    /* 上传封面图片 */
    private void upLoadPic(final PicSignItem picSignItem) {
        UpProgressListener progressListener = new UpProgressListener() {
            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {
            }
        };

        UpCompleteListener completeListener = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {

                // On a successful transfer the result JSON must also report code 200 before the
                // returned URL is saved as the cover.
                if (isSuccess) {
                    PicItem pItem = JSON.parseObject(result, PicItem.class);
                    if (pItem.getCode() == 200) {
                        saveRecordCover(pItem.getUrl());
                    } else {
                        showProgress(false, "");
                        showTopFloatView(true, R.string.upload_fail, 2000);
                    }

                    // The local file is deleted once the transfer succeeds, whatever code the JSON
                    // reports. A failed transfer keeps it.
                    if (upFile != null)
                        FileUtils.delFile(upFile.getAbsolutePath());
                } else {
                    showProgress(false, "");
                    showTopFloatView(true, R.string.upload_fail, 2000);
                }
            }
        };

        // The form upload sends the file with the bucket, policy and signature from the signing
        // step. It starts only when both the sign data and the file exist.
        if (picSignItem != null && upFile != null)
            UploadManager.getInstance().formUpload(upFile, picSignItem.getBucket(),
                    picSignItem.getPolicy(), picSignItem.getSignature(),
                    completeListener, progressListener);
    }

    private void saveRecordCover(String url) {
        Map<String, String> tmp = new HashMap<String, String>();
        // Saves the uploaded URL on the server. Only this save sets isUpSuccess, which the start
        // flow checks when mAnchor has no cover.
        tmp.put("cover", url);
        tmp.put("livecontent", "3");

        RestClient.getInstance().post(UrlConfig.LIVE_SAVE_COVER,
                tmp, new HttpHeadResponse<String>(String.class) {

                    @Override
                    public void onFailure(Exception exception) {
                        LogPrint.e(TAG, "saveRecordCover onFailure:" + exception);
                        isUpSuccess = false;
                        showTopFloatView(true, R.string.upload_fail, 2000);
                        showProgress(false, "");
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<String> basejson) {
                        try {
                            LogPrint.i(TAG, "saveRecordCover 0 onSuccess:" + basejson);

                            // Any non-zero errcode, or any exception while reading the response,
                            // leaves isUpSuccess false and shows a tip.
                            if (basejson.getErrcode() != 0) {
                                isUpSuccess = false;
                                showProgress(false, "");
                                LogPrint.i(TAG, "saveRecordCover xxx onSuccess:"
                                        + basejson.getMsg());
                                showTopFloatView(true, basejson.getMsg(), 2000);
                            } else {
                                isUpSuccess = true;
                            }
                        } catch (Exception e) {
                            isUpSuccess = false;
                            showProgress(false, "");
                            showTopFloatView(true, R.string.upload_fail, 2000);
                        }
                    }
                });
    }

    public Uri getCameraPicUri() {
        return cameraPicUri;
    }

    public void setCameraPicUri(Uri cameraPicUri) {
        this.cameraPicUri = cameraPicUri;
    }

    public Uri getClipUri() {
        return clipUri;
    }

    public void setClipUri(Uri clipUri) {
        this.clipUri = clipUri;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the generated binder after the base teardown.
        ButterKnife.unbind(this);
    }
}
