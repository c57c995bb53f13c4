/*
 * Routes gift pop items to per-gift animation wrappers and lets only one full-screen animation
 * play at a time. AddAnimationItem checks the gift id, builds one wrapper per id on first use and
 * caches it, then starts the animation at once or queues the item while the running flag is set.
 * The flag is driven by the GiftCallback methods, which this manager registers on each wrapper it
 * creates. On end, the flag is cleared and the oldest waiting item is started.
 */
package com.solmera.xyclient.xytv.core.animation;

import android.view.View;

import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物动画播放管理类，使用Map的方式，每一个礼物动画对应一个实现
 */
public class AnimationManager implements BaseAnimWrapper.GiftCallback {
	/**
	 * Wrappers keyed by the raw gift id string, so repeat gifts of the same id reuse one wrapper.
	 */
	private Map<String, BaseAnimWrapper> animImpList;
	private List<GiftPopItem> fullSrceenGiftList;
	private View vContent;
	private boolean isFullScreenAnimRunning = false;
	public AnimationManager(View root){
		this.vContent = root;
	}
	/**
	 * Returns null for any id outside the five handled values; AddAnimationItem then reports that
	 * the gift has no animation.
	 */
	private BaseAnimWrapper genAnimImplObject(String GiftID){
		int gIId = StringUtils.toInt(GiftID);
		if (gIId == 8001) {
			return new AircraftAnimImpl(vContent);
		} else if (gIId == 8000) {
			return new CarLanboAnimImpl(vContent);
		} else if (gIId == 8002) {
			return new CarBugattiAnimImpl(vContent);
		} else if(gIId == 8003){
			return new DiamondsAnimImpl(vContent);
		} else if(gIId == 8100){
			return new GirlAnimImpl(vContent);
		}
		return null;
	}
	/**
	 * 清除所有动画
	 */
	public void clearData() {
		if (fullSrceenGiftList != null) {
			fullSrceenGiftList.clear();
		}
		// Dropping the cached wrappers makes later gifts build fresh ones.
		if(animImpList != null){
			animImpList.clear();
		}
	}
	/**
	 * 添加动画
	 * @param giftPopItem
	 * @return true:该礼物有对应的动画，已播放或已加入等待列表
	 */
	public boolean AddAnimationItem(GiftPopItem giftPopItem){
		if (giftPopItem.getGiftItem() == null || vContent == null || StringUtils.isEmpty(giftPopItem.getGiftItem().getGid())) {
			return false;
		}
		int gIId = StringUtils.toInt(giftPopItem.getGiftItem().getGid());
		// A zero parse result is rejected before the map is touched.
		if (gIId == 0) {
			return false;
		}
		if(animImpList == null){
			animImpList = new HashMap<String, BaseAnimWrapper>();
		}
		if(!animImpList.containsKey(giftPopItem.getGiftItem().getGid())){
			BaseAnimWrapper newAnimImp = genAnimImplObject(giftPopItem.getGiftItem().getGid());
			if (newAnimImp == null) {
				return false;
			}
			newAnimImp.setmGiftCallback(this);
			animImpList.put(giftPopItem.getGiftItem().getGid(), newAnimImp);
		}
		BaseAnimWrapper CurAnimImp = animImpList.get(giftPopItem.getGiftItem().getGid());
		if (CurAnimImp != null) {
				// Items that arrive while the flag is set wait in arrival order, and true is still
				// returned because the gift has an animation.
				if(!isFullScreenAnimRunning){
					//没有全屏动画在播放，直接播放
					CurAnimImp.startAnimation(giftPopItem);
				}else{
					if(fullSrceenGiftList == null){
						fullSrceenGiftList = new ArrayList<GiftPopItem>();
					}
					fullSrceenGiftList.add(giftPopItem);
				}
				return true;
		}
		return false;
	}

	@Override
	public void OnGiftAnimationStart() {
		this.isFullScreenAnimRunning = true;
		
	}
	
	@Override
	public void OnGiftAnimationEnd() {
		this.isFullScreenAnimRunning = false;
		// Only the head of the queue is started here; the rest wait for later end callbacks.
		if(fullSrceenGiftList != null && fullSrceenGiftList.size() > 0){
			GiftPopItem nGiftPopItem = fullSrceenGiftList.get(0);
			fullSrceenGiftList.remove(0);
			if(animImpList.containsKey(nGiftPopItem.getGiftItem().getGid())){
				BaseAnimWrapper CurAnimImp = animImpList.get(nGiftPopItem.getGiftItem().getGid());
				if(CurAnimImp != null){
					CurAnimImp.startAnimation(nGiftPopItem);
				}
			}
		}
		
	}
}
