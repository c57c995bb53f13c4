/*
 * Turns touch events into a MediaRecorder session. ACTION_DOWN starts recording into an AMR-NB
 * file in a cache directory, and ACTION_MOVE keeps a cancel flag up to date. ACTION_UP or
 * ACTION_CANCEL stops the recorder, then either passes the clip's length and path to the listener
 * or deletes the file. isRecording, mFilePath and mRecorder carry state between these steps; a
 * failed start leaves isRecording false, so the later release is ignored. Detaching from the
 * window mid-recording stops the recorder and discards the clip.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.solmera.xyclient.xytv.utils.LogPrint;

import java.io.File;

/**
 * Press and hold to record a voice clip; releasing ends it and hands the clip to the listener.
 * Sliding up out of the button and releasing cancels. Clips shorter than MIN_SECONDS are dropped.
 * Recording starts only once a listener is set (the caller sets it after RECORD_AUDIO is granted).
 */
public class AudioRecordButton extends Button {

    private static final String TAG = "AudioRecordButton";
    private static final float MIN_SECONDS = 1f;
    /**
     * Raw pixels, not dp. A finger counts as outside once it is more than 50 px above the top or
     * below the bottom edge, or anywhere past the left or right edge.
     */
    private static final int CANCEL_DISTANCE_Y = 50;

    private AudioFinishRecorderListener mListener;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private boolean isRecording = false;
    private boolean wantCancel = false;

    public AudioRecordButton(Context context) {
        super(context);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    setPressed(true);
                    startRecord();
                }
                // Returns true even without a listener, so the view keeps receiving the rest of
                // the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // Recomputed on every move, so sliding back inside before release clears the
                    // cancel.
                    wantCancel = x < 0 || x > getWidth() || y < -CANCEL_DISTANCE_Y || y > getHeight() + CANCEL_DISTANCE_Y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (isRecording) {
                    boolean cancel = wantCancel || event.getAction() == MotionEvent.ACTION_CANCEL;
                    float seconds = stopRecord();
                    // Example: releasing after 0.8 s gives 0.8 < MIN_SECONDS, so the file is
                    // deleted. Releasing after 2.3 s passes 2.3 and the path to the listener, and
                    // the file is kept for it.
                    if (cancel || seconds < MIN_SECONDS || mFilePath == null) {
                        deleteFile();
                    } else if (mListener != null) {
                        mListener.onFinished(seconds, mFilePath);
                    }
                }
                wantCancel = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecord() {
        File dir = getContext().getExternalCacheDir();
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        // The name carries wall-clock milliseconds. External cache is preferred, and internal
        // cache is used when getExternalCacheDir returns null.
        mFilePath = new File(dir, "record_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            // The start time is taken only after start() succeeds, and from elapsedRealtime, so
            // wall-clock changes do not skew the length.
            mStartTime = SystemClock.elapsedRealtime();
            isRecording = true;
        } catch (Exception e) {
            LogPrint.e(TAG, e);
            releaseRecorder();
            // Clearing the path on failure means nothing is deleted or reported later for this
            // press.
            mFilePath = null;
        }
    }

    /**
     * @return the recorded length in seconds
     */
    private float stopRecord() {
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
        isRecording = false;
        try {
            if (mRecorder != null) {
                mRecorder.stop();
            }
        } catch (Exception e) {
            // stop() throws when nothing was recorded yet.
            LogPrint.e(TAG, e);
            // Forcing 0 makes onTouchEvent treat the clip as too short and delete its file.
            seconds = 0;
        }
        releaseRecorder();
        return seconds;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void deleteFile() {
        if (mFilePath != null) {
            new File(mFilePath).delete();
            mFilePath = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isRecording) {
            stopRecord();
            deleteFile();
        }
    }

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }
}
