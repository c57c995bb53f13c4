/* Stand-in for the KSY streamer's AudioReverbFilter: holds the reverb level; processes no audio. */
package com.ksyun.media.streamer.filter.audio;

public class AudioReverbFilter {
    private int reverbLevel;

    public void setReverbLevel(int level) {
        reverbLevel = level;
    }

    public int getReverbLevel() {
        return reverbLevel;
    }
}
