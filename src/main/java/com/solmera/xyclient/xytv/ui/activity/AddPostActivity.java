/*
 * Screen for writing a post in a crowd: a title, a body and up to nine pictures shown in a grid.
 * Picking pictures, via MultiImageSelectorActivity, fills defaultList, which always ends with a
 * "default" placeholder entry. On publish, each picture is compressed and a signature is fetched
 * for it, then it is uploaded with UploadManager. When the last upload finishes, the image URLs
 * are joined with "|" in selection order and posted along with the title and body. A successful
 * post raises AddPostSuccessEvent and closes the screen.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.AddPostSuccessEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.adapter.AddPostAdapter;
import com.solmera.xyclient.xytv.utils.BitmapUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.ToastUtils;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;

public class AddPostActivity extends BaseFragmentActivity {

    @Bind(R.id.publish_text)
    TextView publishText;
    @Bind(R.id.title_edit)
    EditText titleEdit;
    @Bind(R.id.content_edit)
    EditText contentEdit;
    @Bind(R.id.left_iv)
    ImageView leftImage;
    @Bind(R.id.photo_grid)
    GridView photoGrid;

    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult to
     * recognise the selector's reply.
     */
    private static final int REQUEST_CODE = 732;
    /**
     * Paths returned by the image selector, kept in the same order as the real entries of
     * defaultList. They are sent back as default_list so the selector reopens with the current
     * picks.
     */
    private ArrayList<String> mResults = new ArrayList<>();

    private AddPostAdapter addPostAdapter;
    private String crowd_id;
    /**
     * Grid data: the chosen image paths followed by one "default" placeholder entry. So size minus
     * one is the number of images, and the last position is the add-picture cell.
     */
    private ArrayList<String> defaultList = new ArrayList<>();
    private String upLoadSuccessUrl = "";
    /**
     * Final "|"-joined image URLs that submitPost sends as the "image" field. It stays empty when
     * there are no pictures.
     */
    private String endUrls = "";
    /**
     * Count of uploads that have completed successfully in the current publish. Reset by addPost
     * and compared with the image count to detect the last one.
     */
    private int num = 0;
    /**
     * Request parameters gathered by addPost and completed by submitPost. The same map is reused
     * on every publish attempt.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Upload URLs keyed by image index as a string. Since there are at most nine images, the keys
     * are the single digits 0 to 8, so the key order matches the selection order even though
     * uploads finish in any order.
     */
    Map<String, String> urls = new TreeMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        ButterKnife.bind(this);
        initView();
    }


    @Override
    protected void initView() {
        super.initView();
        // The crowd id comes from the launching intent and is sent as crowd_id with the post.
        crowd_id = getIntentJsonParam();
        defaultList.add(0,"default");
        addPostAdapter = new AddPostAdapter(AddPostActivity.this, defaultList);
        photoGrid.setAdapter(addPostAdapter);
        //发帖子
        publishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPost();
            }
        });

        //gridview单击,添加图片
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A size of 10 means nine images plus the placeholder, which matches the
                // selector's limit of 9. Tapping the placeholder then only shows a toast.
                if(defaultList.size()==10 && position==defaultList.size()-1) {
                    ToastUtils.ShowToast("已经是最大图片数量！");
                } else if (position == defaultList.size()-1) {
                    Intent intent = new Intent(AddPostActivity.this, MultiImageSelectorActivity.class);
                    // whether show camera
                    intent.putExtra("show_camera", true);
                    // max select image amount
                    intent.putExtra("max_select_count", 9);
                    // select mode
                    intent.putExtra("select_count_mode", 1);
                    // default select images (support array list)
                    intent.putStringArrayListExtra("default_list", mResults);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    ToastUtils.ShowToast("长按可以删除！");
                }
            }
        });


        //gridview长按,删除图片
        photoGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder can never be removed. Removing at the same position from both
                // lists keeps the lists aligned; for example, [a,b,default] with a long press on 0
                // becomes [b,default].
                if (defaultList.size()>1 && position != defaultList.size()-1) {
                    defaultList.remove(position);
                    mResults.remove(position);
                    addPostAdapter.notifyDataSetChanged();
                }
                // Returning true consumes the long press, so the item click listener does not also
                // run.
                return true;
            }
        });


        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * 添加帖子
     */
    public void addPost() {
        // Validation stops at the first empty field, title before body, showing a toast and
        // sending nothing.
        map.put("crowd_id",crowd_id);
        if(titleEdit.getText().toString().length()==0){
            ToastUtils.ShowToast("帖子标题不能为空！");
        } else {
            map.put("title",titleEdit.getText().toString());
            if(contentEdit.getText().toString().length()==0){
                ToastUtils.ShowToast("帖子正文不能为空！");
            } else {
                map.put("content",contentEdit.getText().toString());
                //有图
                if(defaultList.size()>1) {
                    showProgress(true, "发帖中...");
                    // The counter, joined URLs and URL map are reset so a retry after a failed
                    // attempt starts from scratch.
                    num = 0;
                    endUrls = "";
                    urls.clear();
                    for(int i=0; i<defaultList.size()-1; i++){
                        getUPLoadSignInfo(new File(defaultList.get(i)),i);
                    }

                } else {
                    //没有图
                    showProgress(true, "发帖中...");
                    endUrls = "";
                    submitPost(map);
                }
            }
        }
    }



    //最终提交
    public void submitPost(Map<String, String> map) {
        // endUrls is always written, so a post with no pictures sends an empty image field.
        map.put("image",endUrls);
        RestClient.getInstance().post(UrlConfig.POST_CREATE, map, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception e) {
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int errcode, HttpHead<String> basejson) {
                showProgress(false, "");
                if (basejson == null) {
                    showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                } else {
                    if (basejson.getErrcode() == 0) {
                        ToastUtils.ShowToast("发帖成功！");
                        // The event is posted only when getNeedFreshUrl returns a value; the
                        // activity closes on success either way.
                        String needFreshUrl = getNeedFreshUrl();
                        if (needFreshUrl != null) {
                            EventBus.getDefault().post(new AddPostSuccessEvent(needFreshUrl));
                        }
                        finish();

                    } else {
                        showTopFloatView(true, basejson.getMsg(), 2000);
                    }
                }
            }
        });
    }

    //获取上传图片信息
    private void getUPLoadSignInfo(File compressFile, final int i) {
        Map<String, String> tmp = new HashMap<>();
        // The same path is passed as both source and destination at quality 90, and only the file
        // that is returned is used from here on.
        File file = BitmapUtils.compressImage(compressFile.getPath(), compressFile.getPath(), 90);
        tmp.put("filename", file.getName());
        final File finalFile = file;
        RestClient.getInstance().post(UrlConfig.LIVE_GET_UPLOAD_SIGNINFO, tmp, new HttpHeadResponse<PicSignItem>(PicSignItem.class) {
            @Override
            public void onFailure(Exception e) {
                // Any failure hides the progress indicator and shows an error. The other chains
                // are not cancelled, so their callbacks may still arrive.
                showProgress(false, "");
                showTopFloatView(true, R.string.upload_fail, 2000);
            }

            @Override
            public void onSuccess(int errcode, HttpHead<PicSignItem> basejson) {
                if (basejson == null) {
                    showProgress(false, "");
                    showTopFloatView(true, R.string.upload_fail, 2000);
                } else {
                    if (basejson.getErrcode() == 0) {
                        if (basejson.getData() != null) {
                            PicSignItem picSignItem = basejson.getData();
                            upLoadPic(picSignItem, finalFile,i);
                        }
                    } else {
                        showProgress(false, "");
                        showTopFloatView(true, basejson.getMsg(), 2000);
                    }
                }
            }
        });
    }

    /**
     * Uploads the file to the bucket using the policy and signature from PicSignItem. Its
     * completion callback gathers the results of all parallel uploads.
     */
    private void upLoadPic(PicSignItem picSignItem, File path, final int i) {
        UpProgressListener progressListener = new UpProgressListener() {

            // Progress is ignored; only completion matters.
            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {
            }
        };

        //结束监听
        UpCompleteListener completeListener = new UpCompleteListener() {

            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess) {
                    PicItem pItem = JSON.parseObject(result, PicItem.class);
                    // A parsed code of 200 counts as a successful upload; anything else is
                    // reported as an upload failure.
                    if (pItem.getCode() == 200) {
                        upLoadSuccessUrl = pItem.getUrl();
                        Log.d("第"+i+"SuccessUrl=======", upLoadSuccessUrl);
                        // The URL is stored under this image's index, so the order the uploads
                        // finish in does not matter.
                        urls.put(i+"", upLoadSuccessUrl);
                        num++;
                        // Only the completion that brings num up to the image count submits the
                        // post.
                        if(num==defaultList.size()-1){
                            Map<String, String> resultMap = StringUtils.sortMapByKey(urls);
                            for (Map.Entry<String, String> entry : resultMap.entrySet()) {
                                // For example, urls {0:u0, 1:u1} builds "|u0|u1", and the leading
                                // "|" removed below leaves "u0|u1".
                                endUrls = endUrls + "|" +entry.getValue();
                            }
                            Log.d("endUrls=======", endUrls);
                            if(endUrls.startsWith("|")){
                                endUrls = endUrls.substring(1,endUrls.length());
                            }
                            submitPost(map);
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
        // With no signature data or no file, nothing is uploaded and num never reaches the image
        // count, so no post is made.
        if (picSignItem != null && path != null) {
            UploadManager.getInstance().formUpload(path, picSignItem.getBucket(),
                    picSignItem.getPolicy(), picSignItem.getSignature(), completeListener, progressListener);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 选择照片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                mResults = data.getStringArrayListExtra("select_result");
                // The list is cleared and the placeholder restored at index 0. addAll at index 0
                // then puts the selected images in front of it; three picks give
                // [p0,p1,p2,default].
                if(defaultList.size()>0){
                    defaultList.clear();
                    defaultList.add(0,"default");
                }
                defaultList.addAll(0, mResults);
                addPostAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
