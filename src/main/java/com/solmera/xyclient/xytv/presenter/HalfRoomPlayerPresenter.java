/*
 * Half-screen presenter: it scales video to fit without cropping. It reports start, reload and
 * error to the view's play-info listener, and skips the report when no listener is set.
 */
package com.solmera.xyclient.xytv.presenter;

import com.solmera.xyclient.xytv.core.player.Player;
import com.solmera.xyclient.xytv.view.HalfRoomPlayerView;

/**
 * 半屏视频播放presenter
 */
public class HalfRoomPlayerPresenter extends PlayerPresenter<HalfRoomPlayerView> {

    public HalfRoomPlayerPresenter(HalfRoomPlayerView playerView) {
        super(playerView);
        player.setVideoScalingMode(Player.ScalingMode.MODE_SCALE_TO_FIT);
    }

    @Override
    protected void refreshLiveUrlFail() {
        super.refreshLiveUrlFail();
        // The error report is delayed 5000 after the base failure handling. The listener is
        // fetched when the runnable runs, not when it is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getPlayInfoListener() != null) {
                    view.getPlayInfoListener().onVideoError();
                }
            }
        }, 5000);
    }

    @Override
    protected boolean isBlockReLoad() {
        // Reloads are never blocked here, unlike the full-room presenter.
        return false;
    }

    @Override
    protected void reLoadLiveFail() {
        if (view.getPlayInfoListener() != null) {
            view.getPlayInfoListener().onVideoError();
        }
    }

    @Override
    public void onRenderingStart() {
        super.onRenderingStart();
        if (view.getPlayInfoListener() != null) {
            view.getPlayInfoListener().onVideoStart();
        }
    }

    @Override
    protected void reConnect() {
        // The listener is told about the reload only after the base reconnect has run.
        super.reConnect();
        if (view.getPlayInfoListener() != null) {
            view.getPlayInfoListener().onVideoReLoad();
        }
    }




}
