/*
 * Stand-in for the UPYUN Android SDK 1.x's UploadManager: formUpload posts the file as a multipart
 * form (policy, signature, file) with OkHttp to {upload address}/{bucket}. The upload address is a
 * setting (setUploadUrl). Listeners are called on the main looper.
 */
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
    private static volatile String uploadUrl;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /** The form-upload address, without the bucket. */
    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }

    public static String getUploadUrl() {
        return uploadUrl;
    }

    public void formUpload(final File file, String bucket, String policy, String signature,
            final UpCompleteListener completeListener, final UpProgressListener progressListener) {
        String base = uploadUrl;
        if (base == null || file == null || !file.isFile()) {
            // Without a set address, or when the path is not a regular file, the listener gets
            // false with a short message and no request is sent.
            complete(completeListener, false, base == null ? "upload address not set" : "file not found");
            return;
        }
        final long length = file.length();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("policy", policy == null ? "" : policy)
                .addFormDataPart("signature", signature == null ? "" : signature)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        String url = base.endsWith("/") ? base + bucket : base + "/" + bucket;
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(completeListener, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body() == null ? "" : response.body().string();
                boolean ok = response.isSuccessful();
                response.close();
                // Progress is reported once, with the full length, and only after a successful
                // response, not as the bytes are written as the library does.
                if (ok && progressListener != null) {
                    mainHandler.post(() -> progressListener.onRequestProgress(length, length));
                }
                complete(completeListener, ok, result);
            }
        });
    }

    private void complete(final UpCompleteListener listener, final boolean success, final String result) {
        if (listener != null) {
            mainHandler.post(() -> listener.onComplete(success, result));
        }
    }
}
