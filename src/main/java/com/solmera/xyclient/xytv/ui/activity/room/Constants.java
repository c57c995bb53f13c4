package com.solmera.xyclient.xytv.ui.activity.room;

/**
 * 推流编码参数的键名
 */
public class Constants {

    /**
     * 直播推流地址
     */
    public static final String URL = "url";

    /**
     * 视频Frame参数
     */
    public static final String FRAME_RATE = "framerate";

    /**
     * 视频分辨率
     */
    public static final String VIDEO_RESOLUTION = "video_resolution";

    //视频码率
    public static final String VIDEO_BITRATE = "video_bitrate";

    //是否自动调整码率
    public static final String AUTO_ADJUST_BITRATE = "auto_adjust";

    //音频编码的码率
    public static final String AUDIO_BITRATE = "audio_bitrate";

}
