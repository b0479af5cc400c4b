// Stand-in for mobile-ffmpeg's StatisticsCallback (not served here): hears encoding progress.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
