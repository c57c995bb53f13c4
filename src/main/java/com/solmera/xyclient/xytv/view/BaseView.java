/*
 * Empty marker interface that the room and tip view contracts extend.
 */
package com.solmera.xyclient.xytv.view;

public interface BaseView {
}
