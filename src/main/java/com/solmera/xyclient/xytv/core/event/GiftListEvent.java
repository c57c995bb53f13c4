/*
 * A marker event with no fields.
 */
package com.solmera.xyclient.xytv.core.event;

public class GiftListEvent {
}
