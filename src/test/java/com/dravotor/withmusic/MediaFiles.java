package com.dravotor.withmusic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dravotor.withmusic.activity.ImagesSelectionActivity;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.model.ImageData;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared test media: photos in the MediaStore stand-in, media made and read with Debian's ffmpeg/ffprobe. */
public class MediaFiles {

    /** An 8 x 8 PNG of one colour, inserted as Pictures/<folder>/<name>. */
    public static Uri insertPhoto(String folder, String name, int color) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + folder + "/");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /** Inserts the photo and adds it to the app's selection, as the picker does. */
    public static void selectPhoto(String folder, String name, int color) throws Exception {
        ImageData data = new ImageData();
        data.setImagePath(insertPhoto(folder, name, color));
        MyApplication.getInstance().addSelectedImage(data);
    }

    /** A red, a green and a blue photo picked for a 160 x 192 video, as the editor's tests start. */
    public static void selectThreePhotos() throws Exception {
        ImagesSelectionActivity.VIDEO_WIDTH = 160;
        ImagesSelectionActivity.VIDEO_HEIGHT = 192;
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            selectPhoto("Trip", color + ".png", color);
        }
    }

    /** Idles the main looper (background work posts back to it) until the condition holds, for seconds at most. */
    public static void await(int seconds, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < seconds * 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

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
