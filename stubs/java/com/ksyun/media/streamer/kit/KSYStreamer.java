/*
 * Stand-in for the KSY camera streamer (KSYStreamer): no camera and no encoding. On the main
 * looper, startCameraPreview reports INFO_CAMERA_INIT_DONE, startStream (with a URL set) reports
 * INFO_OPEN_STREAM_SUCCESS, and stopStream reports INFO_STREAM_STOPPED.
 */
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ksyun.media.streamer.filter.audio.AudioFilterMgt;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {
    public static final int INFO_OPEN_STREAM_SUCCESS = 0;
    public static final int INFO_CAMERA_INIT_DONE = 1000;
    public static final int INFO_STREAM_STOPPED = 2000;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    public interface OnLogEventListener {
        void onLogEvent(StringBuilder singleLogContent);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private final AudioFilterMgt audioFilterMgt = new AudioFilterMgt();
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private String url;
    private float targetFps = 15;
    private int initVideoKBitrate;
    private boolean streaming;

    public KSYStreamer(Context context) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
        targetFps = fps;
    }

    public float getTargetFps() {
        return targetFps;
    }

    public void setVideoKBitrate(int initKBitrate, int maxKBitrate, int minKBitrate) {
        initVideoKBitrate = initKBitrate;
    }

    public void setAudioKBitrate(int kBitrate) {
    }

    public void setPreviewResolution(int resolution) {
    }

    public void setTargetResolution(int resolution) {
    }

    public void setEncodeMethod(int method) {
    }

    public void setAudioSampleRate(int sampleRate) {
    }

    public void setVideoCodecId(int codecId) {
    }

    public void setVideoEncodeScene(int scene) {
    }

    public void setVideoEncodeProfile(int profile) {
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setCameraFacing(int facing) {
    }

    public void setEnableStreamStatModule(boolean enable) {
    }

    public void setFrontCameraMirror(boolean mirror) {
    }

    public void setMuteAudio(boolean mute) {
    }

    public void setEnableAudioPreview(boolean enable) {
    }

    public void setUseDummyAudioCapture(boolean dummy) {
    }

    public void enableDebugLog(boolean enable) {
    }

    public void setEnableAutoRestart(boolean enable, int interval) {
    }

    public void setDisplayPreview(View view) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /**
     * Drops the listener, so no log events ever arrive, unlike the library streamer, which
     * delivers its stream log lines to it.
     */
    public void setOnLogEventListener(OnLogEventListener listener) {
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public AudioFilterMgt getAudioFilterMgt() {
        return audioFilterMgt;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public void showWaterMarkLogo(String path, float x, float y, float w, int h, float alpha) {
    }

    public void startCameraPreview() {
        info(INFO_CAMERA_INIT_DONE);
    }

    public void stopCameraPreview() {
    }

    public void switchCamera() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Succeeds without connecting, so onErrorListener is never called; the library streamer
     * reports a failed connect through it.
     */
    public boolean startStream() {
        if (streaming || url == null || url.isEmpty()) {
            return false;
        }
        streaming = true;
        info(INFO_OPEN_STREAM_SUCCESS);
        return true;
    }

    public boolean stopStream() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        info(INFO_STREAM_STOPPED);
        return true;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void release() {
        streaming = false;
        handler.removeCallbacksAndMessages(null);
        onInfoListener = null;
        onErrorListener = null;
    }

    public int getUploadedKBytes() {
        return 0;
    }

    public int getDroppedFrameCount() {
        return 0;
    }

    /**
     * Gives back the initial bitrate passed to setVideoKBitrate while streaming, where the library
     * measures the rate actually uploaded; uploaded bytes and dropped frames stay 0 here.
     */
    public int getCurrentUploadKBitrate() {
        return streaming ? initVideoKBitrate : 0;
    }

    private void info(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(what, 0, 0);
                }
            }
        });
    }
}
