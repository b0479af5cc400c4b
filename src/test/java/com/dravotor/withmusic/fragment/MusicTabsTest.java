/*
 * Robolectric tests for the two tabs of AllMusicsActivity. The default tab lists tracks from the
 * audio MediaStore, and the tab behind navigation_sdcard lists audio files found on external
 * storage. Each test seeds its data, builds the activity and reads the RecyclerView through
 * shownList and row, so that loaded data has reached the adapter before any assertion.
 */
package com.dravotor.withmusic.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.withmusic.MediaFiles;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.activity.AllMusicsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicTabsTest {
    /**
     * Root that the sdcard tab searches; the files are written under it.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws Exception {
        stubs.Host.start();
    }

    private static RecyclerView shownList(AllMusicsActivity activity) {
        // Runs main-thread work that is posted or due within 100 ms, which gives the list load
        // time to reach the adapter before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.findViewById(R.id.rvMusic);
    }

    private static String row(RecyclerView list, int position, int id) {
        // Only works for rows that are laid out, since the holder lookup returns null otherwise;
        // appending "" turns the CharSequence into a String.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText() + "";
    }

    @Test
    public void localTabListsMediaStoreTracks() throws Exception {
        ContentValues values = new ContentValues();
        // Not on external storage: only the music library knows it.
        values.put(MediaStore.Audio.Media.DATA, MediaFiles.tone(new File(RuntimeEnvironment.getApplication().getFilesDir(), "s.mp3"), 1).getPath());
        values.put(MediaStore.Audio.Media.TITLE, "Morning Song");
        // Stored in milliseconds: 125000 ms is 125 s, or 2 min 5 s, which the row shows as 02:05.
        values.put(MediaStore.Audio.Media.DURATION, 125000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

        RecyclerView list = shownList(Robolectric.buildActivity(AllMusicsActivity.class).setup().get());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Morning Song", row(list, 0, R.id.tvMusicTitle));
        assertEquals("02:05", row(list, 0, R.id.tvMusicDuration));
    }

    @Test
    public void sdcardTabListsAudioFilesOnStorage() throws Exception {
        // Two audio files in different folders plus a text file; only the two audio files may be
        // listed, and beat.m4a under Download comes before a.mp3 under Music, so the list is not
        // ordered by file name.
        MediaFiles.tone(new File(storage, "Download/tunes/beat.m4a"), 1);
        MediaFiles.tone(new File(storage, "Music/a.mp3"), 1);
        new File(storage, "Music/notes.txt").createNewFile();
        AllMusicsActivity activity = Robolectric.buildActivity(AllMusicsActivity.class).setup().get();
        // These files were never inserted into the MediaStore, so the default tab shows none of
        // them.
        assertEquals(0, shownList(activity).getAdapter().getItemCount());

        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_sdcard);
        // Idled again so that the new tab's own load reaches its list.
        RecyclerView list = shownList(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("beat.m4a", row(list, 0, R.id.tvMusicTitle));
        assertEquals("a.mp3", row(list, 1, R.id.tvMusicTitle));
    }
}
