package com.solmera.xyclient.xytv.ui.view.snowfall;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.solmera.xyclient.xytv.utils.RandomUtil;

/**
 * Snow flake with position and movement logic.
 */
class SnowFlake {

    /**
     * Angle range multiplier.
     */
    private static final float ANGE_RANGE = 0.1f;
    /**
     * Used for snow flake movement randomizer.
     */
    private static final float ANGLE_DIVISOR = 10000f;
    /**
     * Random angle seed.
     * <p/>
     * this factor is also used to calculate angle factor for snow flake movement.
     */
    private static final float ANGLE_SEED = 25;
    /**
     * Lower limit for snow flake size.
     */
    private static final float FLAKE_SIZE_LOWER = 7;
    /**
     * Upper limit for snow flake size.
     */
    private static final float FLAKE_SIZE_UPPER = 12;
    /**
     * Subtracted so the start angle is centred on HALF_PI, which gives HALF_PI ± 0.05 rad.
     */
    private static final float HALF_ANGLE_RANGE = ANGE_RANGE / 2;
    /**
     * PI / 2, snow flakes start from top to bottom.
     */
    private static final float HALF_PI = (float) Math.PI / 2;
    /**
     * Snow flake increment lower limit.
     */
    private static final float INCREMENT_LOWER = 2;
    /**
     * Snow flake increment upper limit.
     */
    private static final float INCREMENT_UPPER = 4;
    private int alpha = 255;
    /**
     * Snow flake position.
     */
    private final Point position;
    /**
     * Snow flake angle.
     */
    private float angle;
    /**
     * Snow flake increment.
     * Bigger value means more steps per iteration.
     */
    private final float increment;
    /**
     * Snow flake size.
     * Bigger value means bigger flake.
     */
    private final float flakeSize;
    /**
     * Snow flake color.
     */
    private final Paint paint;

    /**
     * Initialize snow flake.
     *
     * @param position  position coordinates.
     * @param angle     initial angle.
     * @param increment increment value.
     * @param flakeSize snow flake size.
     * @param paint     snow flake color defined as Paint.
     * @param alpha     snow flake alpha.
     */
    SnowFlake(Point position, float angle, float increment, float flakeSize, Paint paint, int alpha) {
        this.position = position;
        this.angle = angle;
        this.increment = increment;
        this.flakeSize = flakeSize;
        this.paint = paint;
        this.alpha = alpha;
    }

    /**
     * Initialize new snow flake for given width and height.
     *
     * @param width  screen width in pixel.
     * @param height screen height in pixel.
     * @param paint  snow flake color defined as Paint.
     * @param alpha  snow flake alpha.
     * @return new {@link SnowFlake} instance.
     */
    public static SnowFlake create(final int width, final int height, Paint paint, int alpha) {
        int x = RandomUtil.getRandom(width);
        int y = RandomUtil.getRandom(height);
        // The angle below stays within HALF_PI ± HALF_ANGLE_RANGE as long as getRandom(ANGLE_SEED)
        // stays within 0..ANGLE_SEED. HALF_PI points along +y, which is down the canvas.
        final Point position = new Point(x, y);

        // Initial angle randomizer.
        final float angle = HALF_PI + ((RandomUtil.getRandom(ANGLE_SEED) / ANGLE_SEED) * ANGE_RANGE) - HALF_ANGLE_RANGE;

        // Increment value randomizer.
        final float increment = RandomUtil.getRandom(INCREMENT_LOWER, INCREMENT_UPPER);

        // Snow flake size randomizer.
        final float radius = RandomUtil.getRandom(FLAKE_SIZE_LOWER,FLAKE_SIZE_UPPER);

        return new SnowFlake(position, angle, increment, radius, paint, alpha);
    }

    private void move(int width, int height) {
        // Step of increment pixels along angle. Near HALF_PI, cos is about 0 and sin about 1, e.g.
        // increment 3 at exactly HALF_PI moves by (0, 3).
        double ox = position.x + increment * Math.cos(angle);
        double oy = position.y + increment * Math.sin(angle);


        // Random walk on the angle: each step changes it by at most 25 / 10000 = 0.0025 rad, so
        // the sway is slow. Only reset brings the angle back near HALF_PI.
        angle += RandomUtil.getRandom(-ANGLE_SEED, ANGLE_SEED) / ANGLE_DIVISOR;

        // The int cast truncates toward zero, so any sideways step below 1 pixel is lost in that
        // frame.
        position.set((int) ox, (int) oy);
        if (!isInside(width, height)) {
            // Snow flake is out of bounds, reset its position.
            reset(width);
        }
    }

    /**
     * Lets the flake sit up to one radius plus one pixel past the left and top edges. The right
     * edge needs the whole circle inside. At the bottom it counts as inside until its top passes
     * height.
     */
    private boolean isInside(int width, int height) {
        // Snow flake location.
        final int x = position.x;
        final int y = position.y;

        // Bounds check.
        return x >= -flakeSize - 1
                && x + flakeSize <= width
                && y >= -flakeSize - 1
                && y - flakeSize < height;
    }

    /**
     * Reset snow flake position.
     * (When it's fall outside of the screen, so we randomly reset it's position to top)
     *
     * @param width given width.
     */
    private void reset(int width) {
        position.x = RandomUtil.getRandom(width);
        // Just above the top edge. The int cast truncates toward zero, so this y still passes the
        // top check in isInside.
        position.y = (int) (-flakeSize - 1);

        angle = HALF_PI + ((RandomUtil.getRandom(ANGLE_SEED) / ANGLE_SEED) * ANGE_RANGE) - HALF_ANGLE_RANGE;
    }

    /**
     * Draw snow flake on canvas.
     *
     * @param canvas Canvas instance.
     */
    public void draw(Canvas canvas) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        // Each draw call advances the flake one step, so the fall speed depends on how often draw
        // runs.
        move(width, height);
        // Alpha is set on every draw because the same Paint object can be handed to many flakes.
        paint.setAlpha(alpha);
        canvas.drawCircle(position.x, position.y, flakeSize, paint);
    }
}
