// Stand-in for mobile-ffmpeg's LogMessage (not served here): one line of ffmpeg's log, which the app
// only receives.
package com.arthenica.mobileffmpeg;

public class LogMessage {
}
