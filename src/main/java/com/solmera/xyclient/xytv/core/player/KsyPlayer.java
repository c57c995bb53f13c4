/*
 * Adapts a KSYTextureView to the Player interface. init attaches listeners that translate the
 * view's prepared, completion, info and error events into calls on the inherited callback, and the
 * control methods forward straight to the view. The expected order is init with a view, then
 * startVideo, which stops, resets and prepares asynchronously; playback itself starts in the
 * prepared listener, which also applies the scaling mode. Every control method checks for a view
 * first, so calls before init or after release do nothing, and the queries report false or 0.
 */
package com.solmera.xyclient.xytv.core.player;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.solmera.xyclient.xytv.utils.LogPrint;

/**
 * Player over the KSY texture view. Player events are passed to the callback.
 */
public class KsyPlayer extends Player<KSYTextureView> {

    private static final String TAG = "KsyPlayer";

    /**
     * Null until init receives a view, and null again after release.
     */
    private KSYTextureView videoView;

    KsyPlayer() {
        super();
    }

    @Override
    public void init(KSYTextureView view) {
        // Assigned before the null check, so init(null) leaves the player without a view and every
        // later call does nothing.
        videoView = view;
        if (videoView == null) {
            return;
        }
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Checked again because the listener runs later, and release may have cleared the
                // view before preparation finished.
                if (videoView != null) {
                    // The inherited mode is read each time a video becomes prepared, so a change
                    // takes effect with the next prepared video.
                    videoView.setVideoScalingMode(toKsyScalingMode(videoScalingMode));
                    videoView.start();
                }
                if (callback != null) {
                    callback.onPrepared();
                }
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (callback != null) {
                    callback.onCompletion();
                }
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (callback != null) {
                    // Only buffering start, buffering end and the first rendered frame reach the
                    // callback; other info codes are dropped.
                    if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        callback.onBufferingStart();
                    } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        callback.onBufferingEnd();
                    } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        callback.onRenderingStart();
                    }
                }
                return false;
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogPrint.e(TAG, "onError what:" + what + " extra:" + extra);
                if (callback != null) {
                    callback.onError();
                }
                return false;
            }
        });
    }

    /**
     * Any mode other than the two named ones, null included, falls back to scale-to-fit with
     * cropping.
     */
    private static int toKsyScalingMode(ScalingMode mode) {
        if (mode == ScalingMode.MODE_SCALE_TO_FIT) {
            return KSYMediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        } else if (mode == ScalingMode.MODE_NOSCALE_TO_FIT) {
            return KSYMediaPlayer.VIDEO_SCALING_MODE_NOSCALE_TO_FIT;
        }
        return KSYMediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
    }

    @Override
    public void seekTo(long pos) {
        if (videoView != null) {
            videoView.seekTo(pos);
        }
    }

    /**
     * Stops what is playing and prepares the new URL; playback starts once prepared.
     */
    @Override
    public void startVideo(String videoUrl) {
        if (videoView == null) {
            return;
        }
        try {
            // Stop and reset return the view to idle so a new data source is accepted even while
            // another video is playing.
            videoView.stop();
            videoView.reset();
            videoView.setDataSource(videoUrl);
            // Preparation is asynchronous; playback begins in the prepared listener set up in
            // init, not here.
            videoView.prepareAsync();
        } catch (Exception e) {
            // A failure such as a rejected URL is logged and reported through onError instead of
            // being thrown to the caller.
            LogPrint.e(TAG, e);
            if (callback != null) {
                callback.onError();
            }
        }
    }

    @Override
    public void start() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void stopPlay() {
        if (videoView != null) {
            videoView.stop();
        }
    }

    @Override
    public void release() {
        if (videoView != null) {
            // The view is dropped after release, so the player needs init with a new view before
            // it can play again.
            videoView.release();
            videoView = null;
        }
    }

    @Override
    public void reset() {
        if (videoView != null) {
            videoView.reset();
        }
    }

    @Override
    public void runInBackground() {
        if (videoView != null) {
            videoView.runInBackground(true);
        }
    }

    @Override
    public void runInForeground() {
        if (videoView != null) {
            videoView.runInForeground();
        }
    }

    @Override
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return videoView != null ? videoView.getDuration() : 0;
    }
}
