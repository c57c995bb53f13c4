/*
 * Lets the user pick a photo, crop it, upload it to UpYun cloud storage, and then submit the
 * stored picture's URL to complete a game. Tapping the image opens an action sheet whose single
 * item starts the picker. onActivityResult routes the pick to beginCrop and the crop result to
 * handleCrop, which shows the picture, clears the last URL and requests an upload signature.
 * getUPLoadSignInfo hands that signature to upLoadPic, whose completion listener records the
 * returned URL in upLoadSuccessUrl. completeGame posts that URL and closes the activity when the
 * server answers errcode 0.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.bean.MenuItem;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.PicSelectUtils;
import com.soundcloud.android.crop.Crop;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpLoadGameResultActivity extends BaseFragmentActivity implements CustomActionSheet.MenuItemClickListener {


    /**
     * These fields are assigned directly by the generated ViewBinder, so they must stay
     * non-private and keep these ids.
     */
    @Bind(R.id.left_iv)
    ImageView leftIv;
    @Bind(R.id.result_image)
    SimpleDraweeView resultIv;
    @Bind(R.id.confirm_btn)
    Button confirmBtn;
    @Bind(R.id.example_text)
    TextView exampleTv;
    /**
     * Cropped image file returned by setPicToView. Its name is sent when asking for a signature.
     * It is deleted once UpYun reports success, whether or not the response code is 200.
     */
    private File upFile;
    private Uri clipUri;//裁剪后图片的uri
    /**
     * Set only when an upload reports code 200 and cleared when a new picture is cropped;
     * completeGame sends nothing while it is empty.
     */
    private String upLoadSuccessUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_game_result);
        // Binding must follow setContentView so the ids resolve, and must precede initView, which
        // dereferences every bound field.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpLoadGameResultActivity.this.finish();
            }
        });
        // Tapping the picture itself starts the pick, crop and upload flow, so it can be repeated
        // to replace the image.
        resultIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initQRcode();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //完成游戏
                completeGame();
            }
        });
        exampleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示例图
                showDialog();
            }
        });
    }

    //显示例图dialog
    public void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        View view = RelativeLayout.inflate(this, R.layout.upload_game_result_dialog, null);
        dialog.setContentView(view);
        // The inflated view fills the fullscreen dialog, so a tap anywhere on it dismisses the
        // example.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //完成游戏
    private void completeGame() {
        // The URL is empty before any upload, while a new upload is in flight after a crop, and
        // after a failed upload. In each case the user gets upload_fail and no request is sent.
        if (upLoadSuccessUrl == null || upLoadSuccessUrl.isEmpty()) {
            showTopFloatView(true, R.string.upload_fail, 2000);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("result_pic", upLoadSuccessUrl);
        // The server's reply decides the outcome. Errcode 0 closes the activity, any other errcode
        // shows the server's msg, and a null body is treated as a network error.
        RestClient.getInstance().post(UrlConfig.COMPLETE_GAME, map, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception e) {
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<String> basejson) {
                showProgress(false, "");
                if (basejson != null && basejson.getErrcode() == 0) {
                    finish();
                } else if (basejson != null) {
                    showTopFloatView(true, basejson.getMsg(), 2000);
                } else {
                    showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                }
            }
        });
    }

    //选择照片
    private void initQRcode() {
        final CustomActionSheet menuView = new CustomActionSheet(UpLoadGameResultActivity.this);
        menuView.setCancelButtonTitle(getText(R.string.tip_cancel).toString());// before add items
        List<MenuItem> itemList = new ArrayList<MenuItem>();
        // 12 is the type value onItemClick checks to open the image picker.
        itemList.add(new MenuItem(getText(R.string.editinfo_from_photo).toString(), 12));

        menuView.addItems(itemList);
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }


    @Override
    public void onItemClick(int type) {
        // Only type 12 is handled; any other type is ignored.
        switch (type) {
            case 12:
                Crop.pickImage(this);
                break;
        }
    }


    /**
     * 图片裁剪
     */
    private void beginCrop(Uri source) {
        // A fresh destination URI is created before each crop so the cropper writes into it.
        clipUri = PicSelectUtils.createClipUri();
        Crop.of(source, clipUri).start(this);
    }


    /**
     * 图片裁剪完成
     */
    private void handleCrop(int resultCode, Intent result) {
        // A cancelled crop, which is neither RESULT_OK nor RESULT_ERROR, is ignored. A result
        // whose output URI is invalid also changes nothing.
        if (resultCode == RESULT_OK) {
            clipUri = Crop.getOutput(result);
            if (PicSelectUtils.isUriValid(clipUri)) {
                upFile = PicSelectUtils.setPicToView(resultIv, clipUri);
                // Clearing the URL here stops completeGame from submitting the previous picture
                // while the new one is still being uploaded.
                upLoadSuccessUrl = "";
                getUPLoadSignInfo();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //图片裁剪
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取又拍云的上传签名等信息
     */
    private void getUPLoadSignInfo() {
        Map<String, String> tmp = new HashMap<String, String>();
        // The cropped file's name is the only parameter sent when requesting the signature.
        tmp.put("filename", upFile.getName());
        RestClient.getInstance().post(UrlConfig.LIVE_GET_UPLOAD_SIGNINFO, tmp, new HttpHeadResponse<PicSignItem>(PicSignItem.class) {
            @Override
            public void onFailure(Exception e) {
                showProgress(false, "");
                showTopFloatView(true, R.string.upload_fail, 2000);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<PicSignItem> basejson) {
                try {
                    // Errcode 0 with null data starts no upload and shows no message.
                    if (basejson.getErrcode() == 0) {
                        if (basejson.getData() != null) {
                            PicSignItem picSignItem = basejson.getData();
                            upLoadPic(picSignItem);
                        }
                    } else {
                        showProgress(false, "");
                        showTopFloatView(true, basejson.getMsg(), 2000);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "e:" + e.toString());
                    showProgress(false, "");
                    showTopFloatView(true, R.string.upload_fail, 2000);
                }
            }
        });
    }


    /**
     * 上传图片到又拍云
     */
    private void upLoadPic(PicSignItem picSignItem) {
        // Progress is ignored; the empty listener exists only because formUpload takes one.
        final UpProgressListener progressListener = new UpProgressListener() {
            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {
            }
        };
        final UpCompleteListener completeListener = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess) {
                    // The UpYun response body is parsed as JSON. Only code 200 is treated as a
                    // stored picture whose URL can be submitted.
                    PicItem pItem = JSON.parseObject(result, PicItem.class);
                    if (pItem.getCode() == 200) {
                        //记录上传成功后的图片地址
                        upLoadSuccessUrl = pItem.getUrl();
                    } else {
                        showProgress(false, "");
                        showTopFloatView(true, R.string.upload_fail, 2000);
                    }
                    // The local file is removed after any successful transfer, so a retry means
                    // picking and cropping again.
                    if (upFile != null) {
                        FileUtils.delFile(upFile.getAbsolutePath());
                    }
                } else {
                    showProgress(false, "");
                    showTopFloatView(true, R.string.upload_fail, 2000);
                }

            }
        };
        // Without both signature data and a file, no upload starts and no callback fires.
        if (picSignItem != null && upFile != null) {
            UploadManager.getInstance().formUpload(upFile, picSignItem.getBucket(),
                    picSignItem.getPolicy(), picSignItem.getSignature(), completeListener,
                    progressListener);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy nulls the view fields set by the ViewBinder.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
