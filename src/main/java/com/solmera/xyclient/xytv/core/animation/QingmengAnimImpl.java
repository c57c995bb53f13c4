/*
 * Plays the Qingmeng gift as a Lottie animation loaded from assets. It picks the horizontal or
 * vertical JSON by the current screen orientation. runAnim registers with EventBus, binds the
 * sender view, calls the superclass, and then reads the orientation and starts loading. The
 * composition loads asynchronously and plays from about a third of its progress. An attached
 * listener calls endAnimation when playback ends. An orientation-change event ends the run early,
 * and clearAnimation unregisters from EventBus.
 */
package com.solmera.xyclient.xytv.core.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.OrientationChangedEvent;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.view.room.RoomFullAnimSenderView;
import com.solmera.xyclient.xytv.utils.LogPrint;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QingmengAnimImpl extends BaseAnimWrapper {
    /**
     * Chosen at the start of each run from the configuration. It decides which JSON file startAnim
     * loads.
     */
    private boolean isLand = false;

    private static final String QM_IMAGE_FILE_FOLDER = "qingmeng_images";
    private static final String QM_HORIZONTAL_FILE_NAME = "qm_horizontal.json";
    private static final String QM_VERTICAL_FILE_NAME = "qm_vertical.json";

    private LottieAnimationView qingmengGiftView;

    private QMAnimatorListenerAdapter mQMAnimatorListenerAdapter;

    public QingmengAnimImpl(ViewGroup vContent) {
        super(vContent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_gift_qingmeng;
    }

    @Override
    protected int getCurGiftViewId() {
        return R.id.id_room_giftview_qingmeng;
    }

    @Override
    public int getAnimCost() {
        return 5000;
    }

    @Override
    protected void runAnim(GiftPopItem giftItem) {
        // EventBus throws if an already registered subscriber registers again. The check lets
        // runAnim be called for several gifts in turn.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //显示发送信息
        this.roomFullAnimSenderView = (RoomFullAnimSenderView) vRootView.findViewById(R.id.id_ship_senderinfo);
        super.runAnim(giftItem);

        initView();
        startAnim();
    }

    private void initView(){
        qingmengGiftView = (LottieAnimationView) findViewById(R.id.id_gift_qm);
        isLand = isScreenLand();
    }


    private void startAnim() {
        qingmengGiftView.setImageAssetsFolder(QM_IMAGE_FILE_FOLDER);
        // The callback runs after loading finishes, so the listener below is attached before any
        // composition is set.
        LottieComposition.Factory.fromAssetFileName(getContext(), isLand ? QM_HORIZONTAL_FILE_NAME : QM_VERTICAL_FILE_NAME, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                // If loading gives no composition, nothing plays and the listener never reports an
                // end.
                if (null != composition) {
                    qingmengGiftView.setComposition(composition);
                    // Playback starts about a third of the way into the timeline, so the earlier
                    // part is not shown.
                    qingmengGiftView.setProgress(0.333f);
                    qingmengGiftView.playAnimation();
                }
            }
        });

        // A new listener is made on each run. It is kept in a field so the orientation handler can
        // detach it.
        mQMAnimatorListenerAdapter = new QMAnimatorListenerAdapter();
        qingmengGiftView.addAnimatorListener(mQMAnimatorListenerAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrientationChangedEvent ev) {
        if(ev != null){
            LogPrint.d(TAG, "OrientationChangedEvent:" + ev.isLand(), true);
            // This value is overwritten by initView at the start of the next run.
            isLand = ev.isLand();
            // The listener is detached before endAnimation so its onAnimationEnd cannot end this
            // run a second time. The check skips runs whose listener was never created.
            if(mQMAnimatorListenerAdapter != null){
                qingmengGiftView.removeAnimatorListener(mQMAnimatorListenerAdapter);
                endAnimation();
            }
        }
    }

    private boolean isScreenLand(){
        Configuration conf = getContext().getResources().getConfiguration();
        return  conf.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private class QMAnimatorListenerAdapter extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            LogPrint.d(TAG, "onAnimationEnd", true);
            endAnimation();
        }
    }

    @Override
    public void clearAnimation(){
        super.clearAnimation();
        // This pairs with the registration in runAnim, so a cleared animation stops receiving
        // orientation events.
        EventBus.getDefault().unregister(this);
    }
}
