/* Stand-in for the old KSY record library's KSYStreamerConfig: the builder setters ToRecordActivity calls; they only record the values. */
package com.ksy.recordlib.service.core;

public class KSYStreamerConfig {
    public enum ENCODE_METHOD {
        SOFTWARE,
        HARDWARE
    }

    public static class Builder {
        String url;
        ENCODE_METHOD encodeMethod = ENCODE_METHOD.SOFTWARE;

        public Builder setmUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Ignores the frame rate, as every later setter except setEncodeMethod ignores its value,
         * while the library's builder passes each setting on to the config it builds.
         */
        public Builder setFrameRate(int frameRate) {
            return this;
        }

        public Builder setIFrameInterval(int interval) {
            return this;
        }

        public Builder setMaxAverageVideoBitrate(int bitrate) {
            return this;
        }

        public Builder setMinAverageVideoBitrate(int bitrate) {
            return this;
        }

        public Builder setInitAverageVideoBitrate(int bitrate) {
            return this;
        }

        public Builder setAudioBitrate(int bitrate) {
            return this;
        }

        public Builder setVideoResolution(int resolution) {
            return this;
        }

        public Builder setEncodeMethod(ENCODE_METHOD method) {
            encodeMethod = method;
            return this;
        }

        public Builder setSampleAudioRateInHz(int rate) {
            return this;
        }

        public Builder setEnableStreamStatModule(boolean enable) {
            return this;
        }

        public Builder setDefaultLandscape(boolean landscape) {
            return this;
        }

        public Builder setFrontCameraMirror(boolean mirror) {
            return this;
        }

        public Builder setManualFocus(boolean manual) {
            return this;
        }

        public Builder setIsSlightBeauty(boolean slight) {
            return this;
        }

        public Builder setDefaultFront(boolean front) {
            return this;
        }
    }
}
