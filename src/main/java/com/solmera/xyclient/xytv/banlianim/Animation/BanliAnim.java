/*
 * Process-wide entry point to the animation data. Its static methods forward configuration,
 * callbacks, preparation, sync and list queries to one AnimDataCache owned by a single lazily
 * created instance. The holder class loads only on the first getInstance call, and JVM class
 * initialization makes that creation happen once, even across threads.
 */
package com.solmera.xyclient.xytv.banlianim.Animation;

import com.solmera.xyclient.xytv.banlianim.bean.BanLiAnimation;
import com.solmera.xyclient.xytv.banlianim.bean.LayerSet;

import java.util.List;

public class BanliAnim {
	private AnimDataCache animDataCache = new AnimDataCache();

	public AnimDataCache getAnimDataCache() {
		return animDataCache;
	}

	public static void setAnimRunCallback(
			AnimDataCache.BanliResUpdateCallback banliResUpdateCallback) {
		if (BanliAnim.getInstance().getAnimDataCache() != null) {
			BanliAnim.getInstance().getAnimDataCache()
					.setBanliResUpdateCallback(banliResUpdateCallback);
		}
	}

	private static class LazyHolder {
		private static final BanliAnim sInstance = new BanliAnim();
	}

	public static BanliAnim getInstance() {
		return LazyHolder.sInstance;
	}
	
	public static void setConfig(AnimConfig animConfig) {
		BanliAnim.getInstance().getAnimDataCache().setAnimConfig(animConfig);
	}

	public static List<BanLiAnimation> getBanliAnimationList() {
		return BanliAnim.getInstance().getAnimDataCache()
				.getBanLiAnimationList();
	}

	public static List<LayerSet> getLayerSetList() {
		return BanliAnim.getInstance().getAnimDataCache().getLayerSetList();
	}

	public static void prepare() {
		BanliAnim.getInstance().getAnimDataCache().prepare();
	}

	public static void Sync() {
		BanliAnim.getInstance().getAnimDataCache().Sync();
	}
}
