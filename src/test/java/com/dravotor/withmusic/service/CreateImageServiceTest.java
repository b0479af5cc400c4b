/*
 * Robolectric tests for CreateImageService, which renders transition frames between the selected
 * photos into one folder per theme under FileUtil.APP_DIRECTORY and records the written paths in
 * MyApplication.videoImages. setUp selects three photos through MediaFiles and clears
 * MyApplication.isBreak. start queues one service start per theme and then runs them with
 * stubs.Host.runStartedServices, and await polls the static isImageComplete flag. colours sorts a
 * rendered frame by which of the pure photo colours it shows, so frame indexes can be checked
 * against a red to green to blue progression.
 */
package com.dravotor.withmusic.service;

import static com.dravotor.withmusic.MediaFiles.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.dravotor.withmusic.MediaFiles;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateImageServiceTest {

    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        stubs.Host.start();
        app = MyApplication.getInstance();
        // Static, and the break test sets it to true, so it is cleared before every test.
        MyApplication.isBreak = false;
        MediaFiles.selectThreePhotos();
    }

    @Test
    public void rendersThirtyFramesPerPairInOrder() throws Exception {
        start("Shine");
        await(30, () -> CreateImageService.isImageComplete);
        // Sorting a copy and comparing it with the original shows that the list was already in
        // file-name order.
        List<String> sorted = new ArrayList<>(app.videoImages);
        Collections.sort(sorted);
        // Three photos make two pairs (red to green, green to blue) of 30 frames each, so 2 × 30 =
        // 60.
        assertEquals(60, sorted.size());
        assertEquals(sorted, app.videoImages);
        assertEquals(60, new File(FileUtil.APP_DIRECTORY, "Shine").list().length);
        // Frame 0 opens the first pair with red alone; frame 30 opens the second pair with green
        // alone; frame 45, halfway through it, shows green and blue; frame 59 ends with blue
        // alone.
        assertEquals(RED, colours(0));
        assertEquals(GREEN, colours(30));
        assertEquals(GREEN | BLUE, colours(45));
        assertEquals(BLUE, colours(59));
    }

    @Test
    public void newStartOrBreakEndsTheRunInProgress() throws Exception {
        // Two starts are queued back to back; only Shine's frames make up the list, so the later
        // start ends the earlier run.
        start("Anim1", "Shine");
        await(30, () -> CreateImageService.isImageComplete);
        assertEquals(60, app.videoImages.size());
        assertTrue(app.videoImages.get(59).startsWith(new File(FileUtil.APP_DIRECTORY, "Shine").getPath()));
        // The earlier run may already have written one frame before it stopped.
        assertTrue(new File(FileUtil.APP_DIRECTORY, "Anim1").list().length <= 1);

        app.videoImages.clear();
        // With the break flag set, the run writes one frame and stops: it adds nothing to
        // videoImages and never sets isImageComplete.
        MyApplication.isBreak = true;
        start("Anim20");
        File dir = new File(FileUtil.APP_DIRECTORY, "Anim20");
        await(30, () -> dir.list() != null && dir.list().length > 0);
        // Gives a run that had not stopped time to write more frames, so that the count of 1
        // proves the stop.
        Thread.sleep(300);
        assertEquals(1, dir.list().length);
        assertEquals(0, app.videoImages.size());
        assertFalse(CreateImageService.isImageComplete);
    }

    /**
     * Bit flags, so they can be combined: GREEN | BLUE = 6 means both colours are present.
     */
    private static final int RED = 1, GREEN = 2, BLUE = 4;

    /** Which of the three photo colours cover more than 1% of the given frame. */
    private int colours(int frame) {
        Bitmap bitmap = BitmapFactory.decodeFile(app.videoImages.get(frame));
        // Width is checked first because the pixel read below uses a fixed stride of 160.
        assertEquals(160, bitmap.getWidth());
        int[] pixels = new int[160 * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, 160, 0, 0, 160, bitmap.getHeight());
        int[] counts = new int[3];
        for (int pixel : pixels) {
            int[] rgb = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
            for (int c = 0; c < 3; c++) {
                // A pixel counts for a colour only when that channel is above 200 and both others
                // are below 60: (255,0,0) counts as red, while a blend such as (128,0,128) counts
                // for none.
                if (rgb[c] > 200 && rgb[(c + 1) % 3] < 60 && rgb[(c + 2) % 3] < 60) {
                    counts[c]++;
                }
            }
        }
        int mask = 0;
        for (int c = 0; c < 3; c++) {
            // A colour is present when it covers more than 1% of the pixels, for example more than
            // 160 of a 160×100 frame.
            mask |= counts[c] > pixels.length / 100 ? 1 << c : 0;
        }
        return mask;
    }

    private static void start(String... themes) {
        Context context = RuntimeEnvironment.getApplication();
        for (String theme : themes) {
            // Each theme is a separate start intent carrying its own selected_theme extra.
            context.startService(new Intent(context, CreateImageService.class).putExtra("selected_theme", theme));
        }
        stubs.Host.runStartedServices();
    }
}
