package com.dravotor.withmusic;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** Media made and read with Debian's ffmpeg/ffprobe for the music and save tests. */
public class MediaFiles {

    /** A sine tone (48 kHz stereo, unlike the bundled song) of the given length, written to file. */
    public static File tone(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        return run(file, "ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=f=440:r=48000", "-ac", "2",
                "-t", String.valueOf(seconds), file.getPath());
    }

    /** A small mp4 with a video and an audio stream. */
    public static File video(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        return run(file, "ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=s=160x192:r=15",
                "-f", "lavfi", "-i", "sine=r=48000", "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", file.getPath());
    }

    /** ffprobe's stream types, sample rates and duration of the file, one key=value a line. */
    public static String probe(File file) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,sample_rate:format=duration", "-of", "default=nw=1", file.getPath()).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    public static double duration(String probe) {
        return Double.parseDouble(probe.substring(probe.indexOf("duration=") + 9).trim());
    }

    private static File run(File file, String... command) throws Exception {
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("ffmpeg failed for " + file);
        }
        return file;
    }
}
