/*
 * Full-screen room presenter: it sets the player to crop-to-fit, then forwards player and
 * broadcast events to the base presenter. Along the way it mirrors loading state into the live
 * dialog, but only while that dialog is showing. A visible end dialog takes priority: it blocks
 * reconnects and reloads, and it swallows type-101 broadcasts. A failed reload opens the end
 * dialog.
 */
package com.solmera.xyclient.xytv.presenter;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.im.ImHostBroadcastEvent;
import com.solmera.xyclient.xytv.core.player.Player;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.view.FullRoomPlayerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间播放Presenter
 */
public class FullRoomPlayerPresenter extends PlayerPresenter<FullRoomPlayerView> {

    public FullRoomPlayerPresenter(FullRoomPlayerView playerView) {
        super(playerView);
        // Runs after super, since the player field is set up by the base constructor.
        player.setVideoScalingMode(Player.ScalingMode.MODE_SCALE_TO_FIT_WITH_CROPPING);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImHostBroadcastEvent event) {
        // A null event or null broadcast data skips all room handling but still reaches super.
        if (event != null && event.getImBroadcastData() != null) {
            if (view.getLiveDialog() != null) {
                view.getLiveDialog().updateLiveStatus(event.getImBroadcastData().getType());
            }

            if (event.getImBroadcastData().getType() == 100) {
                if (view.getLiveDialog() != null && view.getLiveDialog().isShowing()) {
                    view.getLiveDialog().showLoadingView();
                }
            } else if (event.getImBroadcastData().getType() == 101) {
                // A type-101 broadcast that arrives while the end dialog is visible returns early,
                // so the base presenter never receives it.
                if (isEndDialogVisible()) {
                    return;
                }
            }
        }
        super.onEventMainThread(event);
    }

    @Override
    protected void reConnect() {
        // While the end dialog is showing, the whole reconnect is skipped, including the base
        // call.
        if (isEndDialogVisible()) {
            return;
        }
        super.reConnect();
        if (view.getLiveDialog() != null && view.getLiveDialog().isShowing()) {
            view.getLiveDialog().showLoadingView();
        }
        // With no network the tip uses the no-network text and a delay of 10000; otherwise it uses
        // the pause text and a delay of 5000.
        if(ClientNetStatus.INSTANCE.isNetUnavailable()){
            showTopReconnectTip(true,view.getViewActivity().getString(R.string.err_no_net),10000);
        }else{
            showTopReconnectTip(true,view.getViewActivity().getString(R.string.room_liver_pause),5000);
        }
    }

    /**
     * With no live dialog no tip is shown at all; a hidden dialog sends the tip to the activity
     * instead.
     */
    private void showTopReconnectTip(boolean show,String server_tip,int delay) {
        if(view.getLiveDialog()!=null){
            if(view.getLiveDialog().isShowing()){
                view.getLiveDialog().showTopFloatView(show, server_tip, delay);
            }else{
                view.getViewActivity().showTopFloatView(show, server_tip, delay);
            }
        }
    }


    @Override
    protected boolean isBlockReLoad() {
        return isEndDialogVisible();
    }

    @Override
    protected void reLoadLiveFail() {
        view.showEndDialog();
    }

    protected boolean isEndDialogVisible() {
        return view.getEndDialog() != null && view.getEndDialog().isShowing();
    }

    @Override
    public void onPrepared() {
        // The view is prepared before the base presenter handles onPrepared.
        view.preparePlay();
        super.onPrepared();
    }

    @Override
    public void onBufferingStart() {
        if (view.getLiveDialog() != null && view.getLiveDialog().isShowing()) {
            view.getLiveDialog().showLoadingView();
        }
        super.onBufferingStart();
    }

    @Override
    public void onBufferingEnd() {
        // The base presenter runs first, then the loading view is removed, which reverses the
        // order used in onBufferingStart.
        super.onBufferingEnd();
        if (view.getLiveDialog() != null && view.getLiveDialog().isShowing()) {
            view.getLiveDialog().destoryLoadingView();
        }
    }

}
