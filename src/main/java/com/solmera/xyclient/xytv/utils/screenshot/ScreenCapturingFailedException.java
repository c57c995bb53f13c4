/*
 * Unchecked wrapper around the exception behind a failed screen capture.
 */
package com.solmera.xyclient.xytv.utils.screenshot;

public final class ScreenCapturingFailedException extends RuntimeException {

  public ScreenCapturingFailedException(Exception e) {
    super(e);
  }
}
