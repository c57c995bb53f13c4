/*
 * Drives a hold-to-talk button and a toggle between text and voice input. onTouch moves
 * curSpeechStatus between idle, recording and cancel zone, and handleMotionEvent turns each change
 * into an OnSpeechListener call plus a status update on the speech overlay. The caller drives the
 * overlay through updateView(int, String), which adds it to the rootView stored by
 * updateView(boolean, ViewGroup), so that call must come first. Hiding the overlay waits 500 ms in
 * a runnable on a main-thread handler; clearRunable or a new recording status cancels it.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewLinear;

public class RoomChatView extends CustomBaseViewLinear implements View.OnTouchListener {
    private RoomSpeechView roomSpeechView;
    private ViewGroup rootView;
    private ImageView ivSpeechSwitch;
    private TextView vSpeechSendView;
    private View editSend;
    private View editChat;
    private OnSpeechListener onSpeechListener;

    // 0 空闲，1 录音中，2 取消发送，3 隐藏提示
    private int curSpeechStatus = 0;
    /**
     * Bound to the main looper so the hide runnable changes views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runHideTip;

    public RoomChatView(Context context) {
        super(context);
    }

    public RoomChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_chat;
    }

    @Override
    protected void initView() {
        ivSpeechSwitch = (ImageView) findViewById(R.id.switch_speech);
        vSpeechSendView = (TextView) findViewById(R.id.id_room_speed_send);
        vSpeechSendView.setOnTouchListener(this);
        editSend = findViewById(R.id.btn_send);
        editChat = findViewById(R.id.edittext_chat);
    }

    /**
     * Cancels a pending hide and drops the runnable, so startPrepareHideSpeechView builds a fresh
     * one next time.
     */
    public void clearRunable() {
        if (handler != null && runHideTip != null) {
            handler.removeCallbacks(runHideTip);
        }
        runHideTip = null;
    }

    /**
     * Switches between text input (edit box and send button) and the hold-to-talk button, and
     * stores the parent that will hold the speech overlay.
     */
    public void updateView(boolean showEditText, ViewGroup rootView) {
        this.rootView = rootView;
        editSend.setVisibility(showEditText ? VISIBLE : GONE);
        editChat.setVisibility(showEditText ? VISIBLE : GONE);
        vSpeechSendView.setVisibility(showEditText ? GONE : VISIBLE);
        ivSpeechSwitch.setImageResource(showEditText ? R.drawable.speech_start : R.drawable.speech_close);
    }

    /**
     * 准备隐藏文案展示控件
     */
    private void startPrepareHideSpeechView() {
        if (runHideTip == null) {
            runHideTip = new Runnable() {
                @Override
                public void run() {
                    curSpeechStatus = 0;
                    if (roomSpeechView != null) {
                        roomSpeechView.setVisibility(GONE);
                        rootView.removeView(roomSpeechView);
                    }
                    roomSpeechView = null;
                }
            };
        }
        if (handler != null) {
            // Removing the callback before posting makes repeated calls restart the 500 ms wait
            // rather than queue several hides.
            handler.removeCallbacks(runHideTip);
            handler.postDelayed(runHideTip, 500);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press starts recording only from idle; a down event while the status is not 0 is
            // ignored.
            if (curSpeechStatus == 0) {
                vSpeechSendView.setBackgroundResource(R.drawable.bg_shape_speech_selected);
                vSpeechSendView.setText(R.string.speech_cansend);
                curSpeechStatus = 1;
                //开始执行录音
                handleMotionEvent(false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Read before the status is reset to 0, so releasing in the cancel zone or a cancelled
            // gesture calls onCancelSpeech.
            boolean cancelSend = curSpeechStatus == 2 || event.getAction() == MotionEvent.ACTION_CANCEL;
            vSpeechSendView.setBackgroundResource(R.drawable.bg_shape_speech_normal);
            vSpeechSendView.setText(R.string.speech_normal);
            curSpeechStatus = 0;
            //语音发送指令
            handleMotionEvent(cancelSend);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The allowed zone is the button's bounds, except that the finger may go up to 200 px
            // above its top before it counts as cancel. A y of -150 keeps recording, while -250
            // switches to cancel.
            if (event.getX() < 0 || event.getY() < -200 || event.getY() > vSpeechSendView.getHeight() || event.getX() > vSpeechSendView.getWidth()) {//超出事件范围
                // Acting only on a status change keeps the listener from firing on every move
                // event.
                if (curSpeechStatus != 2) {
                    vSpeechSendView.setText(R.string.speech_cancelsend);
                    curSpeechStatus = 2;
                    //切换为取消发送状态
                    handleMotionEvent(false);
                }
            } else {
                // Coming back from the cancel zone sets status 1 again, so onStartSpeech is called
                // once more.
                if (curSpeechStatus != 1) {
                    vSpeechSendView.setText(R.string.speech_cansend);
                    curSpeechStatus = 1;
                    //重新开始执行录音指令
                    handleMotionEvent(false);
                }
            }
        }
        // The value returned comes from this container's own onTouchEvent, not from the button's.
        return super.onTouchEvent(event);
    }

    public void updateVoice(int volume) {
        if (roomSpeechView != null) {
            roomSpeechView.updateVoice(volume);
        }
    }

    public int getCurSpeechStatus() {
        return curSpeechStatus;
    }

    private void handleMotionEvent(boolean cancel) {
        // Status 0 reports stop or cancel depending on the flag, and status 1 reports start.
        // Status 2 makes no listener call and only updates the overlay.
        switch (curSpeechStatus) {
            case 0:
                if (onSpeechListener != null) {
                    if (cancel) {
                        onSpeechListener.onCancelSpeech();
                    } else {
                        onSpeechListener.onStopSpeech();
                    }
                }
                break;
            case 1:
                if (onSpeechListener != null) {
                    onSpeechListener.onStartSpeech();
                }
                break;
            case 2:

                break;
        }
        if (roomSpeechView != null) {
            roomSpeechView.updateStatus(curSpeechStatus);
        }
    }

    public void updateView(int status, String des) {
        // Status 0 removes the overlay at once. Status 1 cancels any pending hide and adds the
        // overlay, centred in rootView, if it is absent. Status 3 schedules the delayed hide. Any
        // other status only forwards status and des to an existing overlay. None of these change
        // curSpeechStatus.
        switch (status) {
            case 0:
                if (roomSpeechView != null) {
                    roomSpeechView.setVisibility(GONE);
                    rootView.removeView(roomSpeechView);
                }
                roomSpeechView = null;
                break;
            case 1:
                clearRunable();
                if (roomSpeechView == null) {
                    roomSpeechView = new RoomSpeechView(getContext());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rootView.addView(roomSpeechView, params);
                }
                roomSpeechView.setVisibility(VISIBLE);
                break;
            case 3:
                startPrepareHideSpeechView();
                break;
        }
        if (roomSpeechView != null) {
            roomSpeechView.updateStatus(status, des);
        }
    }

    public OnSpeechListener getOnSpeechListener() {
        return onSpeechListener;
    }

    public void setOnSpeechListener(OnSpeechListener onSpeechListener) {
        this.onSpeechListener = onSpeechListener;
    }

    public interface OnSpeechListener {
        void onStartSpeech();

        void onStopSpeech();

        void onCancelSpeech();
    }
}
