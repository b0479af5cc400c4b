package com.dravotor.withmusic.util;

import android.net.Uri;

import com.dravotor.withmusic.R;

public class ConstantString {
    /**
     * The app's folder under the files folder (and under external storage).
     */
    public static final String MainFolderName = "Slideshow";
    /**
     * Subfolder of MainFolderName for the encoded videos.
     */
    public static final String AllVideo = "/AllVideo";
    /**
     * The edited photo that replaces a picked one.
     */
    public static Uri FILTER_URI;
    /**
     * The bundled motion theme videos, copied as theme01.mp4, theme02.mp4, ...
     */
    public static final int[] themeVideos = new int[]{R.raw.theme01, R.raw.theme02};
    public static final int defaultSong = R.raw.ye_mere_pyaare_watan;
}
