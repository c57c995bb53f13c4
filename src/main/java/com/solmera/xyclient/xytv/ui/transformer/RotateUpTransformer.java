/*
 * Tilts each page about its top-center point by ROT_MOD degrees per unit of position, so position
 * 1 gives -15. Horizontal translation is reset to zero on every frame.
 */
package com.solmera.xyclient.xytv.ui.transformer;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {
	private static final float ROT_MOD = -15f;

	@Override
	protected void onTransform(View page, float position) {
		final float width = page.getWidth();
		final float rotation = ROT_MOD * position;

		page.setPivotX(width * 0.5f);
		page.setPivotY(0f);
		page.setTranslationX(0f);
		page.setRotation(rotation);
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

}
