/*
 * Shows a screenshot that has been given an image watermark and an anchor ID label, and lets the
 * user share it through one of several platforms or open it full size. setPath draws the watermark
 * and saves the result to the cache directory as markedImgFile, which show, updateView, the
 * full-image dialog and the upload all read. A share tap records the chosen platform index, asks
 * the server for upload signing data, compresses the marked image under about 100 KB, uploads it,
 * and passes the returned URL to startShare. After each layout inflation, a one-shot layout
 * listener shrinks the image view and its parent to the screen's aspect ratio.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.activity.room.BaseRoomActivity;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.utils.BitmapUtils;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.ShareUtils;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 屏幕截屏分享对话框
 */
public class ScreenshotShareDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = "ScreenshotShareDialog";
    //水印图片top偏移距离
    private final static int WATERMARK_IMG_TOP_DP = 140;
    //水印文字背景top偏移
    private final static int WATERMARK_TEXT_TOP_DP = 180;
    //水印文字背景宽度
    private final static int WATERMARK_TEXT_BG_WIDTH = 90;
    //水印文字背景高度
    private final static int WATERMARK_TEXT_HEIGHT_DP = 20;

    /**
     * Prepended unchanged to the relative URL in a successful upload result to form the shared
     * image URL.
     */
    private final static String IMG_URL_PREFIX = "http://res-upload.example";

    /**
     * Kept apart from getContext() because the float-message helpers cast it to BaseRoomActivity.
     */
    private Context context;

    private Anchor mAnchor;

    SimpleDraweeView screenIv;
    RelativeLayout mParentView;

    private Paint backgroundPaint;
    private Paint textPaint;

    /**
     * Null until setPath has decoded and watermarked a screenshot; if that decode fails, any
     * earlier file is kept.
     */
    private File markedImgFile;

    /**
     * Created lazily on the first image tap; dismiss closes it and clears this field, so the next
     * tap builds a new one.
     */
    private ScreenshotFullImageDialog fullImageDialog;

    /**
     * Written by onClick before the request starts and read later in startShare, so a second tap
     * during an upload changes the platform used.
     */
    private int shareSelIndex;

    /**
     * The paints are built here, before any onCreate, so setWatermark can run when setPath is
     * called before the dialog is shown.
     */
    public ScreenshotShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    /**
     * Runs after each setContentView, because a new inflation replaces every view and drops the
     * old click listeners.
     */
    private void initView() {
        screenIv = (SimpleDraweeView) findViewById(R.id.id_shot_share_image);
        mParentView = (RelativeLayout) findViewById(R.id.id_shot_share_parent);
        findViewById(R.id.id_share_close).setOnClickListener(this);
        findViewById(R.id.id_shot_share_wechat).setOnClickListener(this);
        findViewById(R.id.id_shot_share_pengyouquan).setOnClickListener(this);
        findViewById(R.id.id_shot_share_qq).setOnClickListener(this);
        findViewById(R.id.id_shot_share_weibo).setOnClickListener(this);
        findViewById(R.id.id_shot_share_image).setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout follows the orientation at creation time; changeOrientation switches it
        // later.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.layout_screen_shot_share);
        } else {
            setContentView(R.layout.layout_screen_shot_share_land);
        }
        initView();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Measured sizes exist only after layout, so the resize waits for a global layout pass;
        // the listener removes itself so it runs once.
        ViewTreeObserver vto = screenIv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                screenIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = screenIv.getMeasuredWidth();
                int height = screenIv.getMeasuredHeight();
                adjustImgRatio(width, height);
            }
        });
    }

    /**
     * Text size is 11 sp converted to pixels, so the ID label scales with the user's font setting.
     */
    private void init() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(getContext().getResources().getColor(R.color.common_black88));
        backgroundPaint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 11));
        textPaint.setColor(Color.WHITE);
    }

    private void adjustImgRatio(int width, int height) {
        // ratio is screen height over width. For a 1080x1920 portrait screen it is about 1.778.
        float ratio = ((float) DensityUtils.getScreenHeight(getContext())) / DensityUtils.getScreenWidth(getContext());
        ViewGroup.LayoutParams lp = screenIv.getLayoutParams();
        ViewGroup.LayoutParams parentLp = mParentView.getLayoutParams();
        float imgRatio = height / (float) width;
        // A view flatter than the screen keeps its height and narrows. A 600x900 view has imgRatio
        // 1.5, so width becomes 900 / 1.778 = 506, and the parent narrows by the same 94 px.
        // Otherwise width is kept and height shrinks.
        if (imgRatio < ratio) {
            lp.width = (int) (height / ratio);
            parentLp.width = mParentView.getMeasuredWidth() - (width - lp.width);
        } else {
            lp.height = (int) (width * ratio);
            parentLp.height = mParentView.getMeasuredHeight() - (height - lp.height);
        }
        screenIv.setLayoutParams(lp);
        mParentView.setLayoutParams(parentLp);
    }

    /**
     * Rebuilds the dialog for a new orientation, forwards the change to an open full-image dialog,
     * reloads the saved image into the new view, and resizes again after the next layout.
     */
    public void changeOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.layout_screen_shot_share);
        } else {
            setContentView(R.layout.layout_screen_shot_share_land);
        }
        initView();
        if (fullImageDialog != null) {
            fullImageDialog.changeOrientation();
        }
        updateView();
        ViewTreeObserver vto = screenIv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                screenIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = screenIv.getMeasuredWidth();
                int height = screenIv.getMeasuredHeight();
                adjustImgRatio(width, height);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Does nothing until setPath has written an existing file.
     */
    public void updateView() {
        if (markedImgFile != null && markedImgFile.exists()) {
            ImageLoader.loadImg(screenIv, Uri.fromFile(markedImgFile).toString());
        }
    }

    /**
     * Loads the image after super.show(), so the views from onCreate exist.
     */
    @Override
    public void show() {
        super.show();
        updateView();
    }

    /**
     * Call setAnchor first; without an anchor the ID label is drawn as an empty string.
     */
    public void setPath(String path) {
        Bitmap watermarkBitmap = setWatermark(getContext(), BitmapFactory.decodeFile(path),
                BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ico_banli_watermark));
        if (watermarkBitmap != null) {
            // The cache file keeps the source file name, so a later screenshot with the same name
            // overwrites it.
            markedImgFile = new File(getContext().getCacheDir(), path.substring(path.lastIndexOf("/") + 1));
            BitmapUtils.saveFile(watermarkBitmap, markedImgFile);
            watermarkBitmap.recycle();
        }
    }

    //绘制水印文字和图文
    private Bitmap setWatermark(Context context, Bitmap src, Bitmap watermark) {
        // Returns null when the source could not be decoded; the caller then skips saving.
        if (src == null) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        // The watermark image sits 10 dp from the right edge and 140 dp from the top, sized in
        // source-image pixels.
        int left = w - watermark.getWidth() - DensityUtils.dp2px(context, 10);
        int top = DensityUtils.dp2px(context, WATERMARK_IMG_TOP_DP);
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);//创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        //draw src into
        cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
        cv.drawBitmap(watermark, left, top, null);//在src的右上方画入水印

        // The label background is a 90x20 dp rounded rectangle with a 10 dp corner radius, 180 dp
        // down and right-aligned with the same 10 dp margin.
        int bgWidth = DensityUtils.dp2px(getContext(), WATERMARK_TEXT_BG_WIDTH);
        int bgLeft = w - bgWidth - DensityUtils.dp2px(context, 10);
        int bgTop = DensityUtils.dp2px(getContext(), WATERMARK_TEXT_TOP_DP);
        int bgRound = DensityUtils.dp2px(getContext(), 10);
        RectF watermarkTextRect = new RectF(bgLeft, bgTop, bgLeft
                + bgWidth, bgTop + DensityUtils.dp2px(getContext(), WATERMARK_TEXT_HEIGHT_DP));
        cv.drawRoundRect(watermarkTextRect, bgRound, bgRound, backgroundPaint);
        String id = mAnchor == null ? "" : String.format(getContext().getString(R.string.room_online_id), mAnchor.getUid());
        // The text is centred in the background: x is the rectangle's centre minus half the text
        // width, and the baseline is the vertical centre plus half the measured text height.
        Rect bound = new Rect();
        textPaint.getTextBounds(id, 0, id.length(), bound);
        //drw text
        cv.drawText(id, bgLeft + watermarkTextRect.width() / 2 - bound.width() / 2, bgTop + watermarkTextRect.height() / 2 + bound.height() / 2, textPaint);
        //保存画布状态
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        // Both input bitmaps are recycled here, so callers must not use them after this call.
        src.recycle();
        watermark.recycle();
        return newb;
    }

    public void setAnchor(Anchor anchor) {
        this.mAnchor = anchor;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void compressBmpToFile(Bitmap bmp, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality starts at 80 and drops by 10 while the output is over 100 KB. If 80 gives
        // 250 KB, 70 gives 180 KB and 60 gives 95 KB, it stops at 60. At quality 0 the loop ends
        // whatever the size.
        int options = 80;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        //判断如果图片大于100K,进行压缩
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        FileOutputStream fos = null;
        try {
            // Write errors are only printed, so the upload that follows can receive a missing or
            // partial file.
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //获取图片分享签名
    private void getUPLoadSignInfo() {
        // First step of every share: the server returns the bucket, policy and signature that
        // formUpload needs.
        RestClient.getInstance().post(UrlConfig.UP_SHARE_PIC, null, new HttpHeadResponse<PicSignItem>(PicSignItem.class) {
            @Override
            public void onFailure(Exception exception) {
                showTopFloatView(R.string.reg_req_err);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<PicSignItem> head) {
                if (head == null) {
                    showTopFloatView(R.string.reg_req_err);
                    return;
                }
                // With errcode 0 but no data, no message is shown and nothing is uploaded.
                if (head.getErrcode() == 0) {
                    if (head.getData() != null) {
                        PicSignItem picSignItem = head.getData();
                        upLoadPic(picSignItem);
                    }
                } else {
                    showTopFloatView(head.getMsg());
                }
            }
        });
    }

    //分享图片上传
    private void upLoadPic(PicSignItem picSignItem) {
        UpProgressListener progressListener = new UpProgressListener() {
            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {

            }
        };
        // Runs when the upload ends. A success without a result string shows nothing.
        UpCompleteListener completeListener = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess) {
                    if (result != null) {
                        // The result is parsed as JSON; only code 200 leads to sharing, and any
                        // other code shows the server's message.
                        PicItem pItem = JSON.parseObject(result, PicItem.class);
                        if (pItem.getCode() == 200) {
                            startShare(IMG_URL_PREFIX + pItem.getUrl());

                        } else {
                            showTopFloatView(pItem.getMessage());
                        }
                    }
                } else {
                    showTopFloatView(R.string.reg_req_err);
                }
            }
        };
        // Without signing data or a saved marked image, nothing is uploaded and no message is
        // shown.
        if (picSignItem != null && markedImgFile != null && markedImgFile.exists()) {
            String path = markedImgFile.getAbsolutePath();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // The compressed copy gets a "compressed_" prefix, so the uncompressed marked file
            // stays for display.
            File compressedImgFile = new File(getContext().getCacheDir(), "compressed_" + path.substring(path.lastIndexOf("/") + 1));
            compressBmpToFile(bitmap, compressedImgFile);
            UploadManager.getInstance().formUpload(compressedImgFile,
                    picSignItem.getBucket(),
                    picSignItem.getPolicy(),
                    picSignItem.getSignature(),
                    completeListener,
                    progressListener
            );
        }
    }

    /**
     * Needs an anchor for the share link, title and description; with none, nothing is shared.
     */
    private void startShare(String imgUrl) {
        //分享
        if (mAnchor != null) {
            ShareItem shareItem = new ShareItem(mAnchor.getUid(),
                    imgUrl,
                    mAnchor.getLiveshareurl(),
                    mAnchor.getSharetitle(),
                    mAnchor.getSharedes());
            // Maps the index from onClick to the platform name passed to ShareUtils; an index
            // without a case shares nothing.
            switch (shareSelIndex) {
                case 0://朋友圈
                    ShareUtils.getInstance().showShareByPlatform(getContext(), shareItem, "WechatMoments", false);
                    break;
                case 2://微信
                    ShareUtils.getInstance().showShareByPlatform(getContext(), shareItem, "Wechat", false);
                    break;
                case 1://qq
                    ShareUtils.getInstance().showShareByPlatform(getContext(), shareItem, "QQ", false);
                    break;
                case 4://微博
                    ShareUtils.getInstance().showShareByPlatform(getContext(), shareItem, "SinaWeibo", false);
                    break;
            }
        }
    }

    /**
     * The dialog must be created with a BaseRoomActivity context, or this cast throws.
     */
    private void showTopFloatView(@StringRes int msgId) {
        ((BaseRoomActivity) context).showTopFloatView(true, msgId, 200);
    }

    private void showTopFloatView(String msg) {
        ((BaseRoomActivity) context).showTopFloatView(true, msg, 200);
    }

    /**
     * Also closes the full-image dialog, so it does not outlive this dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (fullImageDialog != null && fullImageDialog.isShowing()) fullImageDialog.dismiss();
        fullImageDialog = null;
    }

    /**
     * Share buttons set an index before starting the request, because startShare reads it only
     * after the upload finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_share_close:
                dismiss();
                break;
            case R.id.id_shot_share_pengyouquan:
                shareSelIndex = 0;
                getUPLoadSignInfo();
                break;
            case R.id.id_shot_share_wechat:
                shareSelIndex = 2;
                getUPLoadSignInfo();
                break;
            case R.id.id_shot_share_qq:
                shareSelIndex = 1;
                getUPLoadSignInfo();
                break;
            case R.id.id_shot_share_weibo:
                shareSelIndex = 4;
                getUPLoadSignInfo();
                break;
            case R.id.id_shot_share_image:
                // An open full-image dialog is refreshed in place with the current file instead of
                // being shown twice.
                if (fullImageDialog == null)
                    fullImageDialog = new ScreenshotFullImageDialog(getContext(), R.style.com_anim_dialog);
                fullImageDialog.setImgFile(markedImgFile);
                if (fullImageDialog.isShowing()) {
                    fullImageDialog.updateView();
                } else {
                    fullImageDialog.show();
                }
                break;

        }
    }
}
