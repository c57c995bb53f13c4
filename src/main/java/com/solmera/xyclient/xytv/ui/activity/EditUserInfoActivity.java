/*
 * Lets the signed-in user edit their profile: nickname, sex, birthday, current location, hometown,
 * signature and avatar. Edits collect in the s-prefixed fields, filled by text watchers,
 * action-sheet choices, the date picker, the location callback and an EventBus hometown event, and
 * are compared with the cached LocalUserInfo only when Save is pressed. With a new cropped avatar,
 * saving first fetches an upload signature and form-uploads the file, then posts the changed
 * fields plus faceVer; otherwise it posts the changed fields directly. A successful post copies
 * the changes into the cached user, persists it, broadcasts EditInfoEvent and closes the screen.
 * The avatar comes from camera or gallery through request codes 2 and 1, then crop code 3, with
 * cameraPicUri kept across recreation.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.EditInfoEvent;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.GPEditText;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.bean.MenuItem;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.AddressInitTask;
import com.solmera.xyclient.xytv.utils.AstroUtils;
import com.solmera.xyclient.xytv.utils.CropPicUtils;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.PermissionUtils;
import com.solmera.xyclient.xytv.utils.PicSelectUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditUserInfoActivity extends BaseFragmentActivity implements TencentLocationListener, CustomActionSheet.MenuItemClickListener {
    /**
     * Request levels passed to the location SDK; DEFAULT is an index into this array, so mLevel
     * starts at LEVELS[2] = 3.
     */
    private static final int[] LEVELS = {0, 1, 3, 4};
    private static final int DEFAULT = 2;   //默认使用的定位类型
    @Bind(R.id.id_editinfo_user_head) SimpleDraweeView mEditUserHead;
    @Bind(R.id.id_editinfo_user_head_bg) SimpleDraweeView mEditUserHeadBg;
    @Bind(R.id.id_editinfo_name_ed) GPEditText mEditUserNickName;
    @Bind(R.id.id_editinfo_sex_tv) TextView mEditUserSex;
    @Bind(R.id.id_editinfo_sign_ed) GPEditText mEditUserSign;
    @Bind(R.id.id_editinfo_sign_count) TextView mEditUserSignCount;
    @Bind(R.id.id_editinfo_birthday) TextView mEditUserBirthday;
    @Bind(R.id.id_editinfo_address) TextView mEditUserAddress;
    @Bind(R.id.id_editinfo_hometown) TextView mEditUserHometown;
    @Bind(R.id.id_editinfo_address_refresh) ImageView mIvRefresh;
    @Bind(R.id.id_editinfo_user_sex) ImageView mIvSex;
    @Bind(R.id.id_editinfo_user_vip) ImageView mIvVip;
    @Bind(R.id.id_editinfo_user_level) ImageView mIvLevel;
    @Bind(R.id.id_editinfo_user_label) ImageView mIvLabel;
    @Bind(R.id.id_editinfo_userid) TextView mTvUserId;
    @Bind(R.id.id_editinfo_user_name) TextView mTvName;
    private TencentLocationManager mLocationManager;
    /**
     * Where the camera app writes the raw photo; onItemClick sets it, request code 2 reads it, and
     * it is saved across recreation as the string under "CAMERA_PIC_URI".
     */
    private Uri cameraPicUri;
    /**
     * Target of the crop step, created fresh before each crop and read back when request code 3
     * returns.
     */
    private Uri clipUri;
    /**
     * Cropped avatar awaiting upload; when it is non-null and exists on disk, Save takes the
     * upload path, and the file is deleted when replaced or when the screen is destroyed.
     */
    private File upFile;
    /**
     * Pending values, compared with LocalUserInfo on save; each starts from the cached user in
     * initView and stays null if the cached user is invalid.
     */
    private String sBirthday;
    private String sAddress;
    private String sHometown;
    private String sNickname;
    private String sSign;
    /**
     * Sex codes used throughout are 0 secret, 1 male, 2 female; -1 stays only when no valid cached
     * user was loaded.
     */
    private int sSex = -1;
    /**
     * Fixed for the activity's lifetime, so every startLocation call asks for the same level.
     */
    private int mLevel = LEVELS[DEFAULT];
    /**
     * Order matters: the layout must be set before bind, bind before initView because initView
     * writes to bound views, and EventBus registration last so hometown events reach a fully
     * set-up screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edituserinfo);
        ButterKnife.bind(this);
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    /**
     * Fills every view only when LocalUserInfo is valid; otherwise the views keep their layout
     * defaults and the pending fields stay unset.
     */
    @Override
    protected void initView() {
        super.initView();
        setWindowTitle(R.string.settings_editinfo);
        //强制隐藏Android输入法窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        hideSoftInputWindows();
        if(LocalUserInfo.isUserInfoValid()){
            UserInfo userInfo = LocalUserInfo.getUserInfo();
            Log.i(TAG,"initView userInfo:"+userInfo.toString());
            sNickname = userInfo.getNickname();
            sSex = userInfo.getSex();
            sBirthday = userInfo.getBirthday();
            sAddress = userInfo.getAddress();
            sHometown = userInfo.getHometown();
            sSign = userInfo.getSign();

            ImageLoader.loadImg(mEditUserHead,userInfo.getHead());
            // With no head image, the background loads a bundled resource; otherwise it reuses the
            // head URL, both with the radius integer resource.
            if(StringUtils.isEmpty(userInfo.getHead())){
                ImageLoader.loadImg(this,mEditUserHeadBg,"res://com.solmera.xyclient.xytv/2131166136",getResources().getInteger(R.integer.fastbulu_radius10));
            }else{
                ImageLoader.loadImg(this,mEditUserHeadBg,userInfo.getHead(),getResources().getInteger(R.integer.fastbulu_radius10));
            }
            ImageLoader.getInstance().loadGenderIcon(mIvSex,userInfo.getSex());
            ImageLoader.getInstance().loadLevelImg(mIvLevel,userInfo.getViplevel());
            ImageLoader.getInstance().loadRealVipImg(mIvVip,userInfo.getReal_vip_level(),userInfo.getReal_vip_is_expired());
            // A super-admin flag takes precedence over the official tag, and a user with neither
            // has the label hidden.
            if (UserManager.isSuperAdmin(userInfo.getIs_manager())) {
                mIvLabel.setVisibility(View.VISIBLE);
                ImageLoader.loadImg(mIvLabel, R.drawable.superadmin_icon);
            } else if (UserManager.isOffical(userInfo.getUser_tag())) {
                mIvLabel.setVisibility(View.VISIBLE);
                ImageLoader.loadImg(mIvLabel, R.drawable.offical_icon);
            } else {
                mIvLabel.setVisibility(View.GONE);
            }
            mTvName.setText(sNickname);
            mTvUserId.setText(userInfo.getUsernum());
            mEditUserNickName.setText(sNickname);
            // "0000-00-00" and empty both mean no birthday. Otherwise the string is split on "-":
            // "1995-07-23" gives month 7 and day 23 for AstroUtils, and the label reads
            // "1995-07-23", a tab, then that result.
            if(StringUtils.aEqualsb(sBirthday,"0000-00-00") || StringUtils.isEmpty(sBirthday)){
                mEditUserBirthday.setText(R.string.editinfo_secret);
            }else{
                String[] split = sBirthday.split("-");
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                String astro = AstroUtils.getAstro(month, day);
                mEditUserBirthday.setText(sBirthday + "\t" + astro);
            }
            mEditUserAddress.setText(StringUtils.isEmpty(sAddress)?getText(R.string.default_location):sAddress);
            mEditUserHometown.setText(StringUtils.isEmpty(sHometown)?getText(R.string.default_location):sHometown);
            // Codes other than 0, 1 and 2 leave the sex label as the layout set it.
            switch (sSex){
                case 0:
                    mEditUserSex.setText(R.string.editinfo_secret);
                    break;
                case 1:
                    mEditUserSex.setText(R.string.editinfo_male);
                    break;
                case 2:
                    mEditUserSex.setText(R.string.editinfo_female);
                    break;
            }
            mEditUserSign.setText(sSign);
            // The counter is the length followed by the editinfo_count text, e.g. a 12-character
            // signature shows "12" plus that suffix; at 0 this differs from the watcher, which
            // shows editinfo_defcount.
            mEditUserSignCount.setText(mEditUserSign.getText().length()+getText(R.string.editinfo_count).toString());
            Log.i(TAG,"initView userInfo.getLastmodnickname():"+userInfo.getLastmodnickname());
            // Watchers are added after the initial setText calls, so filling the fields does not
            // run them; sNickname and sSign already hold the cached values.
            mEditUserNickName.addTextChangedListener(new UserInfoWatcher(R.id.id_editinfo_name_ed));
            mEditUserSign.addTextChangedListener(new UserInfoWatcher(R.id.id_editinfo_sign_ed));
        }
    }

    /**
     * Location starts at once, so sAddress is normally replaced by a fresh fix, or the Unknown
     * placeholder, before the user saves.
     */
    @Override
    protected void initData() {
        super.initData();
        startLocation();
    }

    /**
     * The manager is created once and set to WGS-84 coordinates; each call sends a new request
     * with a 5000 ms interval. onLocationChanged stops updates after the first callback, so each
     * call yields one result, and every call also logs a statistics event.
     */
    private void startLocation() {
        // 创建定位请求。
        if(mLocationManager == null){
            mLocationManager = TencentLocationManager.getInstance(this);
            //此处设置经纬度为WGS-84坐标系，即GPS数据
            mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_WGS84);
        }
        TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(5000)
                .setRequestLevel(mLevel); //设置定位类型（0-4）
        // 开始定位。
        mLocationManager.requestLocationUpdates(request, this);
        //友盟统计
        StatisticalWrapper.getInstance().onEvent(this,"LocationSwich",R.string.umeng_LocationSwich,R.string.umeng_LocationSwich_open);
    }

    /**
     * The View parameter is not used, and all callers in this class pass null; the call does
     * nothing if the manager was never created.
     */
    public void stopLocation(View view) {
        if (mLocationManager != null)
            mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        Log.i(TAG,"i = :"+i+",,s = "+s+"tencentLocation ="+tencentLocation.toString());
        try {
            // 0代表定位成功
            if (i == 0) {
                //定位成功回调信息，设置相关消息
                double lat = tencentLocation.getLatitude();         //获取纬度信息
                double lng = tencentLocation.getLongitude();        //获取经度信息
                String nation = tencentLocation.getNation();       //国家名
                String province = tencentLocation.getProvince();   //省名
                String city = tencentLocation.getCity();           //city名
                String district = tencentLocation.getDistrict();   //区名
                String town = tencentLocation.getTown();           //town
                String village = tencentLocation.getVillage();     //village
                String street = tencentLocation.getStreet();       //街道
                String streetNo = tencentLocation.getStreetNo();     //门牌号
                // The stored address keeps eight parts joined with "|":
                // nation|province|city|district|town|village|street|streetNo. The label shows only
                // province and city separated by a tab, and only when at least one of them is
                // non-empty; otherwise it keeps its previous text.
                sAddress = nation + "|" + province + "|" + city + "|" + district + "|" + town
                        + "|" + village + "|" + street + "|" + streetNo;
                if (!StringUtils.isEmpty(province) || !StringUtils.isEmpty(city)) {
                    mEditUserAddress.setText(province + "\t" + city);
                }
            } else {
                // The failure placeholder has five "Unknown" parts, not eight; it differs from the
                // cached address, so a save after a failed fix sends it as the location.
                sAddress = "Unknown|Unknown|Unknown|Unknown|Unknown";
                mEditUserAddress.setText(getText(R.string.default_location));
            }
            Log.i(TAG, "sAddress:" + sAddress);
        } catch (Exception e) {
            sAddress = "Unknown|Unknown|Unknown|Unknown|Unknown";
            mEditUserAddress.setText(getText(R.string.default_location));
        }finally {
            stopLocation(null);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {
        //定位状态发生变化，通常包括定位位置，位置结果，原因的变化
    }

    /**
     * The 500 ms spin is only visual feedback and is not tied to when the new fix arrives.
     */
    @OnClick(R.id.id_editinfo_address_refresh) public void onRefreshClick(){
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvRefresh, "rotation", 0f, 360f).setDuration(500);
        animator.start();
        startLocation();
    }
    @OnClick(R.id.id_editinfo_save) public void onSaveClick(){
        hideSoftInputWindows();
        // Only an existing cropped file counts as an avatar change; a file deleted in the meantime
        // makes Save post text fields only.
        if(upFile != null && FileUtils.fileIsExists(upFile.getAbsolutePath())){
            //有修改头像
            showProgress(true, R.string.editinfo_doing);
            // The progress shown here stays up through the signature request and the upload until
            // a failure or the final profile response hides it.
            getUPLoadSignInfo();
        }else{
            checkAndUpload(false);
        }
    }

    /**
     * Builds a map holding only the fields that differ from the cached user, then posts it.
     * hasUploadPic adds faceVer=1, so after an avatar upload the request goes out even with no
     * other change. An empty nickname is never sent, so clearing the nickname has no effect. The
     * hometown placeholder "其他\t其他" is sent as an empty string.
     */
    private void checkAndUpload(boolean hasUploadPic){
        Map<String,String> pmp;
        if(LocalUserInfo.isUserInfoValid()){
            pmp = new HashMap<>();
            if(hasUploadPic){
                pmp.put("faceVer","1");
            }
            if(!StringUtils.isEmpty(sNickname) && !sNickname.equals(LocalUserInfo.getUserInfo().getNickname())){
                pmp.put("nickName", sNickname);
            }
            if(sSex != LocalUserInfo.getUserInfo().getSex()){
                pmp.put("sex", "" + sSex);
            }
            if(!StringUtils.aEqualsb(sBirthday, LocalUserInfo.getUserInfo().getBirthday())){
                pmp.put("birthday", "" + sBirthday);
            }
            if(!StringUtils.aEqualsb(sAddress,LocalUserInfo.getUserInfo().getAddress())){
                pmp.put("location", "" + sAddress);
            }
            if(!StringUtils.aEqualsb(sHometown, LocalUserInfo.getUserInfo().getHometown())){
                pmp.put("hometown", (StringUtils.aEqualsb(sHometown, "其他\t其他") ? "" : sHometown));
            }
            if(!StringUtils.aEqualsb(sSign, LocalUserInfo.getUserInfo().getSign())){
                pmp.put("sign", sSign);
            }
            //未修改信息时不需要请求
            if(pmp.size() != 0){
                showProgress(true, R.string.editinfo_doing);
                upEditUserInfo(pmp);
            }
        }
    }

    /**
     * Posts the map to EDIT_USER. On errcode 0 it reruns the change tests against the cache, which
     * is still unchanged since checkAndUpload, so the fields that were sent are the ones copied;
     * the hometown is cached as held, placeholder included, even though the server got an empty
     * string.
     */
    private void upEditUserInfo(Map<String,String> map){
        RestClient.getInstance().post(UrlConfig.EDIT_USER, map, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception e) {
                LogPrint.e(TAG, "upEditUserInfo onFailure:" + e);
                showTopFloatView(true,R.string.reg_req_err,2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<String> basejson) {
                showProgress(false, "");

                // A null body is treated like a network failure and shows the generic request
                // error.
                if(basejson == null){
                    showTopFloatView(true, R.string.reg_req_err, 2000);
                }else if(basejson.getErrcode() == 0){
                    showTopFloatView(true,R.string.editinfo_doing_complete,1000);
                    if(!StringUtils.isEmpty(sNickname) && !sNickname.equals(LocalUserInfo.getUserInfo().getNickname())){
                       LocalUserInfo.getUserInfo().setNickname(sNickname);
                    }
                    if(sSex != LocalUserInfo.getUserInfo().getSex()){
                        LocalUserInfo.getUserInfo().setSex(sSex);
                    }
                    if(sBirthday != null && !StringUtils.aEqualsb(sBirthday, LocalUserInfo.getUserInfo().getBirthday())){
                        LocalUserInfo.getUserInfo().setBirthday(sBirthday);
                    }
                    if (sAddress != null && !StringUtils.aEqualsb(sAddress, LocalUserInfo.getUserInfo().getAddress())) {
                        LocalUserInfo.getUserInfo().setAddress(sAddress);
                    }
                    if (sHometown != null && !StringUtils.aEqualsb(sHometown, LocalUserInfo.getUserInfo().getHometown())) {
                        LocalUserInfo.getUserInfo().setHometown(sHometown);
                    }
                    if(sSign != null && !sSign.equals(LocalUserInfo.getUserInfo().getSign())){
                        LocalUserInfo.getUserInfo().setSign(sSign);
                    }
                    //写入本地缓存
                    LocalUserInfo.getInstance().cache2File();
                    // Persisting first means any screen reacting to EditInfoEvent already finds
                    // the updated cache.
                    EventBus.getDefault().post(new EditInfoEvent());
                    EditUserInfoActivity.this.finish();
                }else{
                    // A non-zero errcode shows the server's message and keeps the screen open, so
                    // the user can retry with the same edits.
                    showTopFloatView(true, basejson.getMsg(),  2000);
                }
            }
        });
    }
    /* 请求有签名的图片上传信息*/
    private void getUPLoadSignInfo() {
        // Sends no parameters; the bucket, policy and signature in the reply are what upLoadPic
        // needs to upload the file.
        RestClient.getInstance().post(UrlConfig.GET_HEAD_UPLOAD_SIGNINFO, null, new HttpHeadResponse<PicSignItem>(PicSignItem.class) {
            @Override
            public void onFailure(Exception e) {
                showTopFloatView(true,R.string.reg_req_err,2000);
                showProgress(false,"");
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<PicSignItem> basejson) {
                if(basejson == null){
                    showProgress(false,"");
                    showTopFloatView(true,R.string.reg_req_err,2000);
                }else if(basejson.getErrcode() == 0){
                    //上传图片至服务器
                    if(basejson.getData() != null){
                        PicSignItem picSignItem = basejson.getData();
                        upLoadPic(picSignItem);
                    }
                }else{
                    showProgress(false,"");
                    showTopFloatView(true,basejson.getMsg(),2000);
                }
            }
        });
    }
    /**
     * Form-uploads upFile with the signed bucket, policy and signature; the progress listener does
     * nothing. On completion, the result JSON is parsed into a PicItem, and only code 200 moves on
     * to checkAndUpload(true), so the profile is posted only after the image is stored.
     */
    private void upLoadPic(PicSignItem picSignItem) {
        UpProgressListener progressListener = new UpProgressListener() {

            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {

            }
        };

        UpCompleteListener completeListener = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess) {
                    if (result != null) {
                        PicItem pItem = JSON.parseObject(result,PicItem.class);
                        Log.i(TAG,"onComplete PicItem:"+pItem.toString()+"  ,result = "+result);
                        if(pItem.getCode() == 200){
                            checkAndUpload(true);
                        }else{
                            //服务器返回Msg信息给客户端
                            Log.i(TAG, "completeListener fail 1:");
                            showTopFloatView(true, pItem.getMessage(), 2000);
                            showProgress(false, "");
                        }
                    }
                } else {
                    Log.i(TAG,"completeListener fail 2:"+result);
                    showProgress(false, "");
                    showTopFloatView(true, R.string.reg_req_err, 2000);
                }

            }
        };

        // Both the signature and the file must be present; otherwise no upload starts and nothing
        // here hides the progress.
        if (picSignItem != null && upFile != null) {
            UploadManager.getInstance().formUpload(upFile, picSignItem.getBucket(), picSignItem.getPolicy(),
                    picSignItem.getSignature(), completeListener, progressListener);
        }
    }

    @OnClick(R.id.id_editinfo_back) public void onBackClick(){
        finish();
    }
    /**
     * The theme is set before the sheet is built so the sheet takes the action-sheet style; item
     * ids 11 (camera) and 12 (gallery) are handled in onItemClick.
     */
    @OnClick(R.id.id_editinfo_user_head) public void onHeadClick(){
        setTheme(R.style.ActionSheetStyleiOS7);
        CustomActionSheet menuView = new CustomActionSheet(this);
        menuView.setCancelButtonTitle(getText(R.string.tip_cancel).toString());
        List<MenuItem> itemList = new ArrayList<>();
        itemList.add(new MenuItem(getText(R.string.editinfo_from_camera).toString(), 11));
        itemList.add(new MenuItem(getText(R.string.editinfo_from_photo).toString(), 12));
        menuView.addItems(itemList);
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }
    /**
     * Item ids 21, 22 and 23 map in onItemClick to sex codes 1, 2 and 0.
     */
    @OnClick(R.id.id_editinfo_sex_tv) public void onSexClick(){
        setTheme(R.style.ActionSheetStyleiOS7);
        CustomActionSheet menuView = new CustomActionSheet(this);
        menuView.setCancelButtonTitle(getText(R.string.tip_cancel).toString());
        List<MenuItem> itemList = new ArrayList<>();
        itemList.add(new MenuItem(getText(R.string.editinfo_male).toString(), 21));
        itemList.add(new MenuItem(getText(R.string.editinfo_female).toString(), 22));
        itemList.add(new MenuItem(getText(R.string.editinfo_secret).toString(), 23));
        menuView.addItems(itemList);
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }
    /**
     * Years run from 1900 to the current year. With no birthday set, today is preselected, with
     * Calendar.MONTH raised by one because it counts from 0; otherwise the stored date is parsed,
     * "1995-07-23" giving 1995, 7, 23.
     */
    @OnClick(R.id.id_editinfo_birthday_container) public void onBirthdayClick(){
        Calendar calendar = Calendar.getInstance();
        DatePicker datePicker = new DatePicker(this);
        datePicker.setRange(1900, calendar.get(Calendar.YEAR));
        if(StringUtils.aEqualsb(sBirthday,"0000-00-00")||StringUtils.isEmpty(sBirthday)){
            datePicker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }else{
            String[] strs = sBirthday.split("-");
            datePicker.setSelectedItem(Integer.parseInt(strs[0]), Integer.parseInt(strs[1]), Integer.parseInt(strs[2]));
        }
        datePicker.setTextSize(16);
        datePicker.setDividerColor(getResources().getColor(R.color.app_base_color_top_border));   //线
        datePicker.setTextColor(getResources().getColor(R.color.app_font_t1_color),getResources().getColor(R.color.app_font_t4_color));
        datePicker.setTopLineColor(getResources().getColor(R.color.app_font_t1_color));   //滚轮上下线
        datePicker.setCancelTextColor(getResources().getColor(R.color.app_font_t1_color));
        datePicker.setSubmitTextColor(getResources().getColor(R.color.app_font_t1_color));
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // This changes only the pending value and the label; nothing is sent until Save.
                sBirthday = year + "-" + month + "-" + day;
                String astro = AstroUtils.getAstro(Integer.parseInt(month), Integer.parseInt(day));
                mEditUserBirthday.setText(sBirthday + "\t" + astro);
            }
        });
        datePicker.show();
    }
    /**
     * The stored hometown must split into exactly two parts, on a tab or else on a single space,
     * e.g. "A\tB" preselects A and B; empty or other shapes start the chooser at "北京", "北京".
     */
    @OnClick(R.id.id_editinfo_hometown_container) public void onHomeTownClick() {
        if (!StringUtils.isEmpty(sHometown)) {
            String[] strs = null;
            if (sHometown.split("\t").length == 2) {
                strs = sHometown.split("\t");
            } else if (sHometown.split(" ").length == 2) {
                strs = sHometown.split(" ");
            }
            if (strs != null) {
                new AddressInitTask(this, true).execute(strs[0], strs[1]);
            } else {
                new AddressInitTask(this, true).execute("北京", "北京");
            }
        } else {
            new AddressInitTask(this, true).execute("北京", "北京");
        }
    }

    /**
     * Runs on the main thread, so it may update the label directly. Only msg 4 is handled, and its
     * content becomes the pending hometown; the placeholder "其他\t其他" shows default_location but is
     * kept as is in sHometown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EditInfoEvent edinfo) {
        if (edinfo != null) {
            switch (edinfo.getMsg()) {
                case 4: // 家乡选择完成
                    Log.i(TAG, "EDIT_HOMETOWN_OK=" + edinfo.getContent());
                    sHometown = edinfo.getContent();
                    mEditUserHometown.setText((StringUtils.aEqualsb(sHometown, "其他\t其他"))?(getText(R.string.default_location).toString()):sHometown);
                    break;
            }
        }
    }


    /**
     * The saved string is "null" when no photo was pending, so that text is mapped back to null.
     * If a camera URI survived, a fresh clip target is made and the crop is started again with
     * request code 3.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String savedCameraUri = savedInstanceState.getString("CAMERA_PIC_URI");
        cameraPicUri = (savedCameraUri == null || "null".equals(savedCameraUri)) ? null : Uri.parse(savedCameraUri);
        clipUri = PicSelectUtils.createClipUri();
        Log.i(TAG, "onRestoreInstanceState cameraPicUri:" + cameraPicUri+"clipUri="+clipUri);
        if (cameraPicUri != null && clipUri != null) {
            CropPicUtils.clipPhotoHead(this, cameraPicUri, clipUri,
                    3);
        }

    }

    /**
     * String.valueOf turns a null URI into the text "null", which onRestoreInstanceState treats as
     * absent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CAMERA_PIC_URI", String.valueOf(cameraPicUri));
    }


    /**
     * Both edit fields are passed because either may hold the keyboard.
     */
    private void hideSoftInputWindows() {
        InputUtils.hideSoftInputWindow(this, mEditUserNickName);
        InputUtils.hideSoftInputWindow(this, mEditUserSign);
    }


    /**
     * Camera (11) checks the CAMERA permission only on Android M and later; without it nothing
     * more happens here. It also needs mounted external storage, else a storage warning is shown;
     * the returned URI is kept for request code 2. Gallery (12) opens the photo picker with
     * request code 1, and 21 to 23 set sex codes 1, 2 and 0 with the matching label.
     */
    @Override
    public void onItemClick(int itemId) {
        boolean permission;
        switch (itemId) {
            case 11: // 拍照
                int proMsgId;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permission = PermissionUtils.checkPermission(this, Manifest.permission.CAMERA);
                } else {
                    permission = true;
                }
                if (permission) {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        cameraPicUri = PicSelectUtils.toCamera(this, 2);
                    } else {
                        proMsgId = R.string.storage_unusual;
                        showTopFloatView(true, proMsgId, 2000);
                    }
                }
                break;
            case 12: // 相册
                PicSelectUtils.toPhotos(this,1);
                break;
            case 21:
                mEditUserSex.setText(R.string.editinfo_male);
                sSex = 1;
                break;
            case 22:
                mEditUserSex.setText(R.string.editinfo_female);
                sSex = 2;
                break;
            case 23:
                mEditUserSex.setText(R.string.editinfo_secret);
                sSex = 0;
                break;
        }
    }





    /**
     * resultCode is never checked; each branch relies on null and URI-validity checks instead.
     * Codes 1 and 2 both lead to a crop that returns as code 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode = " + requestCode);

        Uri photoPicUri;
        switch (requestCode) {
            case 1: // 相册选图返回
                if (data != null) {
                    if (data.getData() != null) {
                        // The gallery URI is first passed through newPhotoUri, and a fresh clip
                        // target is made before cropping.
                        photoPicUri = CropPicUtils.newPhotoUri(this, data.getData());
                        clipUri = PicSelectUtils.createClipUri();
                        CropPicUtils.clipPhotoHead(this, photoPicUri, clipUri,
                                3);
                    }
                }
                break;
            case 2: // 拍照返回
                if (cameraPicUri != null) {
                    if (PicSelectUtils.isUriValid(cameraPicUri)) {
                        clipUri = PicSelectUtils.createClipUri();
                        CropPicUtils.clipPhotoHead(this, cameraPicUri, clipUri,
                                3);

                    }
                }
                break;
            case 3: // 裁剪返回
                if (clipUri != null) {
                    if (PicSelectUtils.isUriValid(clipUri)) {
                        Log.i(TAG,"CLIP_OK: clipUri =="+clipUri.toString());
                        //删除Camera拍照的原始照片
                        if(PicSelectUtils.isUriValid(cameraPicUri)) {
                            Log.i(TAG, "CLIP_OK:  =删除原始拍照照片=");
                            FileUtils.delFile(cameraPicUri.getPath());
                        }
                        cameraPicUri = null;
                        // The previous cropped avatar is deleted before upFile points at the new
                        // one, so at most one pending file is kept.
                        if (upFile != null && upFile.exists()){
                            FileUtils.delFile(upFile.getAbsolutePath());//清除旧文件
                        }
                        // setPicToView both shows the crop in the head view and returns the file
                        // that Save will upload.
                        upFile = PicSelectUtils.setPicToView(mEditUserHead,clipUri);
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInputWindows();
    }

    /**
     * Location stops before super.onDestroy. The pending avatar file is deleted whether or not it
     * was saved, and the views are unbound before EventBus unregistration.
     */
    @Override
    protected void onDestroy() {
        stopLocation(null);
        super.onDestroy();
        if (upFile != null && upFile.exists()) FileUtils.delFile(upFile.getAbsolutePath());//清除旧文件
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * One watcher class serves both edit fields; the view id given at construction picks which
     * pending value each keystroke updates.
     */
    private class UserInfoWatcher implements TextWatcher {
        int id;
        private UserInfoWatcher(int id) {
            this.id = id;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Updates run in onTextChanged, so the pending values follow every edit. For the
         * signature, an empty field shows the editinfo_defcount text, and a 5-character one shows
         * "5" followed by editinfo_count.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (id) {
                case R.id.id_editinfo_name_ed:
                    sNickname = s.toString();
                    break;
                case R.id.id_editinfo_sign_ed:
                    sSign = s.toString();
                    if(s.length() == 0){
                        mEditUserSignCount.setText(getText(R.string.editinfo_defcount).toString());
                    }else{
                        mEditUserSignCount.setText(s.length()+getText(R.string.editinfo_count).toString());
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
