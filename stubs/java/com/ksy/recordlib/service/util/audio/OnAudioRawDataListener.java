/* Stand-in for the old KSY record library's OnAudioRawDataListener. */
package com.ksy.recordlib.service.util.audio;

public interface OnAudioRawDataListener {
    short[] OnAudioRawData(short[] data, int len);
}
