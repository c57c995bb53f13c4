/*
 * Collects a real name, an ID number and three cropped ID photos (front, back, in hand), uploads
 * the photos and submits everything for identity verification. Tapping a photo slot records the
 * slot in type and opens a camera/album sheet. onActivityResult chains the album or camera result
 * into a crop (request 3), shows the cropped picture, keeps its file and fetches an upload
 * signature for that slot. Submitting checks the fields and starts a form upload per slot. Each
 * successful upload stores its URL in tmp and posts an UpLoadIdEvent, and the main-thread handler
 * sends tmp to the certify endpoint once all five keys are present.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.SubmitIdentifyEvent;
import com.solmera.xyclient.xytv.core.event.UpLoadIdEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.GPEditText;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.bean.MenuItem;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;
import com.solmera.xyclient.xytv.utils.CropPicUtils;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.PermissionUtils;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the action sheet's choice through onItemClick, which the sheet built in takePic calls.
 */
public class IdentificationActivity extends BaseFragmentActivity implements CustomActionSheet.MenuItemClickListener {


    @Bind(R.id.id_identification_front)
    SimpleDraweeView mPicFront;
    @Bind(R.id.id_identification_back)
    SimpleDraweeView mPicBack;
    @Bind(R.id.id_identification_inhand)
    SimpleDraweeView mPicInhand;
    @Bind(R.id.id_identification_real_name)
    GPEditText mRealName;
    @Bind(R.id.id_identification_id_num)
    GPEditText mIdNum;

    @Bind(R.id.id_identification_front_tv)
    TextView tvFront;
    @Bind(R.id.id_identification_back_tv)
    TextView tvBack;
    @Bind(R.id.id_identification_inhand_tv)
    TextView tvInhand;

    /**
     * 拍照的照片存储位置
     */
    private Uri cameraPicUri;

    /**
     * 裁剪后的图片uri
     */
    private Uri clipUri;
    /**
     * Slot codes, also sent as the "type" parameter of the signature request and used to pick the
     * field, file and error text of each slot.
     */
    private final static int FROM_FRONT = 1;
    private final static int FROM_BACK = 2;
    private final static int FROM_INHAND = 3;
    /**
     * Tells the crop result (request 3) which slot to fill. A container click sets it before the
     * picker opens. It is also written to the saved state.
     */
    private int type = FROM_FRONT;


    /**
     * Cropped file of each slot, set when its crop result arrives and read by upLoadPic; while
     * null, that slot is not uploaded.
     */
    private File upFrontFile;
    private File upBackFile;
    private File upInhandFile;

    /**
     * Upload signature of each slot, filled by getUPLoadSignInfo after a crop; submit uploads
     * nothing past the first slot whose signature is still null.
     */
    private PicSignItem frontSignItem;
    private PicSignItem backSignItem;
    private PicSignItem inhandSignItem;
    //上传完成后，信息验证需要的数据
    private Map<String, String> tmp = new HashMap<String, String>();
    /**
     * Set once certifyInfo has been called and cleared in both of its callbacks, so repeated
     * UpLoadIdEvents cannot send a second certify request while one is pending.
     */
    private boolean isCertifyInfo = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);
        ButterKnife.bind(this);
        initView();
        initData();
        // Registration is needed for onEventMainThread to receive upload events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initView() {
        super.initView();
        setWindowTitle(R.string.safety_identification);
        // Keeps the keyboard closed when the screen opens even though it contains two edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    protected void initData() {
        super.initData();

    }


    /**
     * 得到上传用的签名
     */
    private void getUPLoadSignInfo(final int type) {
        // The slot code is sent so the server returns a signature for that photo. On errcode 0
        // with data the signature replaces the slot's field. On a failure, a null body or a
        // nonzero errcode a message is shown and the field keeps its previous value, which may be
        // null.
        Map<String, String> pmp = new HashMap<>();
        pmp.put("type", String.valueOf(type));
        RestClient.getInstance().post(UrlConfig.GET_ID_UPLOAD_SIGNINFO, pmp, new HttpHeadResponse<PicSignItem>(PicSignItem.class) {
            @Override
            public void onFailure(Exception exception) {

                showTopFloatView(true, R.string.identification_up_getsign_fail_tip, 2000);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<PicSignItem> basejson) {
                if (basejson == null) {
                    showTopFloatView(true, R.string.identification_up_getsign_fail_tip, 2000);
                } else {
                    if (basejson.getErrcode() == 0) {
                        PicSignItem signItem = basejson.getData();
                        //保存签名
                        if (signItem != null) {
                            if (type == FROM_FRONT) {
                                frontSignItem = signItem;
                            } else if (type == FROM_BACK) {
                                backSignItem = signItem;
                            } else if (type == FROM_INHAND) {
                                inhandSignItem = signItem;
                            }
                            Log.i(TAG, "signItem:" + signItem.getUrl());
                        }
                    } else {
                        showTopFloatView(true, basejson.getMsg(), 2000);
                    }
                }
            }
        });
    }

    @OnClick(R.id.id_identification_btn_complete)
    public void onCompleteClick() {
        // The keyboard is hidden before the confirmation dialog appears over it.
        hideSoftInputWindows();
        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(this);
        builder.setMessage(getText(R.string.identification_confirm_tip).toString());
        builder.setPositiveButton(getText(R.string.tip_ok).toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uploads start only when the user confirms; cancel just closes the dialog.
                submit();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getText(R.string.tip_cancel).toString(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void submit() {
        String sRealName = mRealName.getText().toString();
        String sIdNum = mIdNum.getText().toString();
        tmp.remove("idcard_front");
        tmp.remove("idcard_back");
        tmp.remove("idcard_hand");
        // The progress indicator is shown before validation. Each failing branch below hides it
        // again. On the path that starts all three uploads it stays up until an upload fails or
        // the certify request returns.
        showProgress(true, R.string.identification_complete_doing);
        if (!StringUtils.isEmpty(sRealName)) {
            // Photo URLs from earlier attempts are dropped above; these puts overwrite realname and idcard.
            tmp.put("realname", sRealName);
            Log.i(TAG, "onCompleteClick sRealName set");
            // The ID number must be non-empty and also pass StringUtils.checkId before it is
            // stored.
            if (!StringUtils.isEmpty(sIdNum) && StringUtils.checkId(sIdNum)) {
                tmp.put("idcard", sIdNum);
                Log.i(TAG, "onCompleteClick sIdNum set");
                // Uploads start in order front, back, in hand, each only if the earlier signatures
                // exist. For example, with front and back signatures but none for in hand, the
                // front and back uploads start and the in-hand message is shown.
                if (frontSignItem != null) {
                    upLoadPic(frontSignItem, FROM_FRONT);
                    Log.i(TAG, "onCompleteClick frontSignItem:" + frontSignItem.toString());
                    if (backSignItem != null) {
                        upLoadPic(backSignItem, FROM_BACK);
                        Log.i(TAG, "onCompleteClick backSignItem:" + backSignItem.toString());
                        if (inhandSignItem != null) {
                            upLoadPic(inhandSignItem, FROM_INHAND);
                            Log.i(TAG, "onCompleteClick inhandSignItem:" + inhandSignItem.toString());
                        } else {
                            showProgress(false, "");
                            showTopFloatView(true, R.string.identification_up_net_tip_inhand, 2000);
                        }
                    } else {
                        showProgress(false, "");
                        showTopFloatView(true, R.string.identification_up_net_tip_back, 2000);
                    }
                } else {
                    showProgress(false, "");
                    showTopFloatView(true, R.string.identification_up_net_tip_front, 2000);
                }

            } else {
                showProgress(false, "");
                showTopFloatView(true, R.string.identification_id_tip, 2000);
            }
        } else {
            showProgress(false, "");
            showTopFloatView(true, R.string.identification_real_name_tip, 2000);
        }
    }


    /**
     * Uploads the slot's cropped file with the bucket, policy and signature from picSignItem. When
     * the signature or the file is null, no upload starts and neither listener ever runs.
     */
    private void upLoadPic(PicSignItem picSignItem, final int type) {
        UpProgressListener progressListener = new UpProgressListener() {
            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {
            }
        };
        UpCompleteListener completeListener = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                // Picks the slot's own failure message so the user sees which photo did not
                // upload.
                int errResid = 0;
                if (type == FROM_FRONT) {
                    errResid = R.string.identification_up_net_tip_front;
                } else if (type == FROM_BACK) {
                    errResid = R.string.identification_up_net_tip_back;
                } else if (type == FROM_INHAND) {
                    errResid = R.string.identification_up_net_tip_inhand;
                }
                if (isSuccess) {
                    if (result != null) {
                        // The upload response is parsed as a PicItem; only code 200 counts as
                        // stored, and its URL goes into tmp under the slot's key.
                        PicItem pItem = JSON.parseObject(result, PicItem.class);
                        Log.i(TAG, "onComplete PicItem:" + pItem.toString());
                        if (pItem.getCode() == 200) {
                            if (type == FROM_FRONT) {
                                tmp.put("idcard_front", pItem.getUrl());
                            } else if (type == FROM_BACK) {
                                tmp.put("idcard_back", pItem.getUrl());
                            } else if (type == FROM_INHAND) {
                                tmp.put("idcard_hand", pItem.getUrl());
                            }
                            // Message 1 is the value onEventMainThread requires before it checks
                            // whether all uploads are done.
                            EventBus.getDefault().post(new UpLoadIdEvent(1));

                        } else {
                            Log.i(TAG, "onComplete fail:" + pItem.toString());
                            showTopFloatView(true, errResid, 2000);
                            showProgress(false, "");
                        }
                    }
                } else {
                    Log.i(TAG, "onComplete fail:" + result);
                    showProgress(false, "");
                    showTopFloatView(true, errResid, 2000);
                }
            }
        };

        if (picSignItem != null) {
            File upFile = null;
            if (type == FROM_FRONT && upFrontFile != null) {
                upFile = upFrontFile;
            } else if (type == FROM_BACK && upBackFile != null) {
                upFile = upBackFile;
            } else if (type == FROM_INHAND && upInhandFile != null) {
                upFile = upInhandFile;
            }
            if (upFile != null) {
                UploadManager.getInstance().formUpload(upFile, picSignItem.getBucket(), picSignItem.getPolicy(),
                        picSignItem.getSignature(), completeListener, progressListener);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpLoadIdEvent ev) {
        // Five keys mean realname, idcard and the three photo URLs, which submit put in or
        // cleared. Uploads may finish in any order: after front and back, tmp holds four entries
        // and nothing happens, and the third completion makes five and triggers certifyInfo.
        // Running on the main thread keeps these reads of tmp and the flag on one thread.
        if (ev.getMsg() == 1 && !isCertifyInfo && tmp.size() == 5 && !StringUtils.isEmpty(tmp.get("idcard_front"))
                && !StringUtils.isEmpty(tmp.get("idcard_back")) && !StringUtils.isEmpty(tmp.get("idcard_hand"))) {
            certifyInfo();
            // The flag is set right after the request is started; certifyInfo's callbacks clear
            // it.
            isCertifyInfo = true;
        }
    }

    private void certifyInfo() {
        // tmp is posted as the request parameters, with the three photo URLs from this round of
        // uploads.
        RestClient.getInstance().post(UrlConfig.UPLOAD_ID_CERTIFY, tmp, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception exception) {
                LogPrint.e(TAG, "certifyInfo onFailure:" + exception);
                showTopFloatView(true, R.string.identification_complete_fail, 2000);
                showProgress(false, "");
                isCertifyInfo = false;
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<String> basejson) {
                showProgress(false, "");
                // The flag is cleared so a later submit can certify again, whatever the server
                // answered.
                isCertifyInfo = false;
                if (basejson == null) {
                    showTopFloatView(true, R.string.identification_complete_fail, 2000);
                } else {
                    if (basejson.getErrcode() == 0) {
                        // SubmitIdentifyEvent is posted for any other subscribers before the
                        // success dialog is shown.
                        EventBus.getDefault().post(new SubmitIdentifyEvent());
                        showTopFloatView(true, R.string.identification_complete_tip, 2000);
                        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(IdentificationActivity.this);
                        builder.setMessage(getText(R.string.safety_authorize_tip).toString());
                        builder.setPositiveButton(getText(R.string.safety_authorize_yes).toString(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The screen closes only from the dialog's positive button.
                                finish();
                            }
                        });
                        builder.create().show();
                    } else {
                        showTopFloatView(true, basejson.getMsg(), 2000);
                    }
                }
            }
        });
    }


    @OnClick(R.id.id_identification_front_container)
    public void onFrontClick() {
        // The slot is recorded before the sheet opens, because the crop result (request 3) reads
        // type to decide which picture and file to fill.
        type = FROM_FRONT;
        takePic();
    }

    @OnClick(R.id.id_identification_back_container)
    public void onBackClick() {
        type = FROM_BACK;
        takePic();
    }

    @OnClick(R.id.id_identification_inhand_container)
    public void onInhandClick() {
        type = FROM_INHAND;
        takePic();
    }


    private void takePic() {
        // The theme is set before the sheet is built with this activity as its context.
        setTheme(R.style.ActionSheetStyleiOS7);
        CustomActionSheet menuView = new CustomActionSheet(this);
        menuView.setCancelButtonTitle(getText(R.string.tip_cancel).toString());
        List<MenuItem> itemList = new ArrayList<MenuItem>();
        // 11: camera, 12: photo album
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
    protected void onDestroy() {
        super.onDestroy();
        // Views are released and the EventBus registration from onCreate is removed.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onSaveInstanceState stores String.valueOf(cameraPicUri), which is the text "null" when
        // no photo was taken, so that text is turned back into a null Uri here.
        String savedPicUri = savedInstanceState.getString("CAMERA_PIC_URI");
        cameraPicUri = (savedPicUri == null || "null".equals(savedPicUri)) ? null : Uri.parse(savedPicUri);
        // When no slot was saved, the front slot is used, matching the field's initial value.
        type = savedInstanceState.getInt("PIC_TYPE", FROM_FRONT);
        // clipUri is not saved, so a new one is created. If the saved camera photo is still valid,
        // its crop is started again with request 3.
        clipUri = PicSelectUtils.createClipUri();
        Log.i(TAG, "onRestoreInstanceState cameraPicUri:" + cameraPicUri + "clipUri=" + clipUri);
        if (cameraPicUri != null && PicSelectUtils.isUriValid(cameraPicUri) && clipUri != null) {
            CropPicUtils.clipPhotoIdCard(IdentificationActivity.this, cameraPicUri, clipUri, 3);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a camera photo taken before the activity was recreated can still be cropped
        // into the right slot.
        outState.putString("CAMERA_PIC_URI", String.valueOf(cameraPicUri));
        outState.putInt("PIC_TYPE", type);
    }

    private void hideSoftInputWindows() {
        InputUtils.hideSoftInputWindow(this, mRealName);
        InputUtils.hideSoftInputWindow(this, mIdNum);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is closed whenever the screen leaves the foreground.
        hideSoftInputWindows();
    }

    @Override
    public void onItemClick(int type) {
        // This type is the sheet item code (11 or 12) and hides the slot field of the same name.
        switch (type) {
            case 11:
                boolean isPermissionOK = true;
                // The runtime camera permission is checked only on API 23 and later; when the
                // check fails, the camera is not opened here.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
                        isPermissionOK = false;
                    }
                }
                if (isPermissionOK) {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        // toCamera returns the Uri the photo will be written to. It is kept for
                        // request 2 and for the saved state.
                        cameraPicUri = PicSelectUtils.toCamera(IdentificationActivity.this, 2);
                        Log.i(TAG, "onOtherButtonClick cameraPicUri:" + cameraPicUri);
                    } else {
                        int proMsgId = R.string.storage_unusual;
                        showTopFloatView(true, proMsgId, 2000);
                    }
                }

                break;
            case 12:
                // The album result comes back with request code 1.
                PicSelectUtils.toPhotos(IdentificationActivity.this, 1);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode = " + requestCode);

        // Request codes: 1 album, 2 camera, 3 crop. resultCode is not checked; each case relies on
        // its data or Uri being present and valid.
        switch (requestCode) {
            case 1:// 相册选取
                if (data != null && data.getData() != null) {
                    Uri photoPicUri = CropPicUtils.newPhotoUri(this, data.getData());                    //拿到的是照片的原始路径，未裁剪过
                    // Each crop gets a fresh output Uri, which case 3 reads back.
                    clipUri = PicSelectUtils.createClipUri();
                    CropPicUtils.clipPhotoIdCard(this, photoPicUri, clipUri, 3);
                }
                break;

            case 2:// 拍照
                // The camera writes to cameraPicUri, so the result intent is not read here.
                if (cameraPicUri != null && PicSelectUtils.isUriValid(cameraPicUri)) {
                    clipUri = PicSelectUtils.createClipUri();
                    CropPicUtils.clipPhotoIdCard(this, cameraPicUri, clipUri, 3);
                }
                break;
            case 3:
                //拿到的是裁剪了的照片的路径
                if (clipUri != null && PicSelectUtils.isUriValid(clipUri)) {
                    Log.i(TAG, "CLIP_OK: clipUri ==" + clipUri.toString());
                    // After a successful crop the uncropped camera photo is deleted; for an album
                    // pick that Uri is from an earlier camera use or null.
                    if(PicSelectUtils.isUriValid(cameraPicUri)){
                        Log.i(TAG, "CLIP_OK:  =删除原始拍照照片=");
                       FileUtils.delFile(cameraPicUri.getPath());
                    }
                    // type, set by the container click or restored from saved state, decides which
                    // slot receives the crop.
                    if (type == FROM_FRONT) {
                        Log.i(TAG, "CLIP_OK FROM_FRONT:");
                        tvFront.setVisibility(View.GONE);
                        // setPicToView's returned file is kept for upload, and then a signature is
                        // fetched for this slot, so recropping a slot also refreshes its
                        // signature.
                        upFrontFile = PicSelectUtils.setPicToView(mPicFront, clipUri);
                        getUPLoadSignInfo(FROM_FRONT);
                    } else if (type == FROM_BACK) {
                        Log.i(TAG, "CLIP_OK FROM_BACK:");
                        tvBack.setVisibility(View.GONE);
                        upBackFile = PicSelectUtils.setPicToView(mPicBack, clipUri);
                        getUPLoadSignInfo(FROM_BACK);
                    } else if (type == FROM_INHAND) {
                        Log.i(TAG, "CLIP_OK FROM_INHAND:");
                        tvInhand.setVisibility(View.GONE);
                        upInhandFile = PicSelectUtils.setPicToView(mPicInhand, clipUri);
                        getUPLoadSignInfo(FROM_INHAND);
                    }
                }
                break;
        }
        // The superclass gets every result after the cases above, including unhandled request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
