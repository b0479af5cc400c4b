package com.dravotor.withmusic.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.IBinder;

import com.dravotor.withmusic.activity.ImagesSelectionActivity;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.model.ImageData;
import com.dravotor.withmusic.themes.BitmapMask;
import com.dravotor.withmusic.themes.THEMES;
import com.dravotor.withmusic.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Renders the slideshow frames of the theme named by the "selected_theme" extra: for each pair of
 * picked photos, BitmapMask.FRAMES frames of the theme's next effect, written into the theme's
 * folder and added to MyApplication.videoImages in play order.
 */
public class CreateImageService extends Service {

    /** True once the last frame of the latest run is in videoImages; false while a run is going. */
    public static volatile boolean isImageComplete = false;

    /** Number of the latest run. An older run, or any run once isBreak is set, stops at its next frame. */
    private static volatile int run;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final int id;
        // Frames an older run added after the caller cleared videoImages go with it.
        synchronized (MyApplication.getInstance().videoImages) {
            id = ++run;
            MyApplication.getInstance().videoImages.clear();
            isImageComplete = false;
        }
        final String themeName = intent.getStringExtra("selected_theme");
        new Thread() {
            @Override
            public void run() {
                try {
                    createImages(id, themeName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                stopSelf(startId);
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        run++;
        super.onDestroy();
    }

    private void createImages(int id, String themeName) throws IOException {
        MyApplication application = MyApplication.getInstance();
        ArrayList<ImageData> images = new ArrayList<>(application.getSelectedImages());
        ArrayList<BitmapMask.EFFECT> effects = THEMES.valueOf(themeName).getTheme();
        File dir = new File(FileUtil.APP_DIRECTORY, themeName);
        dir.mkdirs();
        Bitmap from = null;
        for (int i = 0; i < images.size(); i++) {
            Bitmap to = loadImage(images.get(i).imagePath, ImagesSelectionActivity.VIDEO_WIDTH, ImagesSelectionActivity.VIDEO_HEIGHT);
            if (from != null) {
                // The theme's effects are used in turn, one per pair, starting again after the last.
                BitmapMask.EFFECT effect = effects.get((i - 1) % effects.size());
                for (int step = 0; step < BitmapMask.FRAMES; step++) {
                    Bitmap frame = effect.getFrame(from, to, step);
                    File file = new File(dir, String.format(Locale.US, "img%03d_%02d.jpg", i - 1, step));
                    try (OutputStream out = new FileOutputStream(file)) {
                        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    frame.recycle();
                    synchronized (application.videoImages) {
                        if (id != run || MyApplication.isBreak) {
                            return;
                        }
                        application.videoImages.add(file.getAbsolutePath());
                    }
                }
                from.recycle();
            }
            from = to;
        }
        synchronized (application.videoImages) {
            if (id == run) {
                isImageComplete = true;
            }
        }
    }

    /** The photo scaled to cover width x height and cropped to it around its centre. */
    private Bitmap loadImage(Uri uri, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap photo;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            photo = BitmapFactory.decodeStream(in, null, options);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.max(width / (float) photo.getWidth(), height / (float) photo.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - photo.getWidth() * scale) / 2, (height - photo.getHeight() * scale) / 2);
        new Canvas(bitmap).drawBitmap(photo, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        photo.recycle();
        return bitmap;
    }
}
