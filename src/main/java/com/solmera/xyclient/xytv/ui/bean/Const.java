/*
 * Two int constants, FROM_ROOM_NO as 0 and FROM_ROOM as 1, with no behaviour.
 */
package com.solmera.xyclient.xytv.ui.bean;

public class Const {
    public static final int FROM_ROOM_NO = 0;
    public static final int FROM_ROOM = 1;
}
