/*
 * Registers this object as the SurfaceView's holder callback, then opens a camera once the surface
 * exists, points the preview at it and rotates it from the stored orientation. mOrientation is
 * shared by create, onOrientationChanged and surfaceCreated, so a change made before the surface
 * appears takes effect when the camera opens. create must be called first, since nothing else
 * opens the camera.
 */
package com.solmera.xyclient.xytv.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the front camera in a SurfaceView (the anchor's small camera window while screen
 * casting). The camera opens when the surface is created and is released when it is destroyed.
 */
public class CameraPreviewUtil implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreviewUtil";
    private Camera mCamera;
    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Only stores the orientation and registers the callback; the camera opens later, in
     * surfaceCreated. The context argument is not read.
     */
    public void create(SurfaceView surfaceView, Context context, int orientation) {
        mOrientation = orientation;
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * @param orientation Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE
     */
    public void onOrientationChanged(int orientation) {
        mOrientation = orientation;
        // The new value is applied at once only while a camera is open; otherwise surfaceCreated
        // picks it up from mOrientation.
        if (mCamera != null) {
            mCamera.setDisplayOrientation(getDisplayOrientation());
        }
    }

    private int getDisplayOrientation() {
        // Landscape maps to 0 degrees and anything else, portrait included, to 90.
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 90;
    }

    private Camera openFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return Camera.open(i);
            }
        }
        // With no front-facing camera this falls back to camera 0, or to null when the device
        // reports no cameras.
        return Camera.getNumberOfCameras() > 0 ? Camera.open(0) : null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = openFrontCamera();
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
                mCamera.setDisplayOrientation(getDisplayOrientation());
                mCamera.startPreview();
            }
        } catch (IOException | RuntimeException e) {
            // A failure in open, setPreviewDisplay or startPreview releases whatever was opened
            // and leaves mCamera null.
            LogPrint.e(TAG, e);
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    private void release() {
        // Clearing the field makes a second call, or a later onOrientationChanged, do nothing.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
