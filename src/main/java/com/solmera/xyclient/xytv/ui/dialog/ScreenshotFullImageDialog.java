/*
 * Full-screen dialog that shows an image file and closes when the image is tapped. setImgFile
 * stores the file, and show then displays it. changeOrientation re-inflates the layout and rebinds
 * the image view.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solmera.xyclient.xytv.R;

import java.io.File;

public class ScreenshotFullImageDialog extends Dialog {
    ImageView mFullScreenImage;
    private File imgFile;

    public ScreenshotFullImageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_screen_shot_full_image);
        initView();
        // Set after setContentView so the window fills the whole screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void initView(){
        mFullScreenImage = (ImageView) findViewById(R.id.id_full_screen_image);
        mFullScreenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void changeOrientation() {
        // Replaces the view tree, so initView must bind the new image view and its tap listener
        // again.
        setContentView(R.layout.layout_screen_shot_full_image);
        initView();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show because the first show triggers onCreate, which binds
        // mFullScreenImage.
        updateView();
    }

    public void setImgFile(File file){
        imgFile = file;
    }

    public void updateView() {
        // A null or missing file, or an unbound view, leaves the image unchanged.
        if (imgFile != null && imgFile.exists() && mFullScreenImage != null) {
            mFullScreenImage.setImageURI(Uri.fromFile(imgFile));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
