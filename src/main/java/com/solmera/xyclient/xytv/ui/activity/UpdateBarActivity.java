/*
 * Lets the user edit a crowd's intro, head image and cover image, then submits the changes.
 * initView reads crowd_id, loads the current info into the views and remembers the existing face
 * and cover URLs. Tapping an image opens a single-image selector; its result is cropped into a new
 * file, and the cropped file becomes the pending change and its preview. The update button checks
 * the intro and counts the changed images in num. Each changed image gets a signature from the
 * server, is uploaded with UpYun and has its URL replaced, and the callback that brings num to
 * zero sends the update request.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.AddPostSuccessEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.bean.BarInfoBean;
import com.solmera.xyclient.xytv.utils.CropPicUtils;
import com.solmera.xyclient.xytv.utils.PermissionUtils;
import com.solmera.xyclient.xytv.utils.PicSelectUtils;
import com.solmera.xyclient.xytv.utils.ToastUtils;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;

public class UpdateBarActivity extends BaseFragmentActivity{
    /**
     * These fields are left package-visible so the view binder can assign them from outside the
     * class.
     */
    @Bind(R.id.id_bar_name)
    TextView barName;
    @Bind(R.id.id_bar_cover)
    SimpleDraweeView barCover;
    @Bind(R.id.id_bar_head)
    SimpleDraweeView barHead;
    @Bind(R.id.id_bar_desc)
    EditText barDesc;
    @Bind(R.id.btn_bar_update)
    Button barUpdate;

    /**
     * Read from the intent in initView and sent as "crowd_id" both when loading the info and when
     * submitting.
     */
    private String crowd_id;

    /**
     * All four codes differ, so onActivityResult can tell selector results (1, 2) apart from crop
     * results (3, 4).
     */
    private final int REQUEST_HEAD_IMAGE = 1;
    private final int REQUEST_COVER_IMAGE = 2;

    private final int CLIP_HEAD_OK = 3;
    private final int CLIP_COVER_OK = 4;

    /**
     * Null until a crop succeeds; a non-null value means updateBar must upload a new head first.
     */
    private File changeHead; //修改后的头像
    private File changeCover; //修改后的封面
    /**
     * Holds the server's current face URL after loading and is replaced by the uploaded URL; sent
     * as "face".
     */
    private String headUrl;
    private String coverUrl;

    /**
     * Crop target shared by head and cover, kept between starting a crop and receiving its result,
     * so only one crop can be pending at a time.
     */
    File clipFile;
    /**
     * Request parameters kept as a field so upload callbacks can hand the same map to
     * postChangeBar.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Number of uploads still running; postChangeBar is sent when it drops to zero.
     */
    private int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bar);
        // Binding must follow setContentView, and initView runs after it because it sets listeners
        // on the bound views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // crowd_id must be set before getBarInfo uses it in the request.
        crowd_id = getIntentJsonParam();
        setWindowTitle(getString(R.string.update_bar_text));
        showTopBarLine(true);
        getBarInfo();
        barHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage(REQUEST_HEAD_IMAGE);
            }
        });

        barCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage(REQUEST_COVER_IMAGE);
            }
        });

        barUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBar();
            }
        });
    }

    /**
     * 获取贴吧信息
     */
    private void getBarInfo(){
        // A local map, separate from the field used for the update request.
        Map<String, String> map = new HashMap<>();
        map.put("crowd_id", crowd_id);
        RestClient.getInstance().post(UrlConfig.GET_CROWDINFO, map, new HttpHeadResponse<BarInfoBean>(BarInfoBean.class) {
            @Override
            public void onFailure(Exception e) {
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int i, HttpHead<BarInfoBean> jsonata) {
                showProgress(false, "");
                if (jsonata == null) {
                    showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                } else {
                    if (jsonata.getErrcode() == 0) {
                        BarInfoBean infoBean = jsonata.getData();
                        // Only non-empty values replace the view contents; an empty face or cover
                        // leaves headUrl or coverUrl null.
                        if(infoBean.getName().length()>0){
                            barName.setText(infoBean.getName());
                        }
                        if(infoBean.getIntro().length()>0){
                            barDesc.setText(infoBean.getIntro());
                        }
                        if(infoBean.getFace().length()>0){
                            ImageLoader.loadImg(barHead,infoBean.getFace());
                            // Remembered so an unchanged head is resubmitted with its existing
                            // URL.
                            headUrl = infoBean.getFace();
                        }
                        if(infoBean.getCover().length()>0){
                            ImageLoader.loadImg(barCover,infoBean.getCover());
                            coverUrl = infoBean.getCover();
                        }

                    } else {
                        showTopFloatView(true, jsonata.getMsg(), 2000);
                    }
                }

            }
        });
    }

    public void updateBar(){
        map.put("crowd_id", crowd_id);
        // An empty intro stops here, before any upload starts.
        if (barDesc.getText().toString().length()==0){
            ToastUtils.ShowToast("部落简介不能为空！");
            return;
        }else {
            map.put("intro", barDesc.getText().toString());
        }

        // Example: only the cover was cropped, so num = 1 and only the index-1 upload runs.
        if(changeHead==null&&changeCover==null){
            num = 0;
        }else if(changeHead!=null&&changeCover!=null){
            num = 2;
        }else{
            num=1;
        }

        // num is set before either upload starts, so each completion callback decrements the right
        // count; index 0 means head and 1 means cover.
        if(changeHead!=null) {
            getUPLoadSignInfo(changeHead,0);
        }
        if(changeCover!=null) {
            getUPLoadSignInfo(changeCover,1);
        }

        //原图上传
        if(num==0){
            postChangeBar(map);
        }
    }

    public void postChangeBar(Map<String, String> map){
        // Whatever URLs are current are sent: the loaded originals or the ones the uploads wrote
        // back.
        map.put("face", headUrl);
        map.put("cover", coverUrl);
        showProgress(true, "提交中...");
        RestClient.getInstance().post(UrlConfig.UPDATE_CROWD, map, new HttpHeadResponse<BarInfoBean>(BarInfoBean.class) {
            @Override
            public void onFailure(Exception e) {
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int i, HttpHead<BarInfoBean> jsonata) {
                showProgress(false, "");
                if (jsonata == null) {
                    showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                } else {
                    if (jsonata.getErrcode() == 0) {
                        // If the base activity supplies a URL to refresh, an AddPostSuccessEvent
                        // carrying it is posted before the screen closes.
                        String url = getNeedFreshUrl();
                        if (url != null) {
                            EventBus.getDefault().post(new AddPostSuccessEvent(url));
                        }
                        finish();
                    } else {
                        showTopFloatView(true, jsonata.getMsg(), 2000);
                    }
                }

            }
        });
    }

    /**
     * On Android M and above, without READ_EXTERNAL_STORAGE granted the selector simply does not
     * open; requestCode returns in onActivityResult to say which image was picked.
     */
    public void selectImage(int requestCode) {
        boolean isPermissionOK = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查权限
            if (!PermissionUtils.checkPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)) {
                isPermissionOK=false;
            }
        }
        if(isPermissionOK) {
            MultiImageSelector.create()
                    .showCamera(true) // 是否显示相机
                    .single() // 单选模式
                    .start(this, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored, so any earlier selection stays in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_HEAD_IMAGE:
                    // The selector returns its paths under "select_result"; in single mode index 0
                    // is the chosen image.
                    List<String> headResult = intent.getStringArrayListExtra("select_result");
                    String headPath = headResult.get(0);
                    Uri headPicUri = Uri.parse("file://"+headPath);
                    // A fresh clip file receives the crop output, and the crop reports back with
                    // CLIP_HEAD_OK.
                    clipFile = PicSelectUtils.createClipFile();
                    CropPicUtils.clipPhotoCreateBar(this, headPicUri,Uri.fromFile(clipFile),CLIP_HEAD_OK);
                    break;
                case REQUEST_COVER_IMAGE:
                    List<String> coverResult = intent.getStringArrayListExtra("select_result");
                    String coverPath = coverResult.get(0);
                    Uri coverPicUri = Uri.parse("file://"+coverPath);
                    clipFile = PicSelectUtils.createClipFile();
                    CropPicUtils.clipPhotoCreateBar(this, coverPicUri,Uri.fromFile(clipFile),CLIP_COVER_OK);
                    break;
                case CLIP_HEAD_OK:
                    // The preview is shown, and clipFile is cleared, only when the crop actually
                    // produced the file.
                    changeHead = clipFile;
                    if (changeHead != null && changeHead.exists()) {
                        switch (requestCode) {
                            case CLIP_HEAD_OK:
                                ImageLoader.loadImg(barHead, changeHead.toURI().toString());
                                break;
                        }
                        //清空
                        clipFile = null;
                    }
                    break;
                case CLIP_COVER_OK:
                    changeCover = clipFile;
                    if (changeCover != null && changeCover.exists()) {
                        switch (requestCode) {
                            case CLIP_COVER_OK:
                                ImageLoader.loadImg(barCover, changeCover.toURI().toString());
                                break;
                        }
                        //清空
                        clipFile = null;
                    }
                    break;
            }
        }
    }

    /**
     * Asks the server to sign an upload for this file name and passes the result, with the same
     * index, to upLoadPic. On failure or an error code it shows upload_fail and num is not
     * decremented, so the update request is not sent.
     */
    private void getUPLoadSignInfo(final File file,final int index) {
        Map<String, String> tmp = new HashMap<>();
        tmp.put("filename",file.getName());

        RestClient.getInstance().post(UrlConfig.LIVE_GET_UPLOAD_SIGNINFO, tmp,
                new HttpHeadResponse<PicSignItem>(PicSignItem.class) {

                    @Override
                    public void onFailure(Exception exception) {
                        showProgress(false, "");
                        showTopFloatView(true, R.string.upload_fail, 2000);
                    }

                    @Override
                    public void onSuccess(int resultCode, HttpHead<PicSignItem> responseBody) {
                        if (responseBody == null) {
                            showProgress(false, "");
                            showTopFloatView(true, R.string.upload_fail, 2000);
                        } else {
                            if (responseBody.getErrcode() == 0) {
                                if (responseBody.getData() != null) {
                                    PicSignItem picSignItem = responseBody.getData();
                                    upLoadPic(picSignItem, file, index);
                                }
                            } else {
                                showProgress(false, "");
                                showTopFloatView(true, responseBody.getMsg(), 2000);
                            }
                        }
                    }
                });
    }

    /**
     * Uploads the file with the signed bucket, policy and signature, and on completion stores the
     * resulting URL into headUrl or coverUrl.
     */
    private void upLoadPic(PicSignItem picSignItem, File file, final int index) {
        UpProgressListener progressListener = new UpProgressListener() {

            @Override
            public void onRequestProgress(final long bytesWrite, final long contentLength) {
            }
        };
        UpCompleteListener completeListener = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess) {
                    // The upload service's JSON reply is parsed into PicItem; only code 200 counts
                    // as success.
                    PicItem pItem = JSON.parseObject(result, PicItem.class);
                    if (pItem.getCode()==200) {
                        Log.d("第"+index+"SuccessUrl=======",pItem.getUrl());
                        if(index==0){
                            headUrl = pItem.getUrl();
                        }else{
                            coverUrl = pItem.getUrl();
                        }
                        // Example: with both images changed num is 2; the first success leaves 1,
                        // and the second brings it to 0 and submits. The order of completion does
                        // not matter because each upload writes its own URL.
                        num--;
                        if(num==0)postChangeBar(map);
                    } else {
                        showProgress(false, "");
                        showTopFloatView(true, R.string.upload_fail, 2000);
                    }

                } else {
                    showProgress(false, "");
                    showTopFloatView(true, R.string.upload_fail, 2000);
                }

            }

        };

        // Without signature data or a file, no upload is started and num stays unchanged.
        if ((picSignItem == null) || (file == null)) {
            return;
        } else {
            UploadManager uploadManager = UploadManager.getInstance();
            uploadManager.formUpload(file, picSignItem.getBucket(), picSignItem.getPolicy(),
                    picSignItem.getSignature(), completeListener, progressListener);

        }
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
