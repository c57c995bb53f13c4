/*
 * Flips pages about their horizontal center axis at -180 degrees per unit of position, hiding them
 * past ±90 degrees, for example at position 0.6.
 */
package com.solmera.xyclient.xytv.ui.transformer;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View page, float position) {
		float rotation = -180f * position;
		page.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
		page.setPivotX(page.getWidth() * 0.5f);
		page.setPivotY(page.getHeight() * 0.5f);
		page.setRotationX(rotation);
	}
}
