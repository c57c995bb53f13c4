/*
 * Shows a web page in a dialog over a room activity. onCreate binds the WebView and progress bar
 * fields inherited from BaseWebDialog and wires the close button. setIntent stores the page model,
 * and show loads its URL afterwards, so setIntent must come before show for anything to load.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.activity.room.BaseRoomActivity;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.view.common.BaseProgressBar;

public class RoomDailyTaskDialog extends BaseWebDialog {

    public RoomDailyTaskDialog(BaseRoomActivity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_daily_task);
        webView = (WebView) findViewById(R.id.id_dialy_task_content);
        mBaseProgressBar = (BaseProgressBar) findViewById(R.id.id_com_progress);

        this.findViewById(R.id.id_dialy_task_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setIntent(WebIntentModel webIntentModel){
        CurIntentObject = webIntentModel;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show because webView is bound in onCreate, which the first show
        // triggers.
        initView();
    }

    private void initView() {
        // Without a model nothing loads; the base InitWebView setup runs before each load.
        if (CurIntentObject != null) {
            InitWebView();
            webView.loadUrl(CurIntentObject.getUrl());
        }
    }
}
