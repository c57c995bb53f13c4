/*
 * Stand-in for the KSY screen streamer (KSYScreenStreamer): no screen capture and no encoding. On
 * the main looper, startStream (with a URL set) reports the capture start and
 * INFO_OPEN_STREAM_SUCCESS; stopStream reports INFO_STREAM_STOPPED.
 */
package com.ksyun.media.diversity.screenstreamer.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class KSYScreenStreamer {
    public static final int INFO_OPEN_STREAM_SUCCESS = 0;
    public static final int INFO_STREAM_STOPPED = 2000;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    public interface OnStartScreenCapListener {
        void onStart();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private OnStartScreenCapListener onStartScreenCapListener;
    private String url;
    private int encodeMethod = 3;
    private boolean streaming;

    public KSYScreenStreamer(Context context) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Has no effect here, like the other empty setters in this class; the library streamer applies
     * these settings to its capture and encoders.
     */
    public void setTargetFps(float fps) {
    }

    public void setVideoKBitrate(int initKBitrate, int maxKBitrate, int minKBitrate) {
    }

    public void setAudioKBitrate(int kBitrate) {
    }

    public void setTargetResolution(int resolution) {
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public int getVideoEncodeMethod() {
        return encodeMethod;
    }

    public void setVideoCodecId(int codecId) {
    }

    public void setVideoEncodeScene(int scene) {
    }

    public void setVideoEncodeProfile(int profile) {
    }

    public void setAudioChannels(int channels) {
    }

    public void setIsLandspace(boolean landscape) {
    }

    public void setMuteAudio(boolean mute) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnStartScreencapListener(OnStartScreenCapListener listener) {
        onStartScreenCapListener = listener;
    }

    public void showWaterMarkLogo(String path, float x, float y, float w, float h, float alpha) {
    }

    public void hideWaterMarkLogo() {
    }

    public void hideWaterMarkTime() {
    }

    /**
     * Reports success without opening any connection, so onErrorListener is never called; the
     * library streamer reports a failed connect through its error listener.
     */
    public boolean startStream() {
        if (streaming || url == null || url.isEmpty()) {
            return false;
        }
        streaming = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onStartScreenCapListener != null) {
                    onStartScreenCapListener.onStart();
                }
            }
        });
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
        onStartScreenCapListener = null;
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
