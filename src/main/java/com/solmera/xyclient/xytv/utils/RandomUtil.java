package com.solmera.xyclient.xytv.utils;

import java.util.Random;

/**
 * 随机数. Upper bounds are exclusive.
 */
public class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * 0 <= result < max.
     */
    public static int getRandom(int max) {
        return max <= 0 ? 0 : RANDOM.nextInt(max);
    }

    /**
     * min <= result < max.
     */
    public static int getRandom(int min, int max) {
        return min + getRandom(max - min);
    }

    /**
     * 0 <= result < max.
     */
    public static float getRandom(float max) {
        return RANDOM.nextFloat() * max;
    }

    /**
     * min <= result < max.
     */
    public static float getRandom(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }
}
