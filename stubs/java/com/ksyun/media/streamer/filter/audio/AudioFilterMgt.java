/* Stand-in for the KSY streamer's AudioFilterMgt: remembers the audio filter set. */
package com.ksyun.media.streamer.filter.audio;

public class AudioFilterMgt {
    private AudioReverbFilter filter;

    public void setFilter(AudioReverbFilter filter) {
        this.filter = filter;
    }

    public AudioReverbFilter getFilter() {
        return filter;
    }
}
