package com.solmera.xyclient.xytv.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows the device sensor. The screen's real state is set by the owner; while it is landscape,
 * a turn to the other landscape side is reported through onLandStateChanged.
 */
public abstract class CustomOrientationListener extends OrientationEventListener {

    public enum State {
        NOT_LAND, LAND, REVERSE_LAND
    }

    /**
     * What the screen is really showing, set by the owner.
     */
    private State realState = State.NOT_LAND;
    /**
     * Side the device is held in, from the sensor; LAND when it has not told otherwise.
     */
    private State tendState = State.LAND;

    public CustomOrientationListener(Context context) {
        super(context);
    }

    /**
     * @param screenOrientation ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE or
     *                          SCREEN_ORIENTATION_REVERSE_LANDSCAPE
     */
    public abstract void onLandStateChanged(int screenOrientation);

    public void setRealState(State state) {
        realState = state;
    }

    /**
     * True unless the device is held in reverse landscape.
     */
    public boolean isTendLand() {
        return tendState != State.REVERSE_LAND;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // 270 degrees: device turned left (top to the left), which is normal landscape.
        if (orientation > 225 && orientation < 315) {
            tendState = State.LAND;
        } else if (orientation > 45 && orientation < 135) {
            tendState = State.REVERSE_LAND;
        } else {
            return;
        }
        if (realState != State.NOT_LAND && realState != tendState) {
            realState = tendState;
            onLandStateChanged(tendState == State.LAND ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }
}
