/*
 * Queues full-screen gift animations and plays them one at a time over a shared root view. add()
 * starts a gift at once when effects are shown and nothing is running; otherwise it queues the
 * gift. Each wrapper reports completion through onAnimationEnd, which pulls the next queued gift.
 * Wrappers are created lazily and cached per gid string in animImpMap. hide() clears the current
 * animation and starts a 10-second handler loop that drains the queue without showing it. resume()
 * cancels that loop and restarts playback, and stop() clears all state.
 */
package com.solmera.xyclient.xytv.banlianim.Animation;

import android.os.Handler;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.core.animation.AircraftAnimImpl;
import com.solmera.xyclient.xytv.core.animation.BaseAnimWrapper;
import com.solmera.xyclient.xytv.core.animation.CarBugattiAnimImpl;
import com.solmera.xyclient.xytv.core.animation.CarLanboAnimImpl;
import com.solmera.xyclient.xytv.core.animation.ChristmasAnimImpl;
import com.solmera.xyclient.xytv.core.animation.DiamondsAnimImpl;
import com.solmera.xyclient.xytv.core.animation.LoveConfessionAnimImpl;
import com.solmera.xyclient.xytv.core.animation.QingmengAnimImpl;
import com.solmera.xyclient.xytv.core.animation.RocketAnimImpl;
import com.solmera.xyclient.xytv.core.animation.ShipAnimImpl;
import com.solmera.xyclient.xytv.core.animation.SpringFestivalAnimImpl;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.utils.LogPrint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 礼物动画管理类，管理那些礼物需要显示动画，维护多个礼物动画实现对象
 */
public class AnimManager implements AnimRunCallBack {
    private static final String TAG = "AnimManager";
    private ViewGroup rootView;
    private List<GiftPopItem> giftList;
    private Map<String, BaseAnimWrapper> animImpMap;
    private GiftPopItem currGiftPopItem; // 当前正在显示的礼物

    public AnimManager(ViewGroup viewGroup) {
        this.rootView = viewGroup;
        animImpMap = new HashMap<>();
        giftList = new ArrayList<>();
    }

    /**
     * 生成礼物动画的实现对象
     */
    public BaseAnimWrapper genAnimImplObject(int gid) {
        // Returns null for any gid not listed here; startAnimation then treats the gift as an
        // animation that ended immediately.
        if (gid == 8001) {
//            地图飞机
            return new AircraftAnimImpl(rootView);
        } else if (gid == 8000) {
//            兰博基尼
            return new CarLanboAnimImpl(rootView);
        } else if (gid == 8002) {
//            布加迪
            return new CarBugattiAnimImpl(rootView);
        } else if (gid == 8003) {
//            钻
            return new DiamondsAnimImpl(rootView);
        } else if (gid == 9007) {
//            火箭
            return new RocketAnimImpl(rootView);
        } else if (gid == 45) {
//          游艇
            return new ShipAnimImpl(rootView);
        } else if (gid == 50) {
//          圣诞
            return new ChristmasAnimImpl(rootView);
        } else if (gid == 55) {
//          恋爱告白
            return new LoveConfessionAnimImpl(rootView);
        } else if (gid == 57) {
//          春节
            return new SpringFestivalAnimImpl(rootView);
        } else if (gid == 150) {
//          情蒙
            return new QingmengAnimImpl(rootView);
        }
        return null;
    }

    /**
     * Mirrors the ten ids in genAnimImplObject. An id added to only one of the two methods is
     * either never queued or ends at once.
     */
    public boolean isFullScreenGift(int gid) {
        if (gid == 8001) {
//            地图飞机
            return true;
        } else if (gid == 8000) {
//            兰博基尼
            return true;
        } else if (gid == 8002) {
//            布加迪
            return true;
        } else if (gid == 8003) {
//            钻
            return true;
        } else if (gid == 9007) {
//            火箭
            return true;
        } else if (gid == 45) {
//          游艇
            return true;
        } else if (gid == 50) {
//          圣诞
            return true;
        } else if (gid == 55) {
//          恋爱告白
            return true;
        } else if (gid == 57) {
            //          春节
            return true;
        } else if (gid == 150) {
//          情蒙
            return true;
        }
        return false;
    }

    /**
     * Starts true; hide() sets it false and resume() sets it back to true.
     */
    private boolean isShowEffect = true;

    /**
     * 将礼物添加到播放的动画集合，根据开关判断当前是否允许显示动画
     */
    public boolean add(GiftPopItem item) {
        if (item == null || item.getGiftItem() == null) {
            return false;
        }
        int gid = item.getGiftItem().getRealGid();
        if (isFullScreenGift(gid)) {
            // Counts the first unit of the gift as consumed, so the drain loop only works through
            // the remaining getGiftnum() units.
            item.setCurIndex(1);
            // The running flag keeps a second gift from starting over one already on screen; that
            // gift is queued instead.
            if (isShowEffect && !isAnimRunning()) {
                startAnimation(item);
            } else {
                giftList.add(item);
                // stop() ends the drain cycle; while hidden, the first queued gift starts it again.
                if (!isShowEffect && giftList.size() == 1) {
                    cancelRemoveAnim();
                    removeAnim();
                }
            }
            // True means the gift was accepted, whether it played or was queued; non-full-screen
            // gifts return false.
            return true;
        }
        return false;
    }

    /**
     * 播放下一个礼物动画的逻辑
     */
    public void startNextAnimation() {
        currGiftPopItem = null;
        if (giftList.size() > 0) {
            // The queue is first-in, first-out.
            GiftPopItem items = giftList.get(0);
            giftList.remove(0);
            startAnimation(items);
        } else {
            setAnimRunning(false);
        }
    }

    /**
     * 启动相应的动画
     */
    public void startAnimation(GiftPopItem item) {
        // Set before the wrapper starts. If no wrapper exists, onAnimationEnd runs next and
        // startNextAnimation clears the flag or starts the next gift.
        setAnimRunning(true);
        // The cache is keyed by getGid() while the factory uses getRealGid(), so items sharing a
        // gid string share one wrapper.
        String gid = item.getGiftItem().getGid();
        if (!animImpMap.containsKey(gid)) {
            BaseAnimWrapper impl = genAnimImplObject(item.getGiftItem().getRealGid());
            if (impl != null) {
                impl.setAnimRunCallBack(this);
                animImpMap.put(gid, impl);
            }
        }
        BaseAnimWrapper impl = animImpMap.get(gid);
        if (impl != null) {
            currGiftPopItem = item;
            impl.startAnimation(item);
        } else {
            onAnimationEnd();
        }
    }

    /**
     * 停止所有的动画
     */
    public void stop() {
        Iterator<BaseAnimWrapper> iterator = animImpMap.values().iterator();
        while (iterator.hasNext()) {
            BaseAnimWrapper impl = iterator.next();
            impl.clearAnimation();
        }
        currGiftPopItem = null;
        animImpMap.clear();
        giftList.clear();
        // isShowEffect is left as it is. If effects are hidden, the drain loop is also cancelled
        // here, which is why add() restarts it.
        isAnimRunning = false;
        cancelRemoveAnim();
    }

    /**
     * Created on the first removeAnim call, bound to that thread's looper.
     */
    private Handler handler;

    private void cancelRemoveAnim() {
        if (handler != null) {
            // A null token removes every pending callback, which ends the drain loop.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 隐藏效果
     */
    public void hide() {
        isShowEffect = false;
        if (currGiftPopItem != null) {
            // Removing the wrapper means the next play of this gid builds a fresh one.
            if (animImpMap.get(currGiftPopItem.getGiftItem().getGid()) != null) {
                BaseAnimWrapper wrapper = animImpMap.get(currGiftPopItem.getGiftItem().getGid());
                wrapper.clearAnimation();
                animImpMap.remove(currGiftPopItem.getGiftItem().getGid());
            }
        }
        currGiftPopItem = null;
        isAnimRunning = false;
        cancelRemoveAnim();
        // Cancelling first keeps exactly one drain loop scheduled.
        removeAnim();
    }

    /**
     * 隐藏效果期间每10秒从列表中消耗一个待播放的礼物
     */
    private void removeAnim() {
        LogPrint.d(TAG, "removeAnim");
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (giftList.size() > 0) {
                    GiftPopItem items = giftList.get(0);
                    // Example: giftnum 3 with curIndex 1 gives 3 - 1 = 2 > 1, so the index becomes
                    // 2. On the next tick 3 - 2 = 1, and the gift is removed. Draining it takes
                    // two ticks, or 20 seconds.
                    if (items.getGiftnum() - items.getCurIndex() > 1) {
                        items.setCurIndex(items.getCurIndex() + 1);
                    } else {
                        giftList.remove(0);
                    }
                }
                // Reschedules even when the list is empty, so the loop runs until cancelAnim
                // removes it.
                removeAnim();
            }
        }, 10 * 1000);
    }

    /**
     * 恢复显示效果并播放下一个礼物动画
     */
    public void resume() {
        LogPrint.d(TAG, "resume");
        // Stops the drain loop before playback takes over the queue.
        cancelRemoveAnim();
        isShowEffect = true;
        startNextAnimation();
    }

    @Override
    public void onAnimationEnd() {
        LogPrint.d(TAG, "onAnimationEnd: isShowEffect:" + isShowEffect);
        // While effects are hidden, a finishing animation does not advance the queue; the handler
        // loop consumes it instead.
        if (isShowEffect) {
            startNextAnimation();
        }
    }

    private boolean isAnimRunning;

    public boolean isAnimRunning() {
        return isAnimRunning;
    }

    public void setAnimRunning(boolean animRunning) {
        isAnimRunning = animRunning;
    }

}
