package com.dravotor.withmusic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;

import com.dravotor.withmusic.activity.ImagesSelectionActivity;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.model.ImageData;
import com.dravotor.withmusic.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CreateImageServiceTest {

    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        stubs.Host.start();
        app = MyApplication.getInstance();
        MyApplication.isBreak = false;
        ImagesSelectionActivity.VIDEO_WIDTH = 160;
        ImagesSelectionActivity.VIDEO_HEIGHT = 192;
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            ImageData data = new ImageData();
            data.setImagePath(insertPhoto(color));
            app.addSelectedImage(data);
        }
    }

    @Test
    public void rendersThirtyFramesPerPairInOrder() throws Exception {
        start("Shine");
        await(() -> CreateImageService.isImageComplate);
        List<String> sorted = new ArrayList<>(app.videoImages);
        Collections.sort(sorted);
        assertEquals(60, sorted.size());
        assertEquals(sorted, app.videoImages);
        assertEquals(60, new File(FileUtil.APP_DIRECTORY, "Shine").list().length);
        assertEquals(RED, colours(0));
        assertEquals(GREEN, colours(30));
        assertEquals(GREEN | BLUE, colours(45));
        assertEquals(BLUE, colours(59));
    }

    @Test
    public void newStartOrBreakEndsTheRunInProgress() throws Exception {
        start("Anim1", "Shine");
        await(() -> CreateImageService.isImageComplate);
        assertEquals(60, app.videoImages.size());
        assertTrue(app.videoImages.get(59).startsWith(new File(FileUtil.APP_DIRECTORY, "Shine").getPath()));
        assertTrue(new File(FileUtil.APP_DIRECTORY, "Anim1").list().length <= 1);

        app.videoImages.clear();
        MyApplication.isBreak = true;
        start("Anim20");
        File dir = new File(FileUtil.APP_DIRECTORY, "Anim20");
        await(() -> dir.list() != null && dir.list().length > 0);
        Thread.sleep(300);
        assertEquals(1, dir.list().length);
        assertEquals(0, app.videoImages.size());
        assertFalse(CreateImageService.isImageComplate);
    }

    private static final int RED = 1, GREEN = 2, BLUE = 4;

    /** Which of the three photo colours cover more than 1% of the given frame. */
    private int colours(int frame) {
        Bitmap bitmap = BitmapFactory.decodeFile(app.videoImages.get(frame));
        assertEquals(160, bitmap.getWidth());
        int[] pixels = new int[160 * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, 160, 0, 0, 160, bitmap.getHeight());
        int[] counts = new int[3];
        for (int pixel : pixels) {
            int[] rgb = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
            for (int c = 0; c < 3; c++) {
                if (rgb[c] > 200 && rgb[(c + 1) % 3] < 60 && rgb[(c + 2) % 3] < 60) {
                    counts[c]++;
                }
            }
        }
        int mask = 0;
        for (int c = 0; c < 3; c++) {
            mask |= counts[c] > pixels.length / 100 ? 1 << c : 0;
        }
        return mask;
    }

    private static void start(String... themes) {
        Context context = RuntimeEnvironment.getApplication();
        for (String theme : themes) {
            context.startService(new Intent(context, CreateImageService.class).putExtra("selected_theme", theme));
        }
        stubs.Host.runStartedServices();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static android.net.Uri insertPhoto(int color) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, color + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Trip/");
        android.net.Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }
}
