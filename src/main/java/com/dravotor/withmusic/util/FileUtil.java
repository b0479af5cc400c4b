package com.dravotor.withmusic.util;

import java.io.File;
import java.util.Locale;

/**
 * The app's working folders under the files folder, set by MyApplication when the app starts.
 */
public class FileUtil {
    /**
     * files/MainFolderName. CreateImageService renders each theme's frames into
     * APP_DIRECTORY/themeName.
     */
    public static File APP_DIRECTORY;
    /**
     * Scratch files of one export, such as the video.txt frame list.
     */
    public static File TEMP_DIRECTORY;
    /**
     * Holds temp.mp3, the song the export uses.
     */
    public static File TEMP_DIRECTORY_AUDIO;

    /**
     * Milliseconds as mm:ss, for example 83000 as 01:23.
     */
    public static String getDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Deletes the folder of the theme's rendered frames.
     */
    public static void deleteThemeDir(String theme) {
        File dir = new File(APP_DIRECTORY, theme);
        deleteContents(dir);
        dir.delete();
    }

    public static void deleteTempDir() {
        deleteContents(TEMP_DIRECTORY);
    }

    /**
     * Deletes everything inside the folder, keeping the folder itself.
     */
    public static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
