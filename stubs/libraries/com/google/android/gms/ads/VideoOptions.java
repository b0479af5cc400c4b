// Stand-in for Google Mobile Ads' VideoOptions (not served here): no ad video plays here, so the
// options are taken and dropped.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
