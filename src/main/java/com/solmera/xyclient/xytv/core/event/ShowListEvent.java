package com.solmera.xyclient.xytv.core.event;

/**
 * 伪推送event
 */
public class ShowListEvent {
}
