// Stand-in for mobile-ffmpeg's FFmpeg (not served here): runs Debian's ffmpeg program with the same
// arguments on a background thread, hands each line of its log to Config's log callback and the
// time it reports while encoding to the statistics callback, and calls the execute callback on the
// main thread with ffmpeg's exit code.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final AtomicLong executionIds = new AtomicLong(3000);
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d\\d):(\\d\\d(?:\\.\\d+)?)");

    public static long executeAsync(String[] arguments, ExecuteCallback executeCallback) {
        long executionId = executionIds.incrementAndGet();
        new Thread(() -> {
            int returnCode = run(arguments);
            new Handler(Looper.getMainLooper()).post(() -> executeCallback.apply(executionId, returnCode));
        }).start();
        return executionId;
    }

    private static int run(String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-nostdin"));
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            // ffmpeg ends its progress lines with \r, the others with \n.
            Reader err = new InputStreamReader(process.getErrorStream());
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = err.read()) != -1) {
                if (c == '\r' || c == '\n') {
                    report(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            report(line.toString());
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            report(e.toString());
            return 1;
        }
    }

    private static void report(String line) {
        if (line.isEmpty()) {
            return;
        }
        LogCallback log = Config.logCallback;
        if (log != null) {
            log.apply(new LogMessage());
        }
        Matcher m = TIME.matcher(line);
        StatisticsCallback statistics = Config.statisticsCallback;
        if (statistics != null && m.find()) {
            double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                    + Double.parseDouble(m.group(3));
            statistics.apply(new Statistics((int) Math.round(seconds * 1000)));
        }
    }
}
