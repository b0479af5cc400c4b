/*
 * Walks external storage depth first from its root and collects every file whose name ends in one
 * of the listed audio extensions. Each file becomes a MusicData with its file name as title, its
 * absolute path as data and no duration. Sorting each folder's entries keeps the list in a fixed
 * order.
 */
package com.dravotor.withmusic.fragment;

import android.media.MediaPlayer;
import android.os.Environment;

import com.dravotor.withmusic.model.MusicData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The audio files found anywhere on external storage, folder by folder in name order.
 */
public class SdcardMusicFragment extends MusicListFragment {
    /**
     * Compared against the lowercased name, so a file named SONG.MP3 matches as well.
     */
    private static final String[] AUDIO_EXTENSIONS = {".mp3", ".m4a", ".aac", ".wav", ".ogg"};

    public SdcardMusicFragment() {
        this(new MediaPlayer());
    }

    public SdcardMusicFragment(MediaPlayer player) {
        super(player);
    }

    @Override
    ArrayList<MusicData> loadTracks() {
        ArrayList<MusicData> list = new ArrayList<>();
        findAudio(Environment.getExternalStorageDirectory(), list);
        return list;
    }

    private void findAudio(File dir, ArrayList<MusicData> list) {
        File[] files = dir.listFiles();
        // listFiles returns null for a folder that cannot be read, and that folder is skipped.
        if (files == null) {
            return;
        }
        // File sorts by path name, with files and subfolders mixed, so a/b/x.mp3 comes before
        // a/c.mp3.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                findAudio(file, list);
            } else if (isAudio(file.getName())) {
                MusicData musicData = new MusicData();
                musicData.track_Title = file.getName();
                musicData.track_data = file.getAbsolutePath();
                list.add(musicData);
            }
        }
    }

    private boolean isAudio(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : AUDIO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
