/*
 * Tilts each page in its own plane about its bottom-center point; ROT_MOD times -1.25 makes 18.75
 * degrees per unit of position, so position -1 gives -18.75.
 */
package com.solmera.xyclient.xytv.ui.transformer;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {
	private static final float ROT_MOD = -15f;

	@Override
	protected void onTransform(View page, float position) {
		final float width = page.getWidth();
		final float height = page.getHeight();
		final float rotation = ROT_MOD * position * -1.25f;

		page.setPivotX(width * 0.5f);
		page.setPivotY(height);
		page.setRotation(rotation);
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

}
