/*
 * A floating layout that hosts a camera preview. The constructor inflates a layout, passes its
 * SurfaceView and the orientation to a CameraPreviewUtil, and adds the layout as a child. Later
 * orientation changes are forwarded to that helper.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.utils.CameraPreviewUtil;

public class CameraFloatView extends TouchRelativeLayout {

    private CameraPreviewUtil camUtils;

    public CameraFloatView(Context context, int ort) {
        super(context);
        init(ort);
    }


    private void init(int ort) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.camerafloatview_layout, null);
        SurfaceView mCameraPreview = (SurfaceView) view.findViewById(R.id.id_camera_flaotview);
        camUtils = new CameraPreviewUtil();
        camUtils.create(mCameraPreview, getContext(), ort);
        addView(view);
    }

    public void onOrientationChanged(int ort) {
        if(camUtils!=null){
            camUtils.onOrientationChanged(ort);
        }
    }

    /**
     * Removes every child view, the preview SurfaceView included; camUtils is not touched here.
     */
    public void destory() {
        removeAllViews();
    }
}
