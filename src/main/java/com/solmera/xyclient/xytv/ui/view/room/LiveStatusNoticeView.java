/*
 * Overlay that reflects live-stream loading state. updateView maps each LiveStatus to an image, a
 * message and a retry-button state, and shows the view for every status except LOAD_SUCCESS, which
 * hides it. One AnimationDrawable is loaded on the first LOADING and reused, and every other
 * status stops it if it exists. The button forwards clicks to the listener given to
 * setOnRetrieveVideoListener.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class LiveStatusNoticeView extends CustomBaseViewRelative {

    public LiveStatusNoticeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LiveStatusNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveStatusNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStatusNoticeView(Context context) {
        super(context);
    }

    /**
     * Alternates between the spinning drawable during LOADING and static images for the other
     * statuses.
     */
    private ImageView imageView;
    /**
     * Null until the first LOADING, which is why the other cases check it before calling stop.
     */
    private AnimationDrawable animationDrawable;
    private TextView msgTv;
    private Button retrieveBtn;
    @Override
    protected int getLayoutResourceId() {
        return R.layout.view_live_status_notice;
    }

    @Override
    protected void initView() {
        imageView = bindView(R.id.id_status_image);
        msgTv = bindView(R.id.id_status_msg);
        retrieveBtn = bindView(R.id.id_status_retrieve);
        // The listener is read at click time, so it can be set or replaced after initView. While
        // it is null, clicks do nothing.
        retrieveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetrieveVideoListener != null){
                    onRetrieveVideoListener.onRetrieve();
                }
            }
        });
    }

    /**
     * 更新全局状态变化
     * @param liveStatus
     */
    public void updateView(LiveStatus liveStatus){
        // liveStatus must not be null, because switching on a null enum throws
        // NullPointerException. There is no default branch.
        switch (liveStatus){
            case LOADING:
                if (animationDrawable==null){
                    // The cast requires anim_refresh to be an animation-list drawable. The same
                    // instance is reused on every later LOADING.
                    animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_refresh);
                }
                imageView.setImageDrawable(animationDrawable);
                // Restarts the frames after an earlier status stopped them.
                animationDrawable.start();

                msgTv.setText(R.string.live_status_loading);
                // LOADING offers no button. LOAD_FAIL and ERROR_NET both show the button with the
                // no-net image, and differ only in message and button label.
                retrieveBtn.setVisibility(View.GONE);
                setVisibility(VISIBLE);
                break;
            case LOAD_FAIL:
                if (animationDrawable!=null){
                    animationDrawable.stop();
                }
                imageView.setImageResource(R.drawable.play_back_room_play_no_net_image);
                msgTv.setText(R.string.live_status_load_fail);
                retrieveBtn.setText(R.string.live_action_retrieve);
                retrieveBtn.setVisibility(View.VISIBLE);
                setVisibility(VISIBLE);
                break;
            case LOAD_SUCCESS:
                if (animationDrawable!=null){
                    animationDrawable.stop();
                }
                // Hides the whole view but leaves its image, message and button as last set. The
                // next visible status overwrites all three.
                setVisibility(GONE);
                break;
            case ERROR_NET:
                if (animationDrawable!=null){
                    animationDrawable.stop();
                }
                imageView.setImageResource(R.drawable.play_back_room_play_no_net_image);
                msgTv.setText(R.string.live_status_net_error);
                retrieveBtn.setText(R.string.live_action_refresh);
                retrieveBtn.setVisibility(View.VISIBLE);
                setVisibility(VISIBLE);
                break;
            case ANCHOR_ABSENT:
                if (animationDrawable!=null){
                    animationDrawable.stop();
                }
                // The anchor-absent state shows the end image and no button, so the listener
                // cannot be reached from it.
                imageView.setImageResource(R.drawable.play_back_room_play_end_image);
                msgTv.setText(R.string.live_status_anchor_absent);
                retrieveBtn.setVisibility(View.GONE);
                setVisibility(VISIBLE);
                break;
        }
    }

    public enum LiveStatus{
        LOADING,
        LOAD_FAIL,
        LOAD_SUCCESS,
        ERROR_NET,
        ANCHOR_ABSENT,
    }

    /**
     * Null by default, in which case the retry button does nothing when clicked.
     */
    private OnRetrieveVideoListener onRetrieveVideoListener;

    public void setOnRetrieveVideoListener(OnRetrieveVideoListener onRetrieveVideoListener) {
        this.onRetrieveVideoListener = onRetrieveVideoListener;
    }

    public interface OnRetrieveVideoListener{
        void onRetrieve();
    }
}
