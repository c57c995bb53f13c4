/*
 * Event holding one boolean flag, isCancel, which stays false when the no-argument constructor is
 * used.
 */
package com.solmera.xyclient.xytv.core.event;

public class AttentionEvent{
  private boolean isCancel;
  public AttentionEvent(){

  }
  public AttentionEvent(boolean isCancel){
    this.isCancel = isCancel;
  }
  public boolean isCancel() {
    return isCancel;
  }

  public void setCancel(boolean cancel) {
    isCancel = cancel;
  }

}
