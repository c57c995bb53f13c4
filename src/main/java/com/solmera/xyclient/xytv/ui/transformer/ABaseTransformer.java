package com.solmera.xyclient.xytv.ui.transformer;

import android.support.v4.view.ViewPager.PageTransformer;
import android.view.View;

/**
 * Base of the page transformers. Before onTransform every page is reset (no rotation, scale or
 * pivot change; when paging is disabled the built-in slide is cancelled); pages wholly off screen
 * are hidden.
 */
public abstract class ABaseTransformer implements PageTransformer {

    /**
     * Applies the effect to a page.
     *
     * @param position -1 is one page to the left, 0 the current page, 1 one page to the right
     */
    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        onPreTransform(page, position);
        onTransform(page, position);
        onPostTransform(page, position);
    }

    /**
     * @return true to hide pages that are entirely off screen
     */
    protected boolean hideOffscreenPages() {
        return true;
    }

    /**
     * @return true to keep ViewPager's own horizontal slide; false pins every page in place so
     * onTransform alone moves it
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    protected void onPreTransform(View page, float position) {
        final float width = page.getWidth();

        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(isPagingEnabled() ? 0f : -width * position);

        if (hideOffscreenPages()) {
            page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        } else {
            page.setAlpha(1f);
        }
    }

    protected void onPostTransform(View page, float position) {
    }
}
