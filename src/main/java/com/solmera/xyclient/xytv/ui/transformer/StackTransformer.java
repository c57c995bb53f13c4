/*
 * Shifts only pages at positive positions, moving them left by width times position: -500 for
 * width 1000 at 0.5.
 */
package com.solmera.xyclient.xytv.ui.transformer;

import android.view.View;

public class StackTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View page, float position) {
		page.setTranslationX(position < 0 ? 0 : -page.getWidth() * position);
	}

}
