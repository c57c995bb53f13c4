/*
 * Rotates each page about a vertical edge at mid-height, 90 degrees per unit of position: position
 * -0.5 gives -45 degrees around the right edge.
 */
package com.solmera.xyclient.xytv.ui.transformer;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View page, float position) {
		page.setPivotX(position < 0f ? page.getWidth() : 0f);
		page.setPivotY(page.getHeight() * 0.5f);
		page.setRotationY(90f * position);
	}

	@Override
	public boolean isPagingEnabled() {
		return true;
	}

}
