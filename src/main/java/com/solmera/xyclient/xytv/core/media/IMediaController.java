/*
 * Contract for a player control overlay that binds to an anchor view and an Android
 * MediaPlayerControl, and handles showing, delayed or cancelled hiding, locking and orientation.
 */
package com.solmera.xyclient.xytv.core.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void cancelHide();

    void hide();

    void hideDelay();

    void setEnabled(boolean enable);

    boolean isLocked();

    boolean isShowing();

    void lockScreen();

    void orientationChanged(boolean isLandscape);

    void setAnchorView(View view);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show();

    void showCommonBack(boolean show);

    void showGiftBox(boolean show);
}
