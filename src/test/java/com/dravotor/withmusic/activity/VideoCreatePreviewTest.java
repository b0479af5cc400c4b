/*
 * Robolectric tests for the editor's preview timing and theme change on three photos of different
 * colours. setUp selects the photos, builds VideoCreateActivity and runs the services it started.
 * The first test lets the editor's threads finish, then advances the main-loop clock and checks
 * that the seek bar, clock text and music position move together. The second picks the Shine theme
 * from the animation list and checks that every rendered frame path lies in that theme's folder
 * and that picking it again is refused.
 */
package com.dravotor.withmusic.activity;

import static com.dravotor.withmusic.MediaFiles.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.withmusic.MediaFiles;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.themes.THEMES;
import com.dravotor.withmusic.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** The preview and the theme change on three photos of different colours. */
@RunWith(RobolectricTestRunner.class)
public class VideoCreatePreviewTest {

    private MyApplication app;
    private VideoCreateActivity activity;

    @Before
    public void setUp() throws Exception {
        stubs.Host.start();
        app = MyApplication.getInstance();
        MediaFiles.selectThreePhotos();
        activity = Robolectric.buildActivity(VideoCreateActivity.class).setup().get();
        // Services started during creation run here, so frame rendering begins before each test.
        stubs.Host.runStartedServices();
    }

    @Test
    public void previewShowsAFrameEverySecondsTimesFiftyMsAndItsClockKeepsWithTheMusic() throws Exception {
        SeekBar seekBar = activity.findViewById(R.id.sbPlayTime);
        TextView time = activity.findViewById(R.id.tvTime);
        // 60 frames for 3 photos at 3 s each; at 150 ms a frame that is 9 s of preview.
        assertEquals(60, seekBar.getMax());
        // Frames and music are made on the editor's threads while the clock stands still.
        stubs.Host.joinAppThreads();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, seekBar.getProgress());

        // 3 s a photo: a frame every 150 ms, so 20 frames (one photo, "00:03") in 3 s.
        // Robolectric's views take 15 ms of the clock a layout; a device draws alongside the clock.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 3000 ms / 150 ms = 20 frames, which is exactly one photo.
        assertEquals(20, seekBar.getProgress());
        assertEquals("00:03", time.getText().toString());
        MediaPlayer music = ReflectionHelpers.getField(activity, "mPlayer");
        assertTrue(music.isPlaying());
        // The music starts with the second frame.
        assertEquals((seekBar.getProgress() - 1) * 150, music.getCurrentPosition(), 150);
        // The secondary progress shows how many frames are ready, and all 60 are.
        assertEquals(60, seekBar.getSecondaryProgress());
        await(30, () -> shown() != null);
    }

    @Test
    public void anotherThemeRendersItsFramesAndTheSameOneIsAlreadySelected() throws Exception {
        activity.findViewById(R.id.ibAnimation).performClick();
        RecyclerView list = activity.findViewById(R.id.rvAnimation);
        shadowOf(Looper.getMainLooper()).idle();
        // The row is looked up at the enum ordinal of Shine, which relies on the list showing the
        // themes in THEMES order.
        list.findViewHolderForAdapterPosition(THEMES.Shine.ordinal()).itemView.performClick();
        assertEquals(THEMES.Shine, app.selectedTheme);
        stubs.Host.runStartedServices();
        await(30, () -> app.videoImages.size() == 60);
        String shine = new File(FileUtil.APP_DIRECTORY, "Shine").getPath();
        for (String frame : app.videoImages) {
            // The frame path is used as the failure message, so a failing run names the stray
            // file.
            assertTrue(frame, frame.startsWith(shine));
        }

        list.findViewHolderForAdapterPosition(THEMES.Shine.ordinal()).itemView.performClick();
        assertEquals("Already Selected", ShadowToast.getTextOfLatestToast());
    }

    private Bitmap shown() {
        ImageView preview = activity.findViewById(R.id.imagePreview);
        // Null is returned while the preview holds no drawable or one that is not a bitmap, which
        // lets callers poll until a frame is shown.
        return preview.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) preview.getDrawable()).getBitmap() : null;
    }
}
