// Stand-in for mobile-ffmpeg's Config (not served here): the process-wide log and statistics
// callbacks that FFmpeg's runs report to.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;

    static volatile LogCallback logCallback;
    static volatile StatisticsCallback statisticsCallback;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    /** Nothing to clear here: statistics are not kept, each one goes straight to the callback. */
    public static void resetStatistics() {
    }
}
