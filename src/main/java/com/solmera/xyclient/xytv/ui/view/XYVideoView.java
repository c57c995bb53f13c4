/*
 * Plays one path on a platform MediaPlayer that draws into this view's surface. Opening needs both
 * a path and a live surface, so setVideoPath and surfaceCreated each call openVideo, and the call
 * that comes second builds the player. Two state fields keep apart what the player is doing and
 * what the caller asked for. start, pause and seekTo act at once in a playback state; otherwise
 * they leave a request that onPrepared carries out. The platform callbacks are passed on to the
 * caller's IMediaPlayer listeners with mPlayerHandle as their source.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.solmera.xyclient.xytv.utils.LogPrint;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video view in the manner of ijkplayer's video view: setVideoPath then start; start before the
 * player is prepared is remembered and applied once it is. Callbacks use the IMediaPlayer
 * listener types. Playback runs on the platform MediaPlayer.
 */
public class XYVideoView extends SurfaceView {

    private static final String TAG = "XYVideoView";

    /**
     * mCurrentState follows the player itself, while mTargetState holds the caller's last request
     * (PLAYING after start, PAUSED after pause, IDLE after stopPlayback or release(true)), so a
     * request made before the player is ready can be carried out later.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    private String mPath;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Position in ms asked for by seekTo outside a playback state. 0 means none, so a seekTo(0)
     * made during preparation is never carried out later.
     */
    private int mSeekWhenPrepared;
    private MediaController mMediaController;

    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    /** Handed to the listeners as the player that reported. */
    private final IMediaPlayer mPlayerHandle = new PlayerHandle();

    public XYVideoView(Context context) {
        super(context);
        init();
    }

    public XYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Registers the surface callback before any surface exists, so that surfaceCreated can open a
     * path set earlier.
     */
    private void init() {
        getHolder().addCallback(mSHCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * The pending seek is cleared because it belonged to the previous path. Without a surface,
     * openVideo returns at once and surfaceCreated opens the path later.
     */
    public void setVideoPath(String path) {
        mPath = path;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mPath == null || mSurfaceHolder == null) {
            // Opened again once the surface exists.
            return;
        }
        // Drops any previous player but keeps mTargetState, so a start() made before the path or
        // the surface was ready still applies after preparation.
        release(false);
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setDataSource(mPath);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once and the outcome arrives through mPreparedListener or
            // mErrorListener. Until then STATE_PREPARING keeps isInPlaybackState false, so start
            // and seekTo only record their requests.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (Exception ex) {
            LogPrint.e(TAG, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Only hides the controller being replaced; this class keeps the new one but does not attach
     * or show it.
     */
    public void setMediaController(MediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    /**
     * The state becomes PREPARED before the outside listener runs, so that listener can already
     * query or seek. After it, a deferred seek runs, then a deferred start. Example: seekTo(5000)
     * and start() during preparation leave mSeekWhenPrepared at 5000 and the target at PLAYING, so
     * playback begins at 5 s.
     */
    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mPlayerHandle);
            }
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Setting the target too means a later prepare will not start on its own. COMPLETED
            // still counts as a playback state, so start() reaches the player.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mPlayerHandle);
            }
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogPrint.d(TAG, "Error: " + what + "," + extra);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mPlayerHandle, what, extra);
            }
            // Returning true tells MediaPlayer the error is handled, so it does not go on to call
            // the completion listener.
            return true;
        }
    };

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Reports the info as handled only when an outside listener exists and returns true.
            return mOnInfoListener != null && mOnInfoListener.onInfo(mPlayerHandle, what, extra);
        }
    };

    /**
     * The surface can be destroyed and created again while the player lives, for example when the
     * view is hidden and shown. So creation either rebinds an existing player or opens the pending
     * path.
     */
    private final SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            } else {
                openVideo();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player is kept but loses its display, so it does not draw into a destroyed
            // surface. surfaceCreated attaches the new one.
            mSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    /**
     * Releases the player.
     *
     * @param cleartargetstate also forget a pending start
     */
    public void release(boolean cleartargetstate) {
        // Calling reset before release brings the player to its idle state first. With no player
        // this does nothing, including leaving the target state as it is.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * Unlike release(false), this always clears the target, so a later prepare will not start
     * playback on its own.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED are the states in which calls are passed to
     * the player; in every other state they are deferred or answered with defaults.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // Recorded even when the player is not ready yet, so that onPrepared starts playback.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        // A PAUSED target replaces a pending PLAYING one, so pausing during preparation stops the
        // automatic start.
        mTargetState = STATE_PAUSED;
    }

    /**
     * Reads only mCurrentState, so a pause asked for before preparation does not count until the
     * player was really paused.
     */
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * -1 stands for an unknown duration before preparation or after an error; getCurrentPosition
     * returns 0 in those states.
     */
    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    private static class PlayerHandle implements IMediaPlayer {
    }
}
