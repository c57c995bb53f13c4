/*
 * Abstract playback wrapper over a view type T. KsyPlayer is the concrete kind, built for a
 * KSYTextureView by createKsyPlayer. Subclasses implement the control methods, while the base
 * holds the scaling mode and a Callback for playback events.
 */
package com.solmera.xyclient.xytv.core.player;

import com.ksyun.media.player.KSYTextureView;

public abstract class Player<T> {
    public enum ScalingMode {
        MODE_SCALE_TO_FIT_WITH_CROPPING,
        MODE_SCALE_TO_FIT,
        MODE_NOSCALE_TO_FIT
    }


    protected Callback callback;

    protected ScalingMode videoScalingMode;

    protected Player() {
        // Cropping fit is the default until setVideoScalingMode changes it.
        videoScalingMode = ScalingMode.MODE_SCALE_TO_FIT_WITH_CROPPING;
    }

    public void setVideoScalingMode(ScalingMode scalingMode) {
        this.videoScalingMode = scalingMode;
    }

    public abstract void init(T t);


    public abstract void seekTo(long pos);

    public abstract void startVideo(String videoUrl);

    public abstract void start();

    public abstract void pause();

    public abstract void stopPlay();

    public abstract void release();

    public abstract void reset();

    public abstract void runInBackground();

    public abstract void runInForeground();

    public static Player<KSYTextureView> createKsyPlayer() {
        return new KsyPlayer();
    }

    public abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    /**
     * Replaces any earlier listener, so only one Callback is held at a time.
     */
    public void setCallBack(Callback callBack) {
        callback = callBack;
    }

    public interface Callback {
        void onPrepared();
        void onCompletion();
        void onBufferingStart();
        void onBufferingEnd();
        void onRenderingStart();
        void onError();
    }


}
