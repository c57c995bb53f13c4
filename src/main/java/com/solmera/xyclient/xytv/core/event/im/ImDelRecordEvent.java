package com.solmera.xyclient.xytv.core.event.im;

/**
 * 删除观看记录
 */
public class ImDelRecordEvent {
}
