package com.dravotor.withmusic;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** Media made and read with Debian's ffmpeg/ffprobe for the music and save tests. */
public class MediaFiles {

    /** A sine tone, 48 kHz stereo (the bundled song is 22.05 kHz). */
    public static File tone(File file, int seconds) throws Exception {
        return ffmpeg(file, "-i", "sine=r=48000", "-ac", "2", "-t", "" + seconds);
    }

    /** A small mp4 with a video and an audio stream. */
    public static File video(File file, int seconds) throws Exception {
        return ffmpeg(file, "-i", "testsrc=s=160x192:r=15", "-f", "lavfi", "-i", "sine", "-t", "" + seconds, "-pix_fmt", "yuv420p");
    }

    /** ffprobe's stream types, sample rates and duration, one key=value a line. */
    public static String probe(File file) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,sample_rate:format=duration", "-of", "default=nw=1", file.getPath()).start();
        return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    public static double duration(String probe) {
        return Double.parseDouble(probe.substring(probe.indexOf("duration=") + 9).trim());
    }

    private static File ffmpeg(File file, String... args) throws Exception {
        file.getParentFile().mkdirs();
        String[] command = new String[args.length + 7];
        System.arraycopy(new String[]{"ffmpeg", "-v", "error", "-y", "-f", "lavfi"}, 0, command, 0, 6);
        System.arraycopy(args, 0, command, 6, args.length);
        command[command.length - 1] = file.getPath();
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("ffmpeg failed for " + file);
        }
        return file;
    }
}
