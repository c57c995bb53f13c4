/*
 * Lets the user edit the intro and head image of the entry identified by crowd_id and send the
 * changes to the server. initView reads crowd_id from the intent, loads the current name, intro
 * and face into the views, wires the head and update buttons, and registers the record button's
 * listener once audio permission is held. Tapping the head opens a single-image picker whose
 * choice is cropped into a new file kept in changeHead. On update, crowd_id and the intro go into
 * the shared map. If a new head exists, it is signed by the server and uploaded, and the upload's
 * completion sends the update; otherwise the update is sent at once.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.solmera.xyclient.xytv.ui.view.AudioRecordButton;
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

/**
 * 修改界面
 */
public class SkillEndorsementOrUpdateActivity extends BaseFragmentActivity
        implements AudioRecordButton.AudioFinishRecorderListener,View.OnFocusChangeListener{

    @Bind(R.id.id_bar_name)
    TextView barName;
    @Bind(R.id.id_record)
    AudioRecordButton record;
    @Bind(R.id.id_bar_head)
    SimpleDraweeView barHead;
    @Bind(R.id.id_bar_desc)
    EditText barDesc;
    @Bind(R.id.btn_bar_update)
    Button barUpdate;

    /**
     * Request codes that tell the two activity results apart: 1 for the picker's choice, 3 for the
     * cropped image.
     */
    private final int REQUEST_HEAD_IMAGE = 1;
    private final int CLIP_HEAD_OK = 3;
    /**
     * Cropped head waiting to be uploaded; when non-null, updateBar uploads it before sending the
     * update.
     */
    private File changeHead;
    /**
     * Face URL sent as "face": first the one loaded from the server, replaced by the upload's URL
     * when flag is 0.
     */
    private String headUrl;
    private String coverUrl;
    private String crowd_id;
    /**
     * Parameters shared across the update path: updateBar adds crowd_id and intro, and
     * postChangeBar adds face and cover before posting the same map.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Count of uploads still running; each successful upload lowers it, and reaching 0 triggers
     * postChangeBar.
     */
    private int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_es_or_update);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();

        // crowd_id must be set before getBarInfo and updateBar, which both send it.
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


        barUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBar();
            }
        });

        String[] perms = {
                Manifest.permission.RECORD_AUDIO
        };

        // Runtime permissions apply only above API 22, so older versions register the listener
        // directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (this.checkSelfPermission(perms[0]) == PackageManager.PERMISSION_GRANTED) {
                record.setAudioFinishRecorderListener(this);
            } else {
                // 200 + 1 gives request code 201, the only code onRequestPermissionsResult
                // handles.
                requestPermissions(perms, 200 + 1);
            }
        } else {
            record.setAudioFinishRecorderListener(this);
        }

    }

    String[] perms1 = {Manifest.permission.RECORD_AUDIO};

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode){
            case 201:
                // Permission counts as granted only when at least one result came back and the
                // first one is PERMISSION_GRANTED; an empty result array counts as refused.
                boolean yuyinAccepted = grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED;
                if(yuyinAccepted){

                    // Instead of registering the listener here, a message with arg1 = 1 goes to
                    // the handler, which does the registering.
                    Message msg = new Message();
                    msg.arg1 =1;
                    handler.sendMessage(msg);

                }else{
                    ToastUtils.ShowToast("\u62d2\u7edd\u4e4b\u540e\uff0c\u5c06\u4e0d\u80fd\u8fdb\u884c\u5f55\u97f3\uff0c\u8bf7\u5230\u624b\u673a\u8bbe\u7f6e\u91cc\u628a\u5f55\u97f3\u6743\u9650\u6253\u5f00");
                }
                break;
        }

    }

    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Only arg1 == 1 has an action, registering this activity as the record button's
            // finish listener; other messages are ignored.
            switch (msg.arg1) {
                case 1:
                    record.setAudioFinishRecorderListener(SkillEndorsementOrUpdateActivity.this);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fetches the current entry and fills the views, applying each of name, intro and face only
     * when its text is non-empty. That way empty values leave the layout's defaults in place and
     * keep headUrl unset.
     */
    private void getBarInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("crowd_id", crowd_id);
        RestClient.getInstance().post(UrlConfig.GET_CROWDINFO, map, new HttpHeadResponse<BarInfoBean>
                (BarInfoBean.class) {

            @Override
            public void onFailure(Exception exception) {
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<BarInfoBean> basejson) {
                showProgress(false, "");
                if (basejson == null) {
                    showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                } else {
                    // errcode 0 means success; any other code shows the server's message instead.
                    if (basejson.getErrcode() == 0) {
                        BarInfoBean barInfoBean = basejson.getData();

                        if (barInfoBean.getName().length()>0){
                            barName.setText(barInfoBean.getName());
                        }
                        if (barInfoBean.getIntro().length()>0){
                            barDesc.setText(barInfoBean.getIntro());
                        }
                        if (barInfoBean.getFace().length()>0){
                            ImageLoader.loadImg(barHead,barInfoBean.getFace());
                            headUrl = barInfoBean.getFace();
                        }

                    } else {
                        showTopFloatView(true, basejson.getMsg(), 2000);
                    }
                }
            }
        });
    }

    /**
     * An empty intro only shows a toast and sends nothing, so crowd_id is the only value put into
     * the map.
     */
    public void updateBar() {

        map.put("crowd_id", crowd_id);

        if (barDesc.getText().toString().length() == 0) {
            ToastUtils.ShowToast("部落简介不能为空！");
        } else {
            map.put("intro", barDesc.getText().toString());
            // A new head is uploaded first; the upload's completion sends the update.
            if (changeHead != null) {
                // One upload is pending, so num starts at 1. Its completion lowers num to 0 and
                // then calls postChangeBar(map) itself.
                num = 1;
                getUPLoadSignInfo(changeHead, 0);
            } else {
                postChangeBar(map);
            }
        }
    }

    /**
     * Adds face and cover from the current headUrl and coverUrl, so it must run only after any
     * upload has stored its URL. It then shows progress and posts the map to UPDATE_CROWD.
     */
    public void postChangeBar(Map<String,String> map) {

        map.put("face",headUrl);
        map.put("cover", coverUrl);


        showProgress(true, "提交中...");


        RestClient.getInstance().post(UrlConfig.UPDATE_CROWD, map, new HttpHeadResponse<BarInfoBean>
                (BarInfoBean.class) {

            @Override
            public void onFailure(Exception exception) {
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<BarInfoBean> basejson) {
                showProgress(false, "");
                if (basejson == null) {
                    showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                } else {
                    if (basejson.getErrcode() == 0) {

                        // An AddPostSuccessEvent is posted only when getNeedFreshUrl returns a
                        // value. The activity closes after any successful update.
                        String need = getNeedFreshUrl();
                        if (need!=null){
                            EventBus.getDefault().post(new AddPostSuccessEvent(need));
                        }
                        finish();

                    } else {
                        showTopFloatView(true, basejson.getMsg(), 2000);
                    }
                }
            }
        });
    }

    @Override
    public void onFinished(float seconds, String filePath) {
    }

    /**
     * The picker opens only when READ_EXTERNAL_STORAGE is granted, or on APIs below 23 where no
     * check is made. flag comes back as the requestCode in onActivityResult.
     */
    public void selectImage(int flag) {


        boolean	isPermissionOK = true;

        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                isPermissionOK = false;
            }
        }

        if (isPermissionOK) {
            MultiImageSelector.create().showCamera(true) // 是否显示拍照
                    .single()
                    .start(this, flag);
        }

    }

    File clipFile;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker or crop, leave changeHead and
        // the preview untouched.
        if (resultCode == RESULT_OK) {
            Uri picUri;// 图片裁剪要使用的Uri
            switch (requestCode) {
                case REQUEST_HEAD_IMAGE:
                    // The picker returns its choices under "select_result". With single() the
                    // first entry is the chosen image, which then goes to the crop step with
                    // clipFile as the output target and CLIP_HEAD_OK as the request code.
                    List<String> path = data.getStringArrayListExtra("select_result");
                    String filePath = path.get(0);
                    Uri photoPicUri = Uri.parse("file://" + filePath);
                    clipFile = PicSelectUtils.createClipFile();
                    picUri = Uri.fromFile(clipFile);
                    CropPicUtils.clipPhotoCreateBar(this, photoPicUri, picUri, CLIP_HEAD_OK);

                    break;
                case CLIP_HEAD_OK:
                    // The crop wrote into clipFile, so that file becomes the pending head. The
                    // preview is updated and clipFile cleared only when the file actually exists.
                    changeHead = clipFile;
                    if (changeHead != null && changeHead.exists()) {
                        if (requestCode == CLIP_HEAD_OK) {
                            ImageLoader.loadImg(barHead, changeHead.toURI().toString());
                        }
                        clipFile = null;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * First step of an upload: sends the file name and gets back a bucket, policy and signature
     * for upLoadPic. Every failure hides the progress indicator and shows an error instead.
     */
    private void getUPLoadSignInfo(final File file,final int flag) {
        Map<String, String> tmp = new HashMap<>();
        tmp.put("filename", file.getName());
        RestClient.getInstance().post(UrlConfig.LIVE_GET_UPLOAD_SIGNINFO, tmp, new
                HttpHeadResponse<PicSignItem>(PicSignItem.class) {

                    @Override
                    public void onFailure(Exception exception) {
                        showProgress(false, "");
                        showTopFloatView(true, R.string.upload_fail, 2000);
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<PicSignItem>
                            baseJson) {
                        PicSignItem picSignitem = null;
                        if (baseJson == null) {
                            showProgress(false, "");
                            showTopFloatView(true, R.string.upload_fail, 2000);
                        } else {
                            if (baseJson.getErrcode() == 0) {

                                if (baseJson.getData() != null) {
                                    picSignitem = baseJson.getData();
                                    upLoadPic(picSignitem,file,flag);
                                }

                            } else {
                                showProgress(false, "");
                                showTopFloatView(true, baseJson.getMsg(), 2000);
                            }
                        }
                    }
                });
    }

    /**
     * Form-uploads the file with the server-issued signature. flag picks where the returned URL is
     * stored: 0 is the head and goes to headUrl, any other value goes to coverUrl.
     */
    private void upLoadPic(final PicSignItem picSignItem,final File file, final int flag){

        final UpProgressListener progressListener = new UpProgressListener() {
            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {

            }
        };

        final UpCompleteListener completeListener = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess) {
                    // The upload result is JSON that is parsed into PicItem, and code 200 inside
                    // it marks a stored file. For example, a head upload with num = 1 stores
                    // headUrl, drops num to 0 and sends the update.
                    PicItem pItem = JSON.parseObject(result, PicItem.class);
                    if (pItem.getCode() == 200) {
                        Log.d("第"+flag+"SuccessUrl=======", pItem.getUrl());
                        if (flag==0){
                            headUrl = pItem.getUrl();
                        }else {
                            coverUrl = pItem.getUrl();
                        }
                        num--;

                        if (num==0){

                            postChangeBar(map);
                        }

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

        // The upload starts only when both the signature data and the file are present.
        if (picSignItem!=null&&file!=null)

        UploadManager.getInstance().formUpload(file,picSignItem.getBucket(),
                picSignItem.getPolicy(),
                picSignItem.getSignature(),
                completeListener,
                progressListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Hides the record button whenever this listener sees a view gain focus; losing focus does
        // not show it again.
        if (hasFocus){
            record.setVisibility(View.GONE);
        }
    }


}
