/*
 * Watches phone-state broadcasts and toggles the music stream's mute as the call state changes
 * between ringing, off hook and idle. registerReceiver must come before unregisterReceiver, and a
 * second registration while one is active does nothing. The muted flag records only changes made
 * here, so unregistering restores sound only if this tool muted it.
 */
package com.solmera.xyclient.xytv.core.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

/**
 * Mutes the room's sound while a phone call rings or is in progress, and restores it when the
 * call ends.
 */
public class RingListenerTool {

    private BroadcastReceiver receiver;
    /**
     * True only while this tool has muted the stream; setMute uses it to skip repeated calls and
     * unregisterReceiver uses it to undo its own mute.
     */
    private boolean muted = false;

    public void registerReceiver(Context context) {
        // Ignoring a second call keeps one receiver per tool, so unregisterReceiver can always
        // remove the one it holds.
        if (context == null || receiver != null) {
            return;
        }
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (audioManager == null || intent == null) {
                    return;
                }
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                        || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                    setMute(audioManager, true);
                } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                    setMute(audioManager, false);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    public void unregisterReceiver(Context context) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        // Cleared even when unregistering threw, so a later registerReceiver registers afresh.
        receiver = null;
        if (muted) {
            setMute((AudioManager) context.getSystemService(Context.AUDIO_SERVICE), false);
        }
    }

    private void setMute(AudioManager audioManager, boolean mute) {
        if (audioManager == null || muted == mute) {
            return;
        }
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
        muted = mute;
    }
}
