package com.solmera.xyclient.xytv.core.event.im;

/**
 * 删除首页直播
 */
public class ImIndexDeleteEvent {
}
