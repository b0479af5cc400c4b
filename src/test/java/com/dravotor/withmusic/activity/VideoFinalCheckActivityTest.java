/*
 * Robolectric tests for the screen shown after a video is saved. Each test starts from an MP4
 * written under Movies/<file_path> on external storage and registered in the video MediaStore, and
 * opens VideoFinalCheckActivity with that content URI as its "song" extra. The tests click the
 * screen's own buttons and read the results through Robolectric shadows: the path given to the
 * video view, started intents, toasts, the confirm dialog and the MediaStore row. The delete test
 * then builds PhotoToVideoAlbumActivity from the intent that was started, to see it hand the
 * saved-video folder on to the gallery and finish.
 */
package com.dravotor.withmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotor.withmusic.MediaFiles;
import com.dravotor.withmusic.PhotoToVideoAlbumActivity;
import com.dravotor.withmusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoFinalCheckActivityTest {
    /**
     * The file on disk; the delete test expects it to be gone afterwards.
     */
    private File file;
    /**
     * Content URI of the inserted row; every share intent must carry exactly this URI as
     * EXTRA_STREAM.
     */
    private Uri uri;
    private VideoFinalCheckActivity activity;

    /** A saved 3 s video in MediaStore under Movies/<file_path>, shown as after a save. */
    @Before
    public void setUp() throws Exception {
        stubs.Host.start();
        // Relative to the external storage root; the album test later expects this same string as
        // the gallery's dir_path extra.
        String folder = Environment.DIRECTORY_MOVIES + "/" + RuntimeEnvironment.getApplication().getString(R.string.file_path);
        // The 3 here is what the duration label must later show as 00:03.
        file = MediaFiles.video(new File(Environment.getExternalStorageDirectory(), folder + "/video_1.mp4"), 3);
        ContentValues values = new ContentValues();
        // The DATA column ties the row to the file, which is why the delete test can expect both
        // the row and the file to disappear.
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // A static field, so it must be set before the activity is built, and it keeps its value
        // across tests unless it is set again here.
        VideoFinalCheckActivity.CHECK_STATUS = 0; // shows Delete
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFinalCheckActivity.class).putExtra("song", uri.toString());
        // setup() runs create, start and resume, so every view is bound and its listeners are
        // attached before a test clicks anything.
        activity = Robolectric.buildActivity(VideoFinalCheckActivity.class, intent).setup().get();
    }

    @Test
    public void playsWithItsLengthAndPauses() throws Exception {
        MyVideoView videoView = activity.findViewById(R.id.videoView);
        assertEquals(uri.toString(), shadowOf(videoView).getVideoPath());
        // Robolectric's video view never prepares itself, so the test prepares a real MediaPlayer
        // on the same URI and passes it to the listener that the activity registered.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(activity, uri);
        player.prepare();
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        // The 3 s length is printed as mm:ss, so it reads 00:03.
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.tvDuration)).getText().toString());
        assertTrue(videoView.isPlaying());

        // The same icon toggles between play and pause; after a pause it shows ic_play, which is
        // the action the next tap would take.
        activity.findViewById(R.id.ivPlayPause).performClick();
        assertFalse(videoView.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(((ImageView) activity.findViewById(R.id.ivPlayPause)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sharesItsUriOrAsksToInstallTheApp() {
        activity.findViewById(R.id.btnShareMore).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // No such package is installed in Robolectric's package manager, so only a toast appears.
        activity.findViewById(R.id.btnShareWhatsApp).performClick();
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnShareYoutube).performClick();
        assertEquals("Please Install YouTube", ShadowToast.getTextOfLatestToast());
        // Neither missing app leaves an intent behind, so the queue is still empty after the
        // chooser taken at 79.
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Once a package with this name is registered, the lookup succeeds and the button opens a
        // chooser whose inner ACTION_SEND is pinned to that package.
        shadowOf(activity.getPackageManager()).installPackage(youtube);
        activity.findViewById(R.id.btnShareYoutube).performClick();
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share Video", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.youtube", send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesVideoAndOpensAlbum() {
        View delete = activity.findViewById(R.id.btnDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete work is posted to the main looper, so it only runs when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(file.exists());
        // The deleted URI still answers a query here, but with an empty cursor.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoToVideoAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album screen is built from the started intent; it starts the gallery at once and
        // finishes, so it only passes the folder along.
        PhotoToVideoAlbumActivity albumScreen = Robolectric.buildActivity(PhotoToVideoAlbumActivity.class, album).setup().get();
        Intent gallery = shadowOf(albumScreen).getNextStartedActivity();
        assertEquals("in.melnorix.ui.GalleryActivity", gallery.getComponent().getClassName());
        assertEquals(Environment.DIRECTORY_MOVIES + "/" + activity.getString(R.string.file_path), gallery.getStringExtra("dir_path"));
        assertTrue(albumScreen.isFinishing());
    }
}
