/*
 * Builds a GradientDrawable through a fluent builder: newShapeSelector gives a fresh
 * ShapeSelector, the setters record shape, fill, stroke colour and width and return the builder
 * for chaining, and create makes a new drawable from them.
 */
package com.solmera.xyclient.xytv.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds shape drawables in code.
 */
public class SelectorFactory {

    public static ShapeSelector newShapeSelector() {
        return new ShapeSelector();
    }

    /**
     * A GradientDrawable with the given shape, fill and stroke.
     */
    public static class ShapeSelector {
        private int shape = GradientDrawable.RECTANGLE;
        /**
         * Starts at 0, which as an ARGB colour is fully transparent, so a drawable with no fill
         * set is clear.
         */
        private int defaultBgColor;
        private int defaultStrokeColor;
        private int strokeWidth;

        public ShapeSelector setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public ShapeSelector setDefaultBgColor(int color) {
            this.defaultBgColor = color;
            return this;
        }

        public ShapeSelector setDefaultStrokeColor(int color) {
            this.defaultStrokeColor = color;
            return this;
        }

        public ShapeSelector setStrokeWidth(int width) {
            this.strokeWidth = width;
            return this;
        }

        public Drawable create() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(shape);
            drawable.setColor(defaultBgColor);
            // A width of 0 or less leaves the stroke out, so the stroke colour only takes effect
            // with a positive width.
            if (strokeWidth > 0) {
                drawable.setStroke(strokeWidth, defaultStrokeColor);
            }
            return drawable;
        }
    }
}
