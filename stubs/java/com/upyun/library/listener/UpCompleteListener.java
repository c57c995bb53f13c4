/* Stand-in for the UPYUN Android SDK 1.x's UpCompleteListener. */
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
