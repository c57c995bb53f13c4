/*
 * Edits an existing team: on start it fetches the team info and fills the form, lets the user pick
 * a new logo from the camera or the gallery, crops it, and submits the form on commit. When a new
 * cropped logo file exists, commit first asks the server for signing data, uploads the file with
 * the UpYun form upload, and sends the returned picture URL with the other fields; otherwise it
 * resends the team's current logo URL. The fields gameInfo, pItem, cameraPicUri, clipUri and
 * upFile carry state between the asynchronous network callbacks and the activity results.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.EditInfoEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.GPEditText;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.GameInfo;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.bean.MenuItem;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;
import com.solmera.xyclient.xytv.utils.CropPicUtils;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.PicSelectUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UpdateCorpsActivity extends BaseFragmentActivity implements CustomActionSheet.MenuItemClickListener {

    @Bind(R.id.id_updatecorps_logo)
    SimpleDraweeView mLogo;

    @Bind(R.id.id_updatecorps_name)
    GPEditText mTeamName;
    @Bind(R.id.id_updatecorps_qqgroup)
    GPEditText mQQGroup;
    @Bind(R.id.id_updatecorps_sign)
    GPEditText mSign;

    @Bind(R.id.id_updatecorps_sign_count)
    TextView mSignCount;

    @Bind(R.id.id_updatecorps_switch_join)
    CheckBox mSwitch;

    @Bind(R.id.id_updatecorps_commit)
    Button mCommit;

    /**
     * Team data from getTeamInfo; its logo URL is the team_face sent when no new logo was chosen.
     */
    private GameInfo gameInfo;
    /**
     * Parsed result of the last upload; onActivityResult resets it to null whenever a new crop
     * replaces upFile. On a later commit, a pItem with a non-zero code and a non-empty URL is
     * reused instead of uploading again.
     */
    private PicItem pItem;
    /**
     * Where the camera writes its photo; it is saved and restored across recreation because the
     * camera result can arrive after the activity has been rebuilt.
     */
    private Uri cameraPicUri;
    /**
     * Destination of the crop, read back when request code 3 returns.
     */
    private Uri clipUri;
    /**
     * Cropped logo file awaiting upload; it is deleted when a newer crop replaces it and in
     * onDestroy.
     */
    private File upFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_updatecorps);

        // Binding must happen before initView and initData, which use mSign and the other bound
        // fields.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowTitle(R.string.updatecorps_top_title);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        hideSoftInputWindows();

        // The watcher is keyed by the sign field's id and keeps the count label in step with its
        // text.
        mSign.addTextChangedListener(new UserInfoWatcher(
                R.id.id_updatecorps_sign));
    }

    @Override
    protected void initData() {
        super.initData();
        // getTeamInfo enables mCommit whether its request fails or succeeds.
        getTeamInfo();
    }

    @OnClick(R.id.id_updatecorps_commit)
    public void onCommitClick() {
        showProgress(true, R.string.updatecorps_creating);

        // A new logo file with no usable upload result goes through signing and upload first. A
        // file already uploaded reuses pItem's URL, and with no new file the team's current logo
        // URL is sent. For example, if the upload succeeds but updateTeam fails, a second tap
        // skips the upload because pItem holds code 200 and a URL. With neither a file nor team
        // info, the progress is only hidden.
        if (upFile != null && upFile.exists()) {
            if (pItem == null || pItem.getCode() == 0 || StringUtils.isEmpty(pItem.getUrl()))
                getUPLoadSignInfo();
            else
                checkCreateInfo(pItem.getUrl());
        } else if (gameInfo != null) {
            checkCreateInfo(gameInfo.getF_team_face());
        } else {
            showProgress(false, "");
        }
    }

    @OnClick(R.id.id_updatecorps_logo_bg)
    public void onLogoClick() {
        // The theme is applied to the activity before the sheet is built from it.
        setTheme(R.style.ActionSheetStyleiOS7);
        CustomActionSheet menuView = new CustomActionSheet(this);
        menuView.setCancelButtonTitle(getText(R.string.tip_cancel).toString());
        List<MenuItem> itemList = new ArrayList<>();
        // The ids 11 and 12 given here are the values onItemClick switches on.
        itemList.add(new MenuItem(getText(R.string.editinfo_from_camera).toString(), 11));
        itemList.add(new MenuItem(getText(R.string.editinfo_from_photo).toString(), 12));
        menuView.addItems(itemList);
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    private void checkCreateInfo(String picUrl) {
        String teamName = mTeamName.getText().toString();
        String gameQQGroup = mQQGroup.getText().toString();
        String teamSign = mSign.getText().toString();

        Map<String, String> tmp = new HashMap<>();

        // The logo URL is always sent; it comes from the fresh upload or from gameInfo.
        tmp.put("team_face", picUrl);

        // An empty name stops here before any request and hides the progress the caller showed.
        if (!StringUtils.isEmpty(teamName)) {
            tmp.put("team_name", teamName);
        } else {
            showProgress(false, "");
            showTopFloatView(true, R.string.createcorps_upload_team_name_fail, 2000);
            return;
        }
        // The QQ group and the notice are sent even when empty, so clearing them in the form
        // clears them on the server.
        tmp.put("team_qqgroup", gameQQGroup);
        tmp.put("team_notice", teamSign);

        // A checked switch is sent as "1" and an unchecked one as "0", matching how upDateView
        // reads the value back.
        tmp.put("is_jointeam", (mSwitch.isChecked() ? "1" : "0"));
        Log.i(TAG, "is_jointeam = " + tmp.get("is_jointeam"));
        if (tmp.size() != 0) {
            showProgress(true, R.string.updatecorps_creating);
            updateTeam(tmp);
        }
    }

    /**
     * Sends only the file name and receives the bucket, policy and signature that upLoadPic needs.
     * It is reached only from onCommitClick after upFile has been checked to exist.
     */
    private void getUPLoadSignInfo() {
        Map<String, String> tmp = new HashMap<>();
        tmp.put("filename", upFile.getName());
        RestClient
                .getInstance()
                .post(UrlConfig.LIVE_GET_UPLOAD_SIGNINFO, tmp,
                      new HttpHeadResponse<PicSignItem>(PicSignItem.class) {
                          @Override
                          public void onFailure(Exception exception) {
                              showProgress(false, "");
                              showTopFloatView(true,
                                               R.string.createcorps_upload_pic_fail,
                                               2000);
                          }

                          @Override
                          public void onSuccess(int statusCode,
                                                HttpHead<PicSignItem> basejson) {
                              try {
                                  // An errcode of 0 with data moves on to the upload. A non-zero
                                  // errcode shows the server's message. An exception raised while
                                  // handling the response shows the generic upload failure.
                                  if (basejson.getErrcode() == 0) {
                                      if (basejson.getData() != null) {
                                          PicSignItem picSignItem = basejson
                                                  .getData();
                                          upLoadPic(picSignItem);
                                      }
                                  } else {
                                      showProgress(false, "");
                                      showTopFloatView(true,
                                                       basejson.getMsg(), 2000);
                                  }
                              } catch (Exception e) {
                                  showProgress(false, "");
                                  showTopFloatView(true,
                                                   R.string.createcorps_upload_pic_fail,
                                                   2000);
                              }
                          }
                      });
    }

    /**
     * Starts a form upload of upFile with the signing data; the completion listener parses the
     * result as a PicItem and continues to checkCreateInfo when it has code 200 and a URL.
     */
    private void upLoadPic(PicSignItem picSignItem) {
        // 上传进度监听
        UpProgressListener progressListener = new UpProgressListener() {

            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {

            }
        };

        // 上传结果监听
        UpCompleteListener completeListener = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {

                if (isSuccess) {
                    // pItem is stored before its code is checked, so a later commit can decide
                    // from it whether to upload again.
                    pItem = JSON.parseObject(result, PicItem.class);
                    Log.i(TAG, "pItem = " + pItem.toString());
                    if (pItem.getCode() == 200) {
                        if (!StringUtils.isEmpty(pItem.getUrl())) {
                            checkCreateInfo(pItem.getUrl());
                        }
                    } else {
                        showProgress(false, "");
                        showTopFloatView(true, R.string.createcorps_upload_pic_fail, 2000);
                    }
                } else {
                    showProgress(false, "");
                    showTopFloatView(true,
                                     R.string.createcorps_upload_pic_fail,
                                     2000);
                }
            }

        };

        UploadManager uploadManager = UploadManager.getInstance();

        // 发送请求
        if (picSignItem != null && upFile != null) {
            uploadManager.formUpload(upFile, picSignItem.getBucket(), picSignItem.getPolicy(), picSignItem.getSignature(),
                                     completeListener, progressListener);
        }
    }

    /**
     * A single watcher class serves text fields by id; only the sign field's id has behavior.
     */
    private class UserInfoWatcher implements TextWatcher {
        int id;

        private UserInfoWatcher(int id) {
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (id == R.id.id_updatecorps_sign) {

                // Empty text shows the default label; otherwise the length is followed by the
                // count suffix, so 12 characters show "12" plus that suffix.
                if (s.length() == 0)
                    mSignCount.setText(getText(R.string.createcorps_defcount)
                                               .toString());
                else
                    mSignCount.setText(s.length()
                                               + getText(R.string.createcorps_count)
                                               .toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Runs on entry and again in onPause, so the keyboard does not stay up when the screen is
     * left.
     */
    private void hideSoftInputWindows() {
        InputUtils.hideSoftInputWindow(this, mTeamName);
        InputUtils.hideSoftInputWindow(this, mQQGroup);
        InputUtils.hideSoftInputWindow(this, mSign);
    }

    /**
     * Posts the edited fields. On errcode 0 it shows a toast, posts an EditInfoEvent on the
     * default EventBus and finishes. A network failure only hides the progress, without a message.
     */
    private void updateTeam(Map<String, String> map) {
        RestClient.getInstance().post(UrlConfig.CORPS_UPDATE_TEAM, map, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception exception) {
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<String> basejson) {
                showProgress(false, "");
                // The value -3000 stays in place when basejson is null, so Error still runs for an
                // empty response.
                int errCode = -3000;
                String errMsg = null;
                if (basejson != null) {
                    errCode = basejson.getErrcode();
                    if (errCode == 0) {
                        showTopFloatView(true,
                                         R.string.updatecorps_update_ok,
                                         2000);
                        EventBus.getDefault().post(
                                new EditInfoEvent(6));
                        finish();
                    } else {
                        errMsg = basejson.getMsg();
                    }
                }
                if (errCode != 0) {
                    Error(errCode, errMsg);
                }
            }
        });
    }

    private void getTeamInfo() {
        // The request has no parameters; the response fills gameInfo and the form.
        RestClient.getInstance().post(UrlConfig.CORPS_TEAMINFO, null, new HttpHeadResponse<GameInfo>(GameInfo.class) {

            @Override
            public void onFailure(Exception exception) {
                if (mCommit != null) {
                    mCommit.setEnabled(true);
                }
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<GameInfo> basejson) {
                int errCode = -3000;
                String errMsg = null;
                try {
                    if (basejson != null) {
                        errCode = basejson.getErrcode();
                        if (errCode == 0) {
                            gameInfo = basejson.getData();
                            upDateView();
                        } else {
                            errMsg = basejson.getMsg();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response, including one thrown from
                    // upDateView, becomes -2001 and reaches Error with a null message.
                    errCode = -2001;
                } finally {
                    // The finally block enables commit even when parsing fails, matching
                    // onFailure.
                    if (mCommit != null) {
                        mCommit.setEnabled(true);
                    }
                }

                if (errCode != 0) {
                    Error(errCode, errMsg);
                }
            }
        });
    }

    private void upDateView() {
        // After ButterKnife.unbind in onDestroy, mLogo is null, so a late response does not touch
        // released views.
        if (mLogo != null) {
            if (gameInfo != null) {
                ImageLoader
                        .loadImg(mLogo, gameInfo.getF_team_face());

                mTeamName.setText(gameInfo.getF_team_name());
                mQQGroup.setText(gameInfo.getF_team_qqgroup());
                mSign.setText(gameInfo.getF_team_notice());
                // The stored value "1" checks the switch and any other number leaves it unchecked.
                mSwitch.setChecked((Integer.parseInt(gameInfo.getF_is_jointeam()) != 1) ? false : true);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String savedCameraUri = savedInstanceState.getString("CAMERA_PIC_URI");
        // onSaveInstanceState writes String.valueOf(null), which is "null", when no camera photo
        // is pending, so that string counts as no URI.
        if (savedCameraUri != null && !"null".equals(savedCameraUri)) {
            cameraPicUri = Uri.parse(savedCameraUri);
        }
        // The crop is started by onActivityResult once the camera result arrives.
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CAMERA_PIC_URI", String.valueOf(cameraPicUri));
    }

    @Override
    public void onItemClick(int type) {
        switch (type) {
            case 11:
                // The camera needs mounted external storage; the returned URI is kept so the
                // result for request code 2 can find the photo.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    cameraPicUri = PicSelectUtils.toCamera(this, 2);
                } else {
                    int proMsgId = R.string.storage_unusual;
                    showTopFloatView(true, proMsgId, 2000);
                }
                break;
            case 12:
                PicSelectUtils.toPhotos(this, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode = " + requestCode);
        Uri photoPicUri;
        // Request codes 1 (gallery) and 2 (camera) both start a crop with request code 3, and code
        // 3 installs the cropped logo.
        switch (requestCode) {
            // picked from photos
            case 1:
                if (data != null && data.getData() != null) {
                    // The picked image's URI is passed through CropPicUtils.newPhotoUri before it
                    // is cropped into a fresh clip URI.
                    photoPicUri = CropPicUtils.newPhotoUri(this, data.getData());
                    clipUri = PicSelectUtils.createClipUri();
                    CropPicUtils.clipPhotoLogo(this, photoPicUri, clipUri, 3);
                }
                break;
            // taken with the camera
            case 2:
                if (cameraPicUri != null && PicSelectUtils.isUriValid(cameraPicUri)) {
                    clipUri = PicSelectUtils.createClipUri();
                    CropPicUtils.clipPhotoLogo(this, cameraPicUri, clipUri, 3);
                }
                break;
            // cropped logo
            case 3:
                // The camera's temporary photo and any earlier cropped file are deleted before the
                // new crop becomes upFile. pItem is cleared so the next commit uploads the new
                // file rather than reusing the old URL.
                if (clipUri != null && PicSelectUtils.isUriValid(clipUri)) {
                    if (PicSelectUtils.isUriValid(cameraPicUri)) {
                        FileUtils.delFile(cameraPicUri.getPath());
                    }

                    if (upFile != null && upFile.exists()) {
                        FileUtils.delFile(upFile.getAbsolutePath());
                    }

                    upFile = PicSelectUtils.setPicToView(mLogo, clipUri);
                    pItem = null;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cropped logo that was never committed is removed along with the screen.
        if (upFile != null && upFile.exists()) {
            FileUtils.delFile(upFile.getAbsolutePath());
        }
        // Unbinding nulls the view fields, which the network callbacks check before touching
        // views.
        ButterKnife.unbind(this);
    }

}
