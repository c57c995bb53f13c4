/*
 * Stand-in for the KSY player's KSYTextureView: a plain view with the player calls the app makes.
 * It decodes nothing: prepareAsync reports prepared on the main looper, and the first start
 * reports rendering started. The position follows the clock while playing; the duration is 0
 * (unknown, as for a live stream).
 */
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

public class KSYTextureView extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_END = 7;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final KSYMediaPlayer player = new KSYMediaPlayer();
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private int state = STATE_IDLE;
    private String dataSource;
    private int videoScalingMode = KSYMediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
    private boolean renderingReported;
    private long position;
    private long startedAt;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /**
     * Stored but never called: this stub reports neither errors nor, through onCompletionListener,
     * the end of playback, which the library player reports.
     */
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setDataSource(String path) throws IOException {
        if (state != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (path == null || path.isEmpty()) {
            throw new IOException("empty data source");
        }
        dataSource = path;
        state = STATE_INITIALIZED;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        if (state != STATE_INITIALIZED && state != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = STATE_PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PREPARING) {
                    return;
                }
                state = STATE_PREPARED;
                position = 0;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(player);
                }
            }
        });
    }

    public void start() {
        if (state != STATE_PREPARED && state != STATE_PAUSED) {
            return;
        }
        state = STATE_STARTED;
        startedAt = SystemClock.uptimeMillis();
        if (!renderingReported) {
            renderingReported = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_STARTED && onInfoListener != null) {
                        onInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    public void pause() {
        if (state == STATE_STARTED) {
            position = getCurrentPosition();
            state = STATE_PAUSED;
        }
    }

    public void stop() {
        if (state >= STATE_PREPARING && state <= STATE_PAUSED) {
            position = getCurrentPosition();
            state = STATE_STOPPED;
        }
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        dataSource = null;
        position = 0;
        renderingReported = false;
    }

    public void release() {
        reset();
        state = STATE_END;
    }

    /**
     * Moves the position at once and restarts the clock from now; nothing is decoded, so unlike
     * the library player no frame from the new position is shown.
     */
    public void seekTo(long msec) {
        position = Math.max(0, msec);
        startedAt = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public long getCurrentPosition() {
        if (state == STATE_STARTED) {
            return position + SystemClock.uptimeMillis() - startedAt;
        }
        return position;
    }

    public long getDuration() {
        return 0;
    }

    /**
     * Kept only for getVideoScalingMode; no video is drawn, so unlike the library player the mode
     * changes nothing on screen.
     */
    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public int getVideoScalingMode() {
        return videoScalingMode;
    }

    public void runInBackground(boolean keepAudio) {
    }

    public void runInForeground() {
    }

    /** Test hook: the stream stalls, reported as a buffering start. */
    public void stall() {
        if (onInfoListener != null) {
            onInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        }
    }
}
