package com.solmera.xyclient.xytv.ui.transformer;

import android.view.View;

/**
 * The plain ViewPager slide, with the base's reset of earlier effects.
 */
public class DefaultTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
