/*
 * Within [-1, 1] each page scales about its center to 1 - |position|, for example 0.5 at ±0.5,
 * with alpha 2 - scale; outside that range alpha is 0.
 */
package com.solmera.xyclient.xytv.ui.transformer;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View page, float position) {
		float scale = position < 0 ? position + 1f : Math.abs(1f - position);
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setPivotX(page.getWidth() * 0.5f);
		page.setPivotY(page.getHeight() * 0.5f);
		page.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
	}

}
