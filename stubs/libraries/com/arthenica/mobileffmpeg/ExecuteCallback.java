// Stand-in for mobile-ffmpeg's ExecuteCallback (not served here): hears how a run ended.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
