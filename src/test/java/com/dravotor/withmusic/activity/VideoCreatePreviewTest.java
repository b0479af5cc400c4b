package com.dravotor.withmusic.activity;

import static com.dravotor.withmusic.MediaFiles.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.withmusic.MediaFiles;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.themes.THEMESS;
import com.dravotor.withmusic.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The preview (job 7) and the theme change (job 8) on three photos of different colours. */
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
        stubs.Host.runStartedServices();
    }

    @Test
    public void previewPlaysTheFramesWithItsClock() throws Exception {
        SeekBar seekBar = activity.findViewById(R.id.sbPlayTime);
        TextView time = activity.findViewById(R.id.tvTime);
        assertEquals(60, seekBar.getMax());
        // 3 s a photo and 20 frames a photo: frame 20 is at 3 s.
        await(30, () -> time.getText().toString().equals("00:03"));
        assertEquals(60, seekBar.getSecondaryProgress());
        assertTrue(seekBar.getProgress() >= 20);
        await(30, () -> shown() != null && shown().getWidth() == 160);
        assertEquals(192, shown().getHeight());
    }

    @Test
    public void anotherThemeRendersItsFramesAndTheSameOneIsAlreadySelected() throws Exception {
        activity.findViewById(R.id.ibAnimation).performClick();
        RecyclerView list = activity.findViewById(R.id.rvAnimation);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(THEMESS.Shine.ordinal()).itemView.performClick();
        assertEquals(THEMESS.Shine, app.selectedTheme);
        stubs.Host.runStartedServices();
        await(30, () -> app.videoImages.size() == 60);
        String shine = new File(FileUtil.APP_DIRECTORY, "Shine").getPath();
        for (String frame : app.videoImages) {
            assertTrue(frame, frame.startsWith(shine));
        }

        list.findViewHolderForAdapterPosition(THEMESS.Shine.ordinal()).itemView.performClick();
        assertEquals("Already Selected", ShadowToast.getTextOfLatestToast());
    }

    private Bitmap shown() {
        ImageView preview = activity.findViewById(R.id.imagePreview);
        return preview.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) preview.getDrawable()).getBitmap() : null;
    }
}
