/*
 * Queries MediaStore's external audio table for each track's title, file path and duration, sorted
 * by title, and turns every row into a MusicData for the shared list that MusicListFragment shows,
 * previews and copies.
 */
package com.dravotor.withmusic.fragment;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import com.dravotor.withmusic.model.MusicData;

import java.util.ArrayList;

/**
 * The tracks of the device's music library (MediaStore audio), by title.
 */
public class LocalMusicFragment extends MusicListFragment {

    public LocalMusicFragment() {
        // The no-argument constructor hands over a fresh MediaPlayer, which the shared list
        // releases in onDestroy.
        this(new MediaPlayer());
    }

    public LocalMusicFragment(MediaPlayer player) {
        super(player);
    }

    @Override
    ArrayList<MusicData> loadTracks() {
        ArrayList<MusicData> list = new ArrayList<>();
        // A null selection asks for every audio row, and the last argument sorts by TITLE; _ID is
        // requested but never read below.
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION},
                null, null, MediaStore.Audio.Media.TITLE);
        // query can return null, and then an empty list is returned instead of failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicData musicData = new MusicData();
                musicData.track_Title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                musicData.track_data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // DURATION is in milliseconds, the unit MusicData.track_duration holds and the row
                // label formats.
                musicData.track_duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                list.add(musicData);
            }
            cursor.close();
        }
        return list;
    }
}
