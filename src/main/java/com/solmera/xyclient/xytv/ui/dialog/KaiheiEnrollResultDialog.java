/*
 * Shows a QR code image loaded from a URL passed to newInstance and lets the user save that image
 * to local storage. The download button checks that external storage is mounted and the network is
 * available. It then runs DownloadFileTask with the URL and a file name; if either check fails,
 * SaveImageCallback.onFail is called. The task shows a progress bar while it streams the image
 * into a file, then hides the bar and reports through the same callback, dismissing the dialog on
 * success. It reaches the dialog only through a weak reference, so a dialog that has been
 * collected gets no UI updates.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.ui.view.common.BaseProgressBar;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class KaiheiEnrollResultDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "KaiheiEnrollResultDialog";

    private SimpleDraweeView qrCodeIv;
    private String qrPicUrl;
    private SaveImageCallback saveImageCallback;
    private BaseProgressBar mBaseProgressBar;

    /**
     * The URL travels in the arguments bundle under the key that onCreate reads back, so use this
     * factory rather than the bare constructor, whose instance carries no arguments.
     */
    public static KaiheiEnrollResultDialog newInstance(String qrPicUrl) {
        KaiheiEnrollResultDialog kaiheiEnrollResultDialog = new KaiheiEnrollResultDialog();
        Bundle bundle = new Bundle();
        bundle.putString("qrPicUrl", qrPicUrl);
        kaiheiEnrollResultDialog.setArguments(bundle);
        return kaiheiEnrollResultDialog;
    }

    public KaiheiEnrollResultDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qrPicUrl = getArguments().getString("qrPicUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_enroll_result, container);
        view.findViewById(R.id.id_enroll_close).setOnClickListener(this);
        qrCodeIv = (SimpleDraweeView) view.findViewById(R.id.id_qr_code);
        mBaseProgressBar = (BaseProgressBar) view.findViewById(R.id.id_com_progress);
        view.findViewById(R.id.id_download_qr).setOnClickListener(this);
        view.findViewById(R.id.btn_joined).setOnClickListener(this);
        initView();
        return view;
    }

    private void initView() {
        ImageLoader.loadImg(qrCodeIv, qrPicUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The joined button and the close button both just dismiss.
            case R.id.btn_joined:
            case R.id.id_enroll_close:
                dismiss();
                break;
            case R.id.id_download_qr:
                // A null URL makes the download button do nothing; the failure branches are also
                // silent when no callback has been set.
                if (qrPicUrl != null) {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {  //判断SDcard是否存在
                        if (ClientNetStatus.INSTANCE.isNetAvailable()) {
                            // Passes the URL as params[0] and, as params[1], a file name from
                            // FileUtils.getRandFileName built from the user's uid plus .png.
                            new DownloadFileTask(this).execute(qrPicUrl, FileUtils.getRandFileName(LocalUserInfo.getUserInfo().getUid() + ".png"));
                        } else {
                            if (saveImageCallback != null) {
                                saveImageCallback.onFail(R.string.err_no_net);
                            }
                        }
                    } else {
                        if (saveImageCallback != null) {
                            saveImageCallback.onFail(R.string.storage_unusual);
                        }
                    }
                }
                break;
        }
    }

    protected void showProgress(boolean show, @StringRes int resId) {
        showProgress(show, getString(resId));
    }

    protected void showProgress(boolean show, String msg) {
        if (mBaseProgressBar != null) {
            // Empty text hides only the message line; the bar's own visibility still follows show.
            if (StringUtils.isEmpty(msg)) {
                mBaseProgressBar.showProgressMsg(false);//不显示文字
            } else {
                mBaseProgressBar.setProgressMsg(msg);
                mBaseProgressBar.showProgressMsg(true);
            }
            if (show) {
                mBaseProgressBar.setVisibility(View.VISIBLE);
            } else {
                mBaseProgressBar.setVisibility(View.GONE);
            }
            autoLoadingDrawable();
        }
    }

    /**
     * Starts the loading animation while the bar is visible and cancels it otherwise; it is only
     * reached after showProgress has checked the bar for null.
     */
    private void autoLoadingDrawable() {
        if (mBaseProgressBar.getVisibility() != View.VISIBLE) {
            mBaseProgressBar.cancelLoadingDrawable();
        } else if (mBaseProgressBar.getVisibility() == View.VISIBLE) {
            mBaseProgressBar.startLoadingDrawable();
        }
    }

    public void setSaveImageCallback(SaveImageCallback saveImageCallback) {
        this.saveImageCallback = saveImageCallback;
    }

    public SaveImageCallback getSaveImageCallback() {
        return saveImageCallback;

    }

    /**
     * Reports the outcome of a save: onSuccess carries a hint string resource plus the saved
     * file's absolute path and name, and onFail carries a hint resource.
     */
    public interface SaveImageCallback {
        void onSuccess(@StringRes int hintRes, String imgFile, String fileName);

        void onFail(@StringRes int hintRes);
    }

    /**
     * Downloads params[0] on a background thread into a file named params[1] under FileUtils'
     * images directory. Each callback re-reads the weak reference and skips UI work if the dialog
     * is gone.
     */
    private static class DownloadFileTask extends AsyncTask<String, Integer, Integer> {
        /**
         * Assigned only after a 200 response; onPostExecute uses the file's existence as the
         * success test, not the returned value.
         */
        private File imageFile;
        private WeakReference<KaiheiEnrollResultDialog> enrollResultDialogWeakReference;

        public DownloadFileTask(KaiheiEnrollResultDialog kaiheiEnrollResultDialog) {
            enrollResultDialogWeakReference = new WeakReference<KaiheiEnrollResultDialog>(kaiheiEnrollResultDialog);
        }

        @Override
        protected void onPreExecute() {
            if (enrollResultDialogWeakReference != null && enrollResultDialogWeakReference.get() != null) {
                enrollResultDialogWeakReference.get().showProgress(true, R.string.big_img_save_doing);
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Holds the Content-Length, which is only logged. It can be -1 when the server sends
            // no length, and stays 0 if the request fails before a 200.
            int total = 0;
            HttpURLConnection conn = null;
            InputStream in = null;
            FileOutputStream fos = null;

            try {
                URL url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();
                // 10 * 1000 ms = 10 s, applied to connecting.
                conn.setConnectTimeout(10 * 1000);
                conn.setRequestMethod("GET");
                conn.connect();

                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    total = conn.getContentLength();
                    LogPrint.d(TAG, "DownloadFileTask total = " + total);
                    in = conn.getInputStream();
                    imageFile = new File(FileUtils.getLocalFilePath("images", false), params[1]);
                    fos = new FileOutputStream(imageFile);

                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }

                } else {
                    // A non-200 code is thrown so it lands in the same catch as I/O errors.
                    // imageFile is still null then, so nothing is deleted and onPostExecute
                    // reports failure.
                    throw new RuntimeException(String.valueOf(code));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure during the copy deletes the partial file, so exists() is false
                // afterwards; for example, a connection dropped halfway through leads to onFail
                // with big_img_save_fail.
                if (imageFile != null) {
                    imageFile.delete();
                }
            } finally {
                // The streams and the connection are closed on every path, and each close has its
                // own guard so one failure doesn't skip the rest.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return total;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
            LogPrint.d(TAG, "DownloadFileTask result = " + integer + " ,filePath = " + imageFile);
            if (enrollResultDialogWeakReference != null && enrollResultDialogWeakReference.get() != null) {
                KaiheiEnrollResultDialog kaiheiEnrollResultDialog = enrollResultDialogWeakReference.get();
                kaiheiEnrollResultDialog.showProgress(false, "");
                KaiheiEnrollResultDialog.SaveImageCallback saveImageCallback = kaiheiEnrollResultDialog.getSaveImageCallback();
                if (saveImageCallback != null) {
                    // The dialog is dismissed before onSuccess, so the callback runs after it is
                    // gone. With no callback set, the bar is hidden and the result is only logged.
                    if (imageFile != null && imageFile.exists()) {
                        kaiheiEnrollResultDialog.dismiss();
                        saveImageCallback.onSuccess(R.string.save_image_to_album, imageFile.getAbsolutePath(), imageFile.getName());
                    } else {
                        saveImageCallback.onFail(R.string.big_img_save_fail);
                    }
                }
            }
        }
    }
}
