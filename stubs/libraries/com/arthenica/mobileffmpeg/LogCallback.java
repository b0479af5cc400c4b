// Stand-in for mobile-ffmpeg's LogCallback (not served here): hears each line ffmpeg logs.
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
