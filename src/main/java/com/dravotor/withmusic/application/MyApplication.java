package com.dravotor.withmusic.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.dravotor.withmusic.model.ImageData;
import com.dravotor.withmusic.model.MusicData;
import com.dravotor.withmusic.themes.THEMES;
import com.dravotor.withmusic.util.ConstantString;
import com.dravotor.withmusic.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the state of the video being made, shared by every screen and by CreateImageService: the
 * picked photos, the rendered frames, the theme, seconds per photo, frame, overlay effect, motion
 * overlay and music.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Set when the photos changed while frames were being rendered, so the rendering starts over.
     */
    public static boolean isBreak = false;
    /**
     * List position of the theme last picked in the editor; 1 until then, as the editor's reset
     * sets it.
     */
    public static int SELECTED_THEME_POSITION = 1;

    /**
     * Paths of the rendered frame files in play order. CreateImageService adds to it from its worker
     * thread while the preview reads it, hence the synchronized list.
     */
    public final List<String> videoImages = Collections.synchronizedList(new ArrayList<String>());
    public boolean isEditModeEnable = false;
    public boolean isFromSdCardAudio = false;
    /**
     * Lowest photo position touched by a reorder.
     */
    public int min_pos = Integer.MAX_VALUE;
    public THEMES selectedTheme = THEMES.Anim1;

    private final ArrayList<ImageData> selectedImages = new ArrayList<>();
    private float second = 3;
    private int frame = -1;
    private int effect = -1;
    private int motion = -1;
    private MusicData musicData;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FileUtil.APP_DIRECTORY = new File(getFilesDir(), ConstantString.MainFolderName);
        FileUtil.TEMP_DIRECTORY = new File(FileUtil.APP_DIRECTORY, "temp");
        FileUtil.TEMP_DIRECTORY_AUDIO = new File(FileUtil.APP_DIRECTORY, "temp_audio");
        // Later code makes only the last level of its folders under this one.
        FileUtil.APP_DIRECTORY.mkdirs();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(ImageData imageData) {
        selectedImages.add(imageData);
    }

    public void removeSelectedImage(int position) {
        selectedImages.remove(position);
    }

    public void replaceSelectedImage(ImageData imageData, int position) {
        selectedImages.set(position, imageData);
    }

    public void clearAllSelection() {
        selectedImages.clear();
    }

    /**
     * The theme name is kept in the preferences, so it outlives the process.
     */
    public String getCurrentTheme() {
        return getSharedPreferences("theme", MODE_PRIVATE).getString("current_theme", THEMES.Anim1.toString());
    }

    public void setCurrentTheme(String currentTheme) {
        getSharedPreferences("theme", MODE_PRIVATE).edit().putString("current_theme", currentTheme).apply();
    }

    public float getSecond() {
        return second;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    /**
     * -1 means none, as for getEffect and getMotion.
     */
    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getMotion() {
        return motion;
    }

    public void setMotion(int motion) {
        this.motion = motion;
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    /**
     * Empties the app's cache folder. The files folder is kept, since the app folder is made only at
     * start.
     */
    public void clearApplicationData() {
        FileUtil.deleteContents(getCacheDir());
    }
}
