/*
 * Rotates each page about a vertical edge, 90 degrees per unit of position, with a top pivot:
 * position 0.5 gives -45 degrees around the left edge.
 */
package com.solmera.xyclient.xytv.ui.transformer;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View page, float position) {
		page.setPivotX(position > 0 ? 0 : page.getWidth());
		page.setPivotY(0);
		page.setRotationY(-90f * position);
	}

	@Override
	public boolean isPagingEnabled() {
		return true;
	}

}
