/*
 * Plays one gift animation at a time on the main thread by driving the layer views of an
 * AnimObjectItem and reporting start, end, click and sender updates through AnimRunCallBack.
 * startAnimation posts two delayed tasks on a main-looper handler: one starts the layers after 100
 * ms, the other ends the animation once the configured duration has passed. Ending resets the
 * layers, clears the current item and reports ids captured before the clear. The callback must be
 * set before startAnimation, since without it nothing is scheduled.
 */
package com.solmera.xyclient.xytv.banlianim.Animation;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.solmera.xyclient.xytv.banlianim.bean.AnimObjectItem;
import com.solmera.xyclient.xytv.banlianim.bean.BaseAnimView;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;

public class AnimImpl implements View.OnClickListener{
    /**
     * Bound to the main looper, so both delayed tasks and the layer view calls run on the UI
     * thread.
     */
    protected Handler handle = new Handler(Looper.getMainLooper());
    private AnimObjectItem animObjectItem;
    private AnimRunCallBack animRunCallBack;
    private Runnable runnableAnimStart;
    private Runnable runnableAnimEndCheck;
    public AnimImpl(){

    }

    public void startAnimation(AnimObjectItem animobjectItem){
        animObjectItem = animobjectItem;
        // With no callback or a null item, the item is still stored but no task is posted.
        if(animRunCallBack!=null && animObjectItem!=null){
            animRunCallBack.OnAnimationStart(animObjectItem.getContainer().getId());
            // Both runnables are created once and reused, so removeCallbacks before each post
            // cancels a task still pending from an earlier call instead of stacking a second one.
            if(runnableAnimStart == null){
                runnableAnimStart = new Runnable() {
                    @Override
                    public void run() {
                        try{
                            runAnim();
                            return;
                        }catch(OutOfMemoryError e){
                            Log.e(AnimConfig.TAG, "OutOfMemoryError:" + e.toString());
                        }catch(Exception e){
                            Log.e(AnimConfig.TAG, "Exception:" + e.toString());
                        }
                        // only reached when running the animation failed
                        handle.removeCallbacks(runnableAnimEndCheck);
                        endAnimation();
                    }
                };
            }
            handle.removeCallbacks(runnableAnimStart);
            handle.postDelayed(runnableAnimStart, 100);
            if(runnableAnimEndCheck == null){
                runnableAnimEndCheck = new Runnable() {
                    @Override
                    public void run() {
                        endAnimation();
                    }
                };
            }

            handle.removeCallbacks(runnableAnimEndCheck);
            // The duration is a delay in milliseconds counted from this call, not from the 100 ms
            // start; a duration of 3000 leaves the layers running about 2900 ms.
            handle.postDelayed(runnableAnimEndCheck,animObjectItem.getBanLiAnimation().getDuration());
        }
    }

    public GiftPopItem getCurGiftPopItem(){
        return animObjectItem == null ? null:animObjectItem.getGiftPopItem();
    }

    protected void runAnim(){
        if(animRunCallBack != null){
            animRunCallBack.onUpdateSender(getCurGiftPopItem());
        }

        if(animObjectItem.getBanLiAnimation() != null && animObjectItem.getBanLiAnimation().getLayerList()!= null){
            for (int i=0;i<animObjectItem.getBanLiAnimation().getLayerList().size();i++) {
                BaseAnimView baseAnimViewItem = (BaseAnimView) animObjectItem.getBanLiAnimation().getLayerList().get(i);
                baseAnimViewItem.setOnClickListener(this);
                baseAnimViewItem.initView(animObjectItem.getContainer());
                // When a layer fails to start, the end check is cancelled and the animation ends
                // at once; endAnimation resets every layer, including ones already started in this
                // loop.
                if(!baseAnimViewItem.startAnimation(animObjectItem.getContainer())){
                    handle.removeCallbacks(runnableAnimEndCheck);
                    endAnimation();
                    return;
                }
            }
        }
    }

    public void endAnimation(){
        if(animObjectItem != null && animObjectItem.getBanLiAnimation()!=null
                && animObjectItem.getBanLiAnimation().getLayerList() != null){
            for (int i=0;i<animObjectItem.getBanLiAnimation().getLayerList().size();i++) {
                BaseAnimView baseAnimViewItem = (BaseAnimView) animObjectItem.getBanLiAnimation().getLayerList().get(i);
                baseAnimViewItem.setOnClickListener(null);
                baseAnimViewItem.reset();
            }
        }
        // Values are read before the item is cleared; with no item the callback still fires with
        // container 0, id 0 and a null object.
        Object extact = animObjectItem==null? null:animObjectItem.getObject();
        int giftid = animObjectItem==null? 0:animObjectItem.getGiftid();
        int container = animObjectItem==null? 0: animObjectItem.getContainer()==null? 0 : animObjectItem.getContainer().getId();
        // Clearing the item also stops onClick from forwarding further clicks.
        animObjectItem = null;
        if(animRunCallBack != null){
            animRunCallBack.OnAnimationEnd(container, giftid, extact);
        }
    }

    public AnimRunCallBack getAnimRunCallBack() {
        return animRunCallBack;
    }

    public void setAnimRunCallBack(AnimRunCallBack animRunCallBack) {
        this.animRunCallBack = animRunCallBack;
    }

    @Override
    public void onClick(View v) {
        // Clicks are forwarded with the current gift id and object only while an item is active.
        if(animRunCallBack !=null && animObjectItem != null){
            animRunCallBack.OnAnimationClick(animObjectItem.getGiftid(), animObjectItem.getObject());
        }
    }

    public AnimObjectItem getAnimObjectItem() {
        return animObjectItem;
    }

    public void setAnimObjectItem(AnimObjectItem animObjectItem) {
        this.animObjectItem = animObjectItem;
    }

    public interface AnimRunCallBack{
        public void OnAnimationStart(int container);
        public void OnAnimationEnd(int container, int id, Object object);
        public void OnAnimationClick(int id, Object object);
        public void onUpdateSender(GiftPopItem giftPopItem);
    }
}
