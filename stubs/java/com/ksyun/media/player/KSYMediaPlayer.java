/* Stand-in for the KSY player's KSYMediaPlayer: the video scaling mode constants. */
package com.ksyun.media.player;

public class KSYMediaPlayer implements IMediaPlayer {
    public static final int VIDEO_SCALING_MODE_NOSCALE_TO_FIT = 0;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;
}
