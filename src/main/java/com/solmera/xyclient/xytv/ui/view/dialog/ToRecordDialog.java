/*
 * A dialog shown over `RecordRoomActivity` that collects what a live recording needs before it
 * starts: a cover, a title, an optional location, beauty and camera toggles, and a share platform.
 * The constructor inflates the layout, restores the saved share choice and starts Tencent location
 * updates; `onCreate` binds click handlers and registers with EventBus, and `onStop` undoes both.
 * Tapping start posts title, location and coordinates to the record-info endpoint. If a platform
 * is chosen, the first success opens sharing and a later `UserShareEvent` finishes the hand-off;
 * otherwise the returned anchor goes straight to the activity and the dialog closes. A new cover
 * travels `startUpPic` → sign request → UpYun form upload → save-cover request, which sets
 * `isUpSuccess`.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.RefreshEvent;
import com.solmera.xyclient.xytv.core.event.UserShareEvent;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.activity.room.RecordRoomActivity;
import com.solmera.xyclient.xytv.ui.bean.MenuItem;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;
import com.solmera.xyclient.xytv.ui.view.common.BaseProgressBar;
import com.solmera.xyclient.xytv.ui.view.common.ComTopFloatView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.PicSelectUtils;
import com.solmera.xyclient.xytv.utils.SPUtils;
import com.solmera.xyclient.xytv.utils.ShareUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.XYAnimationUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToRecordDialog extends Dialog implements
        TencentLocationListener, CustomActionSheet.MenuItemClickListener {
    protected String TAG = "ToRecordDialog";

    /**
     * Main-looper handler that schedules hiding of the top float message. `dismiss` cancels any
     * pending hide on it.
     */
    public Handler handle = new Handler(Looper.getMainLooper());
    private ImageView ivBeauty;
    private ComTopFloatView mComTopFloatView;
    private BaseProgressBar mBaseProgressBar;

    private SimpleDraweeView vCover;
    private EditText vTitleEd;
    private TextView vAddressTv;

    private Button vBtnqq;
    private Button vBtnWechat;
    private Button vBtnSina;
    private Button vBtnWechatmoments;

    private TencentLocationManager mLocationManager;
    /**
     * `jwl` holds "lat|lng" and `addr` holds the "|"-joined place parts from the last location
     * fix. Both stay empty until a fix arrives, and `checkAnthorInfo` sends them as they are.
     */
    private String jwl = "";
    private String addr = "";

    /**
     * Set true only by `saveRecordCover` on a zero errcode. It lets start proceed when the anchor
     * has no cover of its own.
     */
    private boolean isUpSuccess = false;
    private static final int[] LEVELS = new int[]
            { 0, 1, 3, 4 }; // 定位级别
    /**
     * `DEFAULT` indexes `LEVELS`, so `mLevel` is `LEVELS[2]` = 3, the level passed to the location
     * request.
     */
    private static final int DEFAULT = 2;// Level默认选项
    private int mLevel = LEVELS[DEFAULT];

    /**
     * Assigned from outside through `setClipUri`; `startUpPic` reads it to put the picture in the
     * cover view and obtain `upFile`.
     */
    private Uri clipUri;
    //摄像头拍的图片保存的路径
    private Uri cameraPicUri;
    private File upFile;

    /**
     * Share choice: 0 WechatMoments, 1 QQ, 2 Wechat, 4 SinaWeibo, 3 deselected, -1 never set. Both
     * -1 and 3 make start skip sharing.
     */
    private int shareSelIndex = -1;
    private boolean isbeautOpen = true;
    /**
     * `lastClickTime` and `camreaValue` belong to `onClickCamera`; `camreaValue` alternates
     * between 0 and 1 and is persisted per account.
     */
    private long lastClickTime = 0;
    private int camreaValue = 0;
    /**
     * Location toggle. When false, the start request sends the fixed Unknown location instead of
     * `addr`.
     */
    private boolean isOpen = true;
    private String city = "";
    /**
     * Ensures `startShare` runs at most once per dialog, so a second successful start goes
     * straight to handing over the anchor.
     */
    private boolean isShareed = false;
    /**
     * Anchor returned by the record-info request. The `UserShareEvent` handler acts only once this
     * is set.
     */
    private Anchor mReocrdAnchorInfo = null;

    /**
     * Set by `updateAnchor`. Its cover decides whether start needs an uploaded cover, and its
     * fields fill the share item.
     */
    private Anchor anchor;
    private View vMainContent;// 对话框显示的view
    public RecordRoomActivity mContext;
    private Runnable topFloatHideRunable;//隐藏顶部浮动提示

    /**
     * Calls `init` right away, so views and location updates exist before the dialog is shown.
     * `init` catches and prints any exception, so the other methods rely on the layout containing
     * every id it looks up.
     */
    public ToRecordDialog(RecordRoomActivity context, int layoutResID, int theme) {
        super(context, theme);
        mContext = context;
        setOwnerActivity(mContext);
        setCancelable(true);
        setCanceledOnTouchOutside(false); // 外部点击不取消
        init(layoutResID);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `ButterKnife.bind(this)` applies `ToRecordDialog$$ViewBinder`, wiring the click handlers
        // below. This registration is paired with `unbind` and `unregister` in `onStop`.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Stores the anchor even when it is null, then returns early, leaving cover and title as they
     * were. The title field is only overwritten when the anchor's title is non-empty.
     */
    public void updateAnchor(Anchor anchor) {
        this.anchor = anchor;
        if (null == anchor) return;
        Log.i(TAG, "updateAnchor = :" + anchor.toString());
        ImageLoader.loadImg(vCover, anchor.getCover());
        if (!StringUtils.isEmpty(anchor.getTitle())) {
            vTitleEd.setText(anchor.getTitle());
        }
    }

    /**
     * Resolves the string resource and delegates; does nothing once `dismiss` has cleared
     * `mContext`.
     */
    protected void showTopFloatView(boolean show, int textResId, int delaytime) {
        if (mContext != null) {
            showTopFloatView(show, mContext.getText(textResId).toString(),
                    delaytime);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View findViewById(int id) {
        return vMainContent.findViewById(id);
    }

    protected void init(int layoutResID) {
        try {
            // Inflated without a parent so the root can be passed to `setContentView` as the whole
            // dialog content.
            vMainContent = LayoutInflater.from(mContext).inflate(layoutResID,
                    null);
            setContentView(vMainContent);

            ivBeauty = (ImageView) findViewById(R.id.id_prepare_bueaty);
            mComTopFloatView = (ComTopFloatView) findViewById(R.id.id_topfloat_container);
            mBaseProgressBar = (BaseProgressBar) findViewById(R.id.id_com_progress);

            vCover = (SimpleDraweeView) findViewById(R.id.id_prepare_cover);
            vTitleEd = (EditText) findViewById(R.id.id_prepare_title_ed);
            vAddressTv = (TextView) findViewById(R.id.id_prepare_address_tv);
            vBtnqq = (Button) findViewById(R.id.id_prepare_share_qq);
            vBtnWechat = (Button) findViewById(R.id.id_prepare_share_wechat);
            vBtnSina = (Button) findViewById(R.id.id_prepare_share_sina);
            vBtnWechatmoments = (Button) findViewById(R.id.id_prepare_share_wechatmoments);
            // Restores the per-account share choice, defaulting to 0. Because `shareSelIndex`
            // starts at -1, `selectShareBtn` takes the stored value unchanged unless it is -1,
            // which toggles to 3.
            int selIndex = (int) SPUtils.get(mContext,
                    SPUtils.getAccountKey("prepare_share"), 0);
            selectShareBtn(selIndex);


            // 以下为定位界面参数设置
            mLocationManager = TencentLocationManager.getInstance(mContext);

            // 设置坐标系为 gcj-02
             mLocationManager.setCoordinateType(TencentLocationManager
             .COORDINATE_TYPE_GCJ02);

            // 开始定位请求
            TencentLocationRequest request = TencentLocationRequest.create()
                    .setInterval(5000)
                    .setRequestLevel(mLevel);
            // Updates arrive every 5000 ms at `onLocationChanged`, which removes them after its
            // first callback, so normally one fix is taken.
            mLocationManager.requestLocationUpdates(request, this);
            //定位开关统计
            StatisticalWrapper.getInstance().onEvent(mContext,
                    "LocationSwich",
                    R.string.umeng_LocationSwich,
                    R.string.umeng_LocationSwich_open);
            //主播类型为2或3时禁用定位开关
            if (LocalUserInfo.getUserInfo().getAnchor() == 2 || LocalUserInfo.getUserInfo().getAnchor() == 3) {
                // A disabled label receives no clicks, so `onClickLocation` never runs and
                // `isOpen` stays true for these anchor types.
                vAddressTv.setEnabled(false);
            } else {
                vAddressTv.setEnabled(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImageView getIvBeauty() {
        return ivBeauty;
    }

    public void setIvBeauty(ImageView ivBeauty) {
        this.ivBeauty = ivBeauty;
    }

    public boolean isbeautOpen() {
        return isbeautOpen;
    }

    public void setIsbeautOpen(boolean isbeautOpen) {
        this.isbeautOpen = isbeautOpen;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Only `ERROR_OK` fills `jwl`, `addr` and the label from the fix; any other code shows the
        // error text.
        if (error == TencentLocation.ERROR_OK) {
            try {
                double lat = tencentLocation.getLatitude(); // 获取纬度
                double lng = tencentLocation.getLongitude();// 获取经度
                String Nation = tencentLocation.getNation();// 获取国家
                String Province = tencentLocation.getProvince();// 获取省
                city = tencentLocation.getCity();// 获取城市
                String District = tencentLocation.getDistrict();// 获取区县
                String Town = tencentLocation.getTown();// 获取村镇
                String Village = tencentLocation.getVillage();// 获取村
                String Street = tencentLocation.getStreet();// 获取街道
                String StreetNo = tencentLocation.getStreetNo();// 获取门址号

                // For example, lat 31.2 and lng 121.5 give "31.2|121.5".
                jwl = String.valueOf(lat) + "|" + String.valueOf(lng);// 地址经纬度
                addr = Nation + "|" + Province + "|" + city + "|" + District
                        + "|" + Town + "|" + Village + "|" + Street + "|"
                        + StreetNo;
                // `city` first holds the city for `addr`, then is replaced by the province,
                // falling back to the nation and then to an unknown-location string. The shown
                // label is therefore province-level.
                if (!StringUtils.isEmpty(Province)) {
                    city = Province;
                } else if (!StringUtils.isEmpty(Nation)) {
                    city = Nation;
                } else {
                    city = mContext.getText(R.string.room_location_unkown).toString();
                }
            } catch (Exception e) {
                // Any exception while reading the fix shows the error string as the label.
                city = mContext.getText(R.string.room_torecord_err).toString();
            }
            // The label only changes while the toggle is on. `updateAddrStatus` shows `city` again
            // when the toggle is turned back on.
            if (isOpen) {
                vAddressTv.setText(city);
            }
        } else {
            // A failed fix resets `addr` but leaves `jwl` from any earlier fix.
            addr = "Unknown|Unknown|Unknown|Unknown|Unknown";
            vAddressTv.setText(R.string.room_torecord_err);
        }
        // Removing updates after either outcome limits the dialog to one location callback.
        stopLocation(null);
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }


    @OnClick(R.id.id_prepare_address_tv)
    public void onClickLocation() {
        isOpen = !isOpen;
        updateAddrStatus(isOpen);
    }

    /**
     * On: shows `city` (or the default label when empty) in white with the open icon. Off: always
     * shows the default label in the secondary colour with the closed icon.
     */
    private void updateAddrStatus(boolean isOpen) {
        if (isOpen) {
            if (!StringUtils.isEmpty(city)) {
                vAddressTv.setText(city);
            } else {
                vAddressTv.setText(R.string.default_location);
            }
            vAddressTv.setTextColor(mContext.getResources().getColor(
                    R.color.white));
            vAddressTv.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.location_open, 0, 0, 0);

        } else {
            vAddressTv.setText(R.string.default_location);
            vAddressTv.setTextColor(mContext.getResources().getColor(
                    R.color.app_font_t2_color));
            vAddressTv.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.location_close, 0, 0, 0);
        }
    }

    /**
     * Flips `isbeautOpen`, applies the matching filter to the streamer's GL render and returns the
     * new state, which `onClickBeauty` uses to pick the icon.
     */
    private boolean enableBeauty() {
        if (isbeautOpen) {
            isbeautOpen = false;
            // 0: 关闭美颜滤镜
            mContext.getmStreamer().getImgTexFilterMgt()
                    .setFilter(mContext.getmStreamer().getGLRender(),
                            0);
        } else {
            isbeautOpen = true;
            // 16: 美颜滤镜
            mContext.getmStreamer().getImgTexFilterMgt()
                    .setFilter(mContext.getmStreamer().getGLRender(),
                            16);
        }
        // The stored value is the inverse of the flag: 1 means beauty off, 0 means on.
        SPUtils.put(mContext, SPUtils.getAccountKey("prepare_bueaty"), !isbeautOpen ? 1 : 0);
        return isbeautOpen;
    }

    @OnClick(R.id.id_prepare_camera)
    public void onClickCamera() {
        // Ignores taps less than 1000 ms after the last accepted one. For example, taps at 0 ms
        // and 800 ms switch the camera once; a tap at 1000 ms is accepted.
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime >= 1000) {
            lastClickTime = curTime;
        } else {
            return;
        }
        mContext.getmStreamer().switchCamera();
        if (camreaValue == 0) {
            camreaValue = 1;
        } else {
            camreaValue = 0;
        }
        // Records which camera is active, toggling 0→1→0 with each accepted switch, and saves it
        // under the account's key.
        SPUtils.put(mContext, SPUtils.getAccountKey("prepare_camera"), camreaValue);
    }

    @OnClick(R.id.id_prepare_bueaty)
    public void onClickBeauty() {
        boolean isBeautOpen = enableBeauty();
        ivBeauty.setImageResource(isBeautOpen ? R.drawable.record_bueaty_open : R.drawable.record_bueaty_close);

    }

    @OnClick(R.id.id_prepare_cover_container)
    public void onCoverClick() {
        mContext.setTheme(R.style.ActionSheetStyleiOS7);
        CustomActionSheet menuView = new CustomActionSheet(mContext);
        menuView.setCancelButtonTitle(mContext.getText(R.string.tip_cancel).toString());
        List<MenuItem> itemList = new ArrayList<>();
        // Item ids 11 and 12 come back through `onItemClick`, where 11 opens the camera and 12 the
        // photo picker.
        itemList.add(new MenuItem(mContext.getText(R.string.editinfo_from_camera).toString(), 11));
        itemList.add(new MenuItem(mContext.getText(R.string.editinfo_from_photo).toString(), 12));
        menuView.addItems(itemList);
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    @OnClick(R.id.id_prepare_close)
    public void onCloseClick() {
        // The activity is finished before `dismiss`, because `dismiss` sets `mContext` to null.
        if (mContext != null) {
            mContext.finish();
        }
        this.dismiss();
    }

    @OnClick({R.id.id_prepare_share_qq, R.id.id_prepare_share_sina, R.id.id_prepare_share_wechat, R.id.id_prepare_share_wechatmoments})
    public void clickShareBtn(View v) {
        // Maps each button to its share index: WechatMoments 0, QQ 1, Wechat 2, Sina 4. Index 3
        // stays free to mean "none".
        switch (v.getId()) {
            case R.id.id_prepare_share_wechatmoments:
                selectShareBtn(0);
                break;
            case R.id.id_prepare_share_qq:
                selectShareBtn(1);
                break;
            case R.id.id_prepare_share_wechat:
                selectShareBtn(2);
                break;
            case R.id.id_prepare_share_sina:
                selectShareBtn(4);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the share item from `this.anchor`, not the server-returned `mReocrdAnchorInfo`, using
     * the head image when the cover is empty. Indexes 3 and -1 reach `default` and share nothing.
     */
    private void startShare() {
        ShareItem shareItem = new ShareItem(anchor.getUid(), StringUtils.isEmpty(anchor.getCover()) ? anchor.getHead() : anchor.getCover(),
                anchor.getLiveshareurl(), anchor.getSharetitle(), anchor.getSharedes());
        Log.i(TAG, "startShare = :" + shareItem.toString());
        switch (shareSelIndex) {
            case 0:
                //朋友圈
                ShareUtils.getInstance().showShareByPlatform(mContext, shareItem, "WechatMoments",false);
                break;
            case 1:
                //QQ
                ShareUtils.getInstance().showShareByPlatform(mContext, shareItem, "QQ",false);
                break;
            case 2:
                //微信
                ShareUtils.getInstance().showShareByPlatform(mContext, shareItem, "Wechat",false);
                break;
            case 4:
                //新浪微博
                ShareUtils.getInstance().showShareByPlatform(mContext, shareItem, "SinaWeibo",false);
                break;
            default:
                break;
        }
    }

    /**
     * For example, with 1 selected, tapping Wechat gives 2, and tapping QQ again gives 3. The
     * result is saved per account. The selected button gets its `_normal` background and the
     * others `_checked`; for 3 or -1, all four get `_checked`.
     */
    private void selectShareBtn(int index) {
        // 再次点击已选中的按钮时取消选择（3 表示未选择）
        if (shareSelIndex == index) {
            shareSelIndex = 3;
        } else {
            shareSelIndex = index;
        }
        SPUtils.put(mContext, SPUtils.getAccountKey("prepare_share"), shareSelIndex);
        if (shareSelIndex == 0) {
            vBtnWechatmoments
                    .setBackgroundResource(R.drawable.icon_prepare_wechatmoments_normal);
            vBtnqq
                    .setBackgroundResource(R.drawable.icon_prepare_qq_checked);
            vBtnWechat
                    .setBackgroundResource(R.drawable.icon_prepare_wechat_checked);
            vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_checked);
        } else if (shareSelIndex == 1) {
            vBtnqq
                    .setBackgroundResource(R.drawable.icon_prepare_qq_normal);
            vBtnWechatmoments
                    .setBackgroundResource(R.drawable.icon_prepare_wechatmoments_checked);
            vBtnWechat
                    .setBackgroundResource(R.drawable.icon_prepare_wechat_checked);
            vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_checked);
        } else if (shareSelIndex == 2) {
            vBtnWechat
                    .setBackgroundResource(R.drawable.icon_prepare_wechat_normal);
            vBtnqq
                    .setBackgroundResource(R.drawable.icon_prepare_qq_checked);
            vBtnWechatmoments
                    .setBackgroundResource(R.drawable.icon_prepare_wechatmoments_checked);
            vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_checked);
        } else if (shareSelIndex == 4) {
            vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_normal);
            vBtnWechat
                    .setBackgroundResource(R.drawable.icon_prepare_wechat_checked);
            vBtnqq
                    .setBackgroundResource(R.drawable.icon_prepare_qq_checked);
            vBtnWechatmoments
                    .setBackgroundResource(R.drawable.icon_prepare_wechatmoments_checked);
        } else {
            vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_checked);
            vBtnWechat
                    .setBackgroundResource(R.drawable.icon_prepare_wechat_checked);
            vBtnqq
                    .setBackgroundResource(R.drawable.icon_prepare_qq_checked);
            vBtnWechatmoments
                    .setBackgroundResource(R.drawable.icon_prepare_wechatmoments_checked);
        }

    }

    private void hideSoftInputWindows() {
        InputUtils.hideSoftInputWindow(mContext, vTitleEd);
    }

    @OnClick(R.id.id_prepare_start_btn)
    public void onStartRecordClick() {
        // Runs two ways to the record-info request: the anchor already has a cover, or an uploaded
        // cover was saved. Without either, it hides progress and asks for a cover. Without
        // network, it only shows a tip.
        hideSoftInputWindows();
        if (ClientNetStatus.INSTANCE.isNetAvailable()) {
            int proMsgId = R.string.prepare_record_start_doing;
            if (!StringUtils.isEmpty(anchor.getCover())) {
                showProgress(true, proMsgId);
                Map<String, String> tmp = checkAnthorInfo();
                getRecordInfo(tmp);
            } else if (isUpSuccess){
                showProgress(true, proMsgId);
                Map<String,String> tmp = checkAnthorInfo();
                getRecordInfo(tmp);
            } else {
                showProgress(false, "");
                showTopFloatView(true, R.string.prepare_record_start_cover_tip, 2000);
            }

        } else {
            showTopFloatView(true, R.string.net_no_enable, 2000);
        }
    }

    /**
     * Sends `upFile`'s name to obtain upload signing data. Errcode 0 with data goes on to
     * `upLoadPic`; failure, a null body or a nonzero errcode hides progress and shows a message.
     */
    private void  getUPLoadSignInfo() {
        Map<String, String> tmp = new HashMap<>();
        tmp.put("filename",this.upFile.getName());
        RestClient.getInstance().post(UrlConfig.LIVE_GET_UPLOAD_SIGNINFO, tmp, new HttpHeadResponse<PicSignItem>(PicSignItem.class) {
            @Override
            public void onFailure(Exception ex) {
                showProgress(false, "");
                showTopFloatView(true, R.string.upload_fail, 2000);
            }

            @Override
            public void onSuccess(int arg0, HttpHead<PicSignItem> baseJson) {
                if (null == baseJson) {
                    showProgress(false, "");
                    showTopFloatView(true, R.string.upload_fail, 2000);
                } else if (baseJson.getErrcode() == 0) {
                    if (baseJson.getData() != null) {
                        PicSignItem picSignItem = baseJson.getData();
                        Log.i(TAG, "picSignItem:" + picSignItem.getUrl());
                        upLoadPic(picSignItem);

                    }
                } else {
                    showProgress(false, "");
                    showTopFloatView(true, baseJson.getMsg(), 2000);
                }
            }
        });

    }

    /**
     * Performs an UpYun form upload of `upFile` using the signed bucket, policy and signature.
     * Progress callbacks are ignored, and nothing starts unless both the sign data and the file
     * are present.
     */
    private void upLoadPic(PicSignItem picSignItem){
        UpProgressListener upProgressListener=new UpProgressListener() {
            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {
            }
        };

        UpCompleteListener upCompleteListener = new UpCompleteListener(){
            @Override
            public void onComplete(boolean isSuccess, String result) {
                // On transfer success, the result JSON is parsed into `PicItem`, and code 200
                // passes its URL to `saveRecordCover`. The local file is deleted after any
                // successful transfer, whatever the code.
                if (isSuccess){
                    PicItem pItem = JSON.parseObject(result,PicItem.class);
                    if (pItem.getCode()==200){
                        saveRecordCover(pItem.getUrl());
                    } else {
                        showProgress(false, "");
                        showTopFloatView(true, R.string.upload_fail, 2000);
                    }
                    if (upFile != null) {
                        FileUtils.delFile(upFile.getAbsolutePath());
                    }
                } else {
                    showProgress(false, "");
                    showTopFloatView(true, R.string.upload_fail, 2000);
                }
            }};

        if (picSignItem!=null&&upFile!=null){
            UploadManager.getInstance().formUpload(upFile, picSignItem.getBucket(), picSignItem.getPolicy(), picSignItem.getSignature(), upCompleteListener, upProgressListener);
        }

    }

    /**
     * Returns an empty map when the local user info is invalid. Otherwise `location` is `addr`, or
     * the fixed Unknown string when the toggle is off; `bl` is the coordinates; and
     * `screen_direction` is always "1".
     */
    private Map<String, String> checkAnthorInfo() {
        //返回传入服务器端的数据
        Map<String, String> pmp = new HashMap<>();
        if (LocalUserInfo.isUserInfoValid()) {
            String title = vTitleEd.getText().toString();
            pmp.put("title", title);
            pmp.put("location", "" + addr);
            if (!isOpen) {
                String emptyAddr = "Unknown|Unknown|Unknown|Unknown|Unknown";
                pmp.put("location", emptyAddr);
            }
            pmp.put("bl", "" + jwl);
            pmp.put("screen_direction", "1");

        }
        return pmp;
    }

    /**
     * Records the uploaded URL as the cover. It does not start recording; a later start tap finds
     * `isUpSuccess` set and proceeds.
     */
    private void saveRecordCover(String url) {
        Map<String, String> tmp = new HashMap<String, String>();
        tmp.put("cover", url);
        RestClient.getInstance().post(UrlConfig.LIVE_SAVE_COVER, tmp, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception ex) {
                LogPrint.e(TAG, "saveRecordCover onFailure:" + ex);
                isUpSuccess = false;
                showTopFloatView(true, R.string.upload_fail, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int arg0, HttpHead<String> baseJson) {
                // The catch also covers a null `baseJson`, treating it as an upload failure.
                try {
                    LogPrint.i(TAG, "saveRecordCover 0 onSuccess:" + baseJson);
                    if (baseJson.getErrcode() != 0) {
                        isUpSuccess = false;
                        showProgress(false, "");
                        LogPrint.i(TAG, "saveRecordCover xxx onSuccess:" + baseJson.getMsg());
                        showTopFloatView(true, baseJson.getMsg(), 2000);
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

    /**
     * Posts the start parameters and hides progress on every success callback, whatever the
     * result.
     */
    private void getRecordInfo(Map<String, String> map) {
        RestClient.getInstance().post(UrlConfig.LIVE_GET_RECORD_INFO, map, new HttpHeadResponse<Anchor>(Anchor.class) {
            @Override
            public void onFailure(Exception ex) {
                LogPrint.e(TAG, "getRecordInfo onFailure:" + ex);
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int arg0, HttpHead<Anchor> baseJson) {
                showProgress(false, "");
                if (null == baseJson) {
                    showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                } else if (baseJson.getErrcode() == 0) {
                    mReocrdAnchorInfo = baseJson.getData();
                    Log.i(TAG, "mReocrdAnchorInfo onSuccess:" + mReocrdAnchorInfo.toString());
                    // The first success with a platform chosen opens sharing and leaves the dialog
                    // open until a `UserShareEvent` arrives. Otherwise, the anchor is handed over
                    // here.
                    if (!isShareed && (shareSelIndex != 3 && shareSelIndex != -1)) {
                        isShareed = true;
                        startShare();
                    } else {
                        if (mContext != null) {
                            mContext.setmAnchor(mReocrdAnchorInfo);
                            // Hands the returned anchor to the activity, then broadcasts a refresh
                            // carrying its uid.
                            EventBus.getDefault().post(new RefreshEvent(10, mReocrdAnchorInfo.getUid()));
                        }
                        ToRecordDialog.this.dismiss();
                    }

                } else {
                    showTopFloatView(true, baseJson.getMsg(), 2000);
                }

            }
        });
    }

    /**
     * Delivered on the main thread. It acts only after a record-info success has stored
     * `mReocrdAnchorInfo`, then repeats the direct hand-off from `getRecordInfo`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserShareEvent event) {
        if (mReocrdAnchorInfo != null) {
            if (mContext != null) {
                mContext.setmAnchor(mReocrdAnchorInfo);
                EventBus.getDefault().post(new RefreshEvent(10, mReocrdAnchorInfo.getUid()));
            }
            ToRecordDialog.this.dismiss();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back finishes the owning activity and consumes the key; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            mContext.finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void dismiss() {
        // Cleanup runs after `super.dismiss`. Clearing `mContext` and `mComTopFloatView` makes
        // later float-view calls return early.
        super.dismiss();
        stopLocation(null);
        hideSoftInputWindows();
        if (handle != null && topFloatHideRunable != null) {
            handle.removeCallbacks(topFloatHideRunable);
        }
        topFloatHideRunable = null;
        mContext = null;
        mComTopFloatView = null;
    }

    public void stopLocation(View view) {
        // Detaches this listener from the location manager; called after the first fix and on
        // dismiss.
        mLocationManager.removeUpdates(this);
    }

    private void showTopFloatView(boolean show, String msg, final int delaytime) {
        Log.d(TAG, "showTopFloatView, msg:" + msg);
        // An empty message with `show` true is ignored, as is any call after dismiss has cleared
        // the float view.
        if (show && StringUtils.isEmpty(msg)) {
            return;
        }
        if (mComTopFloatView == null) {
            return;
        }
        // The hide runnable is created once and reused, so `removeCallbacks` can cancel it.
        if (topFloatHideRunable == null) {
            topFloatHideRunable = new Runnable() {
                @Override
                public void run() {
                    if (topFloatHideRunable != null) {
                        handle.removeCallbacks(topFloatHideRunable);
                    }
                    XYAnimationUtils.startAnimation(mContext, mComTopFloatView,
                            R.anim.anim_translate_alpha_top_hide, 400, View.GONE);
                }
            };
        }
        if (show) {
            mComTopFloatView.setMessage(msg);
            // If a message is already visible, the hide timer restarts. For example, a second 2000
            // ms message replaces the text and hides 2000 ms after that second call.
            if (mComTopFloatView.getVisibility() == View.VISIBLE) {
                handle.removeCallbacks(topFloatHideRunable);
                handle.postDelayed(topFloatHideRunable, delaytime);
            } else {
                XYAnimationUtils.startAnimation(mContext, mComTopFloatView,
                        R.anim.anim_translate_alpha_top_show, 400, View.VISIBLE);
                handle.postDelayed(topFloatHideRunable, delaytime);
            }
        } else {
            // Hiding animates out immediately and cancels any pending timed hide.
            if (mComTopFloatView.getVisibility() == View.VISIBLE) {
                handle.removeCallbacks(topFloatHideRunable);
                XYAnimationUtils.startAnimation(mContext, mComTopFloatView,
                        R.anim.anim_translate_alpha_top_hide, 400, View.GONE);
            }
        }
    }

    private void showProgress(boolean show, int msgId) {
        this.showProgress(show, mContext.getText(msgId).toString());
    }

    /**
     * An empty message hides only the text line; the bar's visibility still follows `show`.
     */
    private void showProgress(boolean show, String msg) {
        if (mBaseProgressBar != null) {
            if (StringUtils.isEmpty(msg)) {
                mBaseProgressBar.showProgressMsg(false);
            } else {
                mBaseProgressBar.setProgressMsg(msg);
                mBaseProgressBar.showProgressMsg(true);
            }
            mBaseProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(int index) {
        // Ignored until an anchor has been set. Photo uses request code 1 and camera request code
        // 2.
        if (this.anchor == null) return;
        switch (index) {
            case 12:
                PicSelectUtils.toPhotos(mContext, 1);
                break;
            case 11:
                // The camera opens only with mounted external storage; its returned URI is kept
                // for `getCameraPicUri`.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    //调用系统相机
                    cameraPicUri = PicSelectUtils.toCamera(mContext, 2);
                    Log.i(TAG,"onOtherButtonClick cameraPicUri:" + cameraPicUri);
                } else {
                    int proMsgId = R.string.storage_unusual;
                    showTopFloatView(true, proMsgId,2000);
                }
                break;
            default:
                break;
        }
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

    /**
     * Expects `clipUri` to be set. It shows the picture in the cover view, keeps the returned file
     * as `upFile` and starts the sign request.
     */
    public void startUpPic() {
        this.upFile = PicSelectUtils.setPicToView(vCover, clipUri);
        getUPLoadSignInfo();
    }
}
