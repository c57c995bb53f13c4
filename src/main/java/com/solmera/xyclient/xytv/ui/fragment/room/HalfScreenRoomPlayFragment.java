/*
 * Hosts the room's video player and two danmaku overlays, one for plain and one for colored bullet
 * comments. Playback goes through HalfRoomPlayerPresenter, which is created in onActivityCreated
 * and subscribed to the bound KSYTextureView. The presenter reads the anchor, the play-info
 * listener and the host activity back through the HalfRoomPlayerView methods. Pause and resume
 * reach both DanmuControls and the presenter. onDestroyView destroys the controls, unsubscribes
 * the presenter and unbinds the views. The public methods that use the presenter or the controls
 * assume onActivityCreated has already run.
 */
package com.solmera.xyclient.xytv.ui.fragment.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.presenter.HalfRoomPlayerPresenter;
import com.solmera.xyclient.xytv.ui.activity.room.HalfScreenRoomActivity;
import com.solmera.xyclient.xytv.ui.view.danmu.BanliDanmuContext;
import com.solmera.xyclient.xytv.ui.view.danmu.DanmuBean;
import com.solmera.xyclient.xytv.ui.view.danmu.DanmuControl;
import com.solmera.xyclient.xytv.view.HalfRoomPlayerView;
import com.ksyun.media.player.KSYTextureView;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 半屏与全屏的视频播放区域
 */
public class HalfScreenRoomPlayFragment extends BaseFragment implements HalfRoomPlayerView {
    private HalfRoomPlayerPresenter playerPresenter;
    private Anchor mAnchor;
    private OnPlayInfoListener onPlayInfoListener;
    @Bind(R.id.id_game_player)
    KSYTextureView mXYVideoView;
    @Bind(R.id.id_danmu_container)
    IDanmakuView mDanmakuView;
    @Bind(R.id.id_color_danmu_container)
    IDanmakuView mColorDanmakuView;

    private DanmuControl mDanmuControl;
    private DanmuControl mColorDanmuControl;

    public static HalfScreenRoomPlayFragment newInstance(Anchor anchor) {
        HalfScreenRoomPlayFragment fragment = new HalfScreenRoomPlayFragment();
        fragment.updateAnchor(anchor);
        return fragment;
    }


    public void updateAnchor(Anchor anchor) {
        updateAnchor(anchor, false);
    }

    /**
     * With isFromDetail true, the video is also started, which needs the presenter to exist
     * already. newInstance passes false because no presenter exists at that point.
     */
    public void updateAnchor(Anchor anchor, boolean isFromDetail) {
        this.mAnchor = anchor;
        if (isFromDetail){
            startVideo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

        // Created after initView and subscribed to the bound player view, so it needs
        // ButterKnife.bind from onCreateView to have run.
        playerPresenter = new HalfRoomPlayerPresenter(this);
        playerPresenter.subscribe(mXYVideoView);
    }

    /**
     * Landscape shows both overlays, and portrait hides them.
     */
    public void updateOrientation(boolean isLand) {
        if (isLand) {
            mDanmuControl.show();
            mColorDanmuControl.show();
        } else {
            mDanmuControl.hide();
            mColorDanmuControl.hide();
        }
    }

    public void hideOrShowDanmu(boolean isShowDanmu) {
        if (isShowDanmu) {
            mDanmuControl.show();
            mColorDanmuControl.show();
        } else {
            mDanmuControl.hide();
            mColorDanmuControl.hide();
        }
    }


    /**
     * Resets playback through the presenter and empties both overlays.
     */
    public void clear() {
        playerPresenter.clear();
        mDanmuControl.removeAllDamu();
        mColorDanmuControl.removeAllDamu();
    }

    @Override
    protected void initView() {
        super.initView();
        // Both controls share one danmaku context but draw into separate views.
        BanliDanmuContext banliDanmuContext = new BanliDanmuContext(getActivity());
        mDanmuControl = new DanmuControl(banliDanmuContext);
        mColorDanmuControl = new DanmuControl(banliDanmuContext);
        mDanmuControl.setDanmakuView(mDanmakuView);
        mColorDanmuControl.setDanmakuView(mColorDanmakuView);
    }

    public void addDanmu(DanmuBean danmuBean) {
        // The colored flag chooses the overlay: colored items go to the second view, and all
        // others go to the plain one.
        if (danmuBean.isColorDamunu()){
            mColorDanmuControl.addDanmu(danmuBean);

        }else{
            mDanmuControl.addDanmu(danmuBean);
        }
    }

    public void startVideo() {
        playerPresenter.startVideo();
    }

    public void stopPlay() {
        playerPresenter.stopPlay();
    }

    public void refreshLiveUrl() {
        playerPresenter.refreshLiveUrl();
    }

    public void setOnPlayInfoListener(OnPlayInfoListener onPlayInfoListener) {
        this.onPlayInfoListener = onPlayInfoListener;
    }

    @Override
    public OnPlayInfoListener getPlayInfoListener() {
        return onPlayInfoListener;
    }

    @Override
    public Anchor getAnchor() {
        return mAnchor;
    }

    @Override
    public HalfScreenRoomActivity getViewActivity() {
        // The cast assumes the host is HalfScreenRoomActivity and throws ClassCastException for
        // any other activity.
        return (HalfScreenRoomActivity) getActivity();
    }

    @Override
    public void loginRoom() {
        // Uses mAnchor's uid, so an anchor must have been set by this point.
        if(getActivity() != null ){
            ((HalfScreenRoomActivity)getActivity()).loginRoom(mAnchor.getUid());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mDanmuControl.pause();
        mColorDanmuControl.pause();
        // The presenter is told the screen left the foreground after both overlays pause.
        playerPresenter.runInBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        mDanmuControl.resume();
        mColorDanmuControl.resume();
        playerPresenter.runInForeground();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDanmuControl.destroy();
        mColorDanmuControl.destroy();
        // From here on getPlayInfoListener returns null, so the host's listener is no longer
        // reached.
        onPlayInfoListener = null;
        playerPresenter.unSubscribe();
        ButterKnife.unbind(this);
    }


    /**
     * Implemented by the host and handed to the presenter through getPlayInfoListener to report
     * the start of the video, errors and reloads.
     */
    public interface OnPlayInfoListener {
        void onVideoStart();

        void onVideoError();

        void onVideoReLoad();
    }
}
