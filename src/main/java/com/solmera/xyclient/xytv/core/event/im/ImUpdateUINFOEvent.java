/*
 * Has no fields or methods, so only its type carries meaning.
 */
package com.solmera.xyclient.xytv.core.event.im;

public class ImUpdateUINFOEvent {
}
