/*
 * String keys naming stream settings: URL, video bitrate and resolution, audio bitrate, bitrate
 * auto-adjust and frame rate.
 */
package com.solmera.xyclient.xytv.config;

public class Constants {
	public static final String URL = "url";
	public static final String VIDEO_BITRATE = "video_bitrate";
	public static final String VIDEO_RESOLUTION = "video_resolution";
	public static final String AUDIO_BITRATE = "audio_bitrate";
	public static final String AUTO_ADJUST_BITRATE = "auto_adjust";
	public static final String FRAME_RATE = "framerate";
}
