/*
 * Drives live-stream playback for a view: it picks a stream URL, starts the KSY-backed player and
 * keeps trying to restore playback after errors, completion or the host's return. Player callbacks
 * for error and completion go through reConnect into reLoadLive, which posts one shared Runnable
 * on a main-thread Handler. That Runnable reposts itself every 5 or 10 seconds and restarts the
 * stream until onPrepared cancels it, the subclass blocks it through isBlockReLoad, or too many
 * attempts hand off to reLoadLiveFail. refreshLiveUrl fetches a new URL from the server and
 * replays with it, and frequent buffering is reported to the server once. Call
 * subscribe(KSYTextureView) before playing and unSubscribe to release the player and the EventBus
 * registration.
 */
package com.solmera.xyclient.xytv.presenter;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.config.BanliSrvConfig;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.im.ImHostBroadcastEvent;
import com.solmera.xyclient.xytv.core.media.ChinaNetNGB;
import com.solmera.xyclient.xytv.core.player.Player;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.view.PlayerView;
import com.ksyun.media.player.KSYTextureView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PlayerPresenter<P extends PlayerView> extends BasePresenter<P> implements Player.Callback {

    protected String TAG = getClass().getSimpleName();

    /**
     * URL from the last successful refreshLiveUrl; used only when the anchor carries no
     * videoplay_url of its own.
     */
    private String liveUrl;
    /**
     * Chooses the retry delay: 10 s while the host is away, 5 s otherwise.
     */
    private boolean isHostLeave = false;
    /**
     * Created lazily on the first reLoadLive and reused afterwards; it is set back to null only by
     * stopPlay and unSubscribe.
     */
    private Runnable runnableReconnect;
    /**
     * Set by stopPlay so that later error or completion callbacks do not start reconnecting;
     * cleared again by rePlay.
     */
    private boolean isStopPlay = false;
    /**
     * Incremented both in reConnect and on each run of the reconnect Runnable, and reset to 0 by
     * onPrepared; the Runnable gives up once it exceeds 8.
     */
    private int reConnectTryTimes = 0;
    /**
     * Buffering starts counted since the last clear or host-leave event; compared with
     * BanliSrvConfig.vloadnum.
     */
    private int loadNum = 0;

    private static final int RECONNECT_TIME_DISCONNECT = 5 * 1000;
    private static final int RECONNECT_TIME_HOST_LEAVE = 10 * 1000;

    protected Player<KSYTextureView> player;
    protected Handler handler;

    public PlayerPresenter(P view) {
        super(view);
        this.player = Player.createKsyPlayer();
        // Bound to the main looper so that the reconnect Runnable and the player calls it makes
        // run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void subscribe(KSYTextureView ksyTextureView) {
        player.setCallBack(this);
        // Registers this presenter for the Player.Callback events that drive reconnection, then
        // binds the player to the texture view.
        player.init(ksyTextureView);
        subscribe();
    }

    @Override
    public void subscribe() {
        view.getViewActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Needed for onEventMainThread to receive host broadcasts; undone in unSubscribe.
        EventBus.getDefault().register(this);
    }

    private String getLiveUrl() {
        // Prefers the anchor's videoplay_url and falls back to liveUrl, which can be null or
        // empty.
        return (view.getAnchor() != null &&
                !StringUtils.isEmpty(view.getAnchor().getVideoplay_url())) ?
                view.getAnchor().getVideoplay_url() : liveUrl;
    }

    public void startVideo() {
        String url = getLiveUrl();
        LogPrint.d(TAG, "startVideo liveUrl:" + url);
        // An anchor is required because its stream line id goes into the final URL; without an
        // anchor or a URL nothing is started.
        if (view.getAnchor() != null && !StringUtils.isEmpty(url)) {
            player.startVideo(ChinaNetNGB.getInstance()
                    .getPlayUrl(url, view.getAnchor().getStream_line_id()));
        }
    }

    public void rePlay() {
        startVideo();
        // The flag is cleared only after starting, so failures from here on trigger reconnect
        // again.
        isStopPlay = false;
    }

    public void stopPlay() {
        if (runnableReconnect != null) {
            handler.removeCallbacks(runnableReconnect);
        }
        // Dropping the reference makes the next reLoadLive build a fresh Runnable.
        runnableReconnect = null;
        isStopPlay = true;
        player.stopPlay();
    }

    public void clear() {
        liveUrl = "";
        loadNum = 0;
        stopPlay();
    }

    public void refreshLiveUrl() {
        if (view.getAnchor() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("room_uid", "" + view.getAnchor().getUid());
            map.put("type", "down");
            // Current Unix time in seconds, written in hex; for example 1700000000 becomes
            // "6553f100".
            map.put("time", Long.toHexString(System.currentTimeMillis() / 1000));
            // The sign is derived from the room_uid and time values already in the map, so it must
            // come after both puts.
            map.put("sign", StringUtils.getLiveUrlSign(map.get("room_uid"), map.get("time")));

            LogPrint.d(TAG, map.get("room_uid") + " " + map.get("type") + "  " + map.get("time")
                    + " " + map.get("sign"));
            RestClient.getInstance().get(UrlConfig.GET_LIVE_URL, map,
                    new HttpHeadResponse<String>(String.class) {

                        @Override
                        public void onFailure(Exception e) {
                            LogPrint.e(TAG, "refreshLiveUrl onFailure:" + e);
                            refreshLiveUrlFail();
                        }

                        @Override
                        public void onSuccess(int stateCode, HttpHead<String> res) {
                            boolean getUrlSuccess = false;
                            LogPrint.d(TAG, "refreshLiveUrl onSuccess:" + res);
                            // Success needs errcode 0, non-null data and a JSON object with a
                            // videoplay_url key.
                            if (res != null && res.getErrcode() == 0 && res.getData() != null) {
                                JSONObject jsonObject = JSON.parseObject(res.getData());
                                if (jsonObject != null && jsonObject.containsKey("videoplay_url")) {
                                    getUrlSuccess = true;
                                    liveUrl = jsonObject.getString("videoplay_url");
                                    // Writing the URL onto the anchor as well makes getLiveUrl
                                    // return it for later restarts.
                                    view.getAnchor().setVideoplay_url(liveUrl);
                                    rePlay();
                                }
                            }
                            // Every other outcome, such as a nonzero errcode, unparsable data or a
                            // missing key, ends here.
                            if (!getUrlSuccess) {
                                refreshLiveUrlFail();
                            }
                        }
                    });
        }
    }

    /**
     * Does nothing by default; subclasses can override it to react when a URL refresh fails.
     */
    protected void refreshLiveUrlFail() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImHostBroadcastEvent event) {
        if (event != null && event.getImBroadcastData() != null) {
            // 100: host left the room, 101: host came back
            if (event.getImBroadcastData().getType() == 100) {
                isHostLeave = true;
                // Buffering counted from this point starts again at zero.
                loadNum = 0;
            } else if (event.getImBroadcastData().getType() == 101) {
                isHostLeave = false;
                // Once the host is back, a retry is scheduled after 1 s instead of waiting for the
                // next 5 s or 10 s cycle.
                reLoadLive(1000);
            }
        }
    }

    /**
     * Schedules the shared reconnect Runnable after the given number of milliseconds; the
     * removeCallbacks before posting leaves only the newest post pending.
     */
    protected void reLoadLive(int time) {
        if (runnableReconnect == null) {
            runnableReconnect = new Runnable() {
                @Override
                public void run() {
                    LogPrint.d(TAG, "runnableReconnect");
                    if (isBlockReLoad()) {
                        return;
                    }
                    reConnectTryTimes += 1;
                    // For example, when the counter goes from 8 to 9 the loop calls reLoadLiveFail
                    // and does not repost itself.
                    if (reConnectTryTimes > 8) {
                        reLoadLiveFail();
                        return;
                    }
                    // The Runnable reposts itself before restarting the stream, so a restart that
                    // never reaches onPrepared is followed by another attempt.
                    handler.postDelayed(runnableReconnect, isHostLeave ? RECONNECT_TIME_HOST_LEAVE :
                            RECONNECT_TIME_DISCONNECT);
                    if (view.getAnchor() != null &&
                            !StringUtils.isEmpty(view.getAnchor().getVideoplay_url())) {
                        player.reset();
                        startVideo();
                    } else {
                        // Without a usable URL the view is asked to log into the room again
                        // instead.
                        view.loginRoom();
                    }
                }
            };
        }
        handler.removeCallbacks(runnableReconnect);
        handler.postDelayed(runnableReconnect, time);
    }

    public void runInBackground() {
        player.runInBackground();
    }

    public void runInForeground() {
        player.runInForeground();
    }

    @Override
    public void unSubscribe() {
        // Unregisters from EventBus, releases the player and cancels any pending retry.
        EventBus.getDefault().unregister(this);
        player.release();
        if (runnableReconnect != null) {
            handler.removeCallbacks(runnableReconnect);
            runnableReconnect = null;
        }
    }

    @Override
    public void onPrepared() {
        if (runnableReconnect != null) {
            // Playback is ready, so the pending retry is cancelled; the Runnable object is kept
            // for reuse.
            handler.removeCallbacks(runnableReconnect);
        }
        reConnectTryTimes = 0;
    }

    @Override
    public void onBufferingStart() {
        loadNum += 1;
        // The check is for equality, so the report is sent once per count reset. With vloadnum 3,
        // only the third buffering start sends it.
        if (loadNum == BanliSrvConfig.vloadnum) {
            submitLiveTimeProblem(false);
        }
    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onRenderingStart() {

    }

    /**
     * Posts a slow-playback report with the room, network type, current request URL, cached IP and
     * buffering note; the response is ignored. Only the buffering path calls it here, so slow_type
     * is "cache many times".
     */
    private void submitLiveTimeProblem(boolean isPrepare) {
        if(view.getAnchor() != null) {
            Map<String, String> map = new HashMap<>();

            map.put("room_uid", view.getAnchor().getUid());
            map.put("user_network_type", String.valueOf(ClientNetStatus.INSTANCE.getNetType()));

            String type = isPrepare ? "prepare timeout" : "cache many times";
            map.put("slow_type", type);

            String videoUrl = ChinaNetNGB.getInstance().getCurRequestUrl();
            map.put("video_link", videoUrl);
            map.put("note", getTimeNote());
            map.put("ngb_ip", ChinaNetNGB.getInstance().getCacheIp());

            RestClient.getInstance().post(
                    UrlConfig.APP_NETWORK,
                    map, new HttpHeadResponse<String>(String.class) {

                        @Override
                        public void onFailure(Exception e) {
                        }

                        @Override
                        public void onSuccess(int stateCode, HttpHead<String> res) {
                        }
                    }
            );
        }
    }

    private String getTimeNote() {
        // For example, with vloadtime 5 and three buffering starts this gives
        // "vloadtime:5,vloadnum:3".
        return "vloadtime:" + BanliSrvConfig.vloadtime + ",vloadnum:" + loadNum;
    }

    @Override
    public void onCompletion() {
        reConnect();
    }

    @Override
    public void onError() {
        reConnect();
    }

    protected void reConnect() {
        // After an explicit stopPlay, both completion and error are ignored.
        if (!isStopPlay) {
            reConnectTryTimes += 1;
            reLoadLive(isHostLeave ? RECONNECT_TIME_HOST_LEAVE : RECONNECT_TIME_DISCONNECT);
        }
    }

    protected abstract boolean isBlockReLoad();

    protected abstract void reLoadLiveFail();
}
