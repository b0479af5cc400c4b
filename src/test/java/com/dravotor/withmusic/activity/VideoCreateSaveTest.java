/*
 * Robolectric tests that save the edited slideshow and inspect the result. setUp selects three
 * photos, copies only theme01 into tempvid, builds the editor and waits until its frames are
 * rendered. save() runs the Done, quality and Save flow, waits for the final screen and looks its
 * video up in MediaStore; assertSlideshow then checks the streams and length with ffprobe. Tests
 * change music, frame, text, watermark or motion theme before saving, and one removes the
 * temporary audio to force a failed encode.
 */
package com.dravotor.withmusic.activity;

import static com.dravotor.withmusic.MediaFiles.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.withmusic.MediaFiles;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.service.CreateImageService;
import com.dravotor.withmusic.util.ConstantString;
import com.dravotor.withmusic.util.FileUtil;
import com.dravotor.withmusic.view.TextSticker;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class VideoCreateSaveTest {
    private VideoCreateActivity editor;

    /** Three photos picked, the editor open, its frames rendered. */
    @Before
    public void setUp() throws Exception {
        stubs.Host.start();
        MediaFiles.selectThreePhotos();
        File themes = new File(MyApplication.getInstance().getFilesDir(), ConstantString.MainFolderName + "/tempvid");
        themes.mkdirs();
        // Only theme01 is copied, because motion row 0 is the only theme these tests pick.
        Files.copy(MyApplication.getInstance().getResources().openRawResource(R.raw.theme01), new File(themes, "theme01.mp4").toPath());
        editor = Robolectric.buildActivity(VideoCreateActivity.class).setup().get();
        stubs.Host.runStartedServices();
        await(30, () -> CreateImageService.isImageComplete);
    }

    private void click(int id) {
        // Unlike the editor tests, this click does not drain the looper; callers poll where they
        // need to wait.
        editor.findViewById(id).performClick();
    }

    private void clickRow(int listId, int position) throws Exception {
        RecyclerView list = editor.findViewById(listId);
        await(30, () -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (row.findViewById(R.id.ivThumb) != null ? row.findViewById(R.id.ivThumb) : row).performClick();
    }

    /** Done, quality, Save; checks the final screen gets a MediaStore row under Movies/<file_path>; returns its file. */
    private File save(int quality) throws Exception {
        click(R.id.done_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(quality)).setChecked(true);
        dialog.findViewById(R.id.saveButton).performClick();
        ShadowActivity shadow = shadowOf(editor);
        // Encoding finishes off the click, so this polls; save() is called several times in one
        // test, and each call pops its intent so the next poll waits for a new start.
        await(30, () -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(VideoFinalCheckActivity.class.getName(), next.getComponent().getClassName());
        // The "song" extra carries the saved video's content Uri as a string.
        Uri uri = Uri.parse(next.getStringExtra("song"));
        try (Cursor row = editor.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // RELATIVE_PATH carries a trailing slash, so the expected value ends with "/".
            assertEquals(Environment.DIRECTORY_MOVIES + "/" + editor.getString(R.string.file_path) + "/",
                    row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)));
            return new File(row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
        }
    }

    /** A video and an audio stream of about 3 photos x 3 s; returns ffprobe's report. */
    private static String assertSlideshow(File video) throws Exception {
        String probe = MediaFiles.probe(video);
        assertTrue(probe, probe.contains("codec_type=video") && probe.contains("codec_type=audio"));
        // 9.0 s is 3 photos times 3 s, with half a second allowed for encoder rounding.
        assertEquals(9.0, MediaFiles.duration(probe), 0.5);
        return probe;
    }

    @Test
    public void pickedMusicReachesEditorAndSavedVideo() throws Exception {
        // A 4 s tone placed in external Music is what the SD card tab then lists first.
        MediaFiles.tone(new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3"), 4);
        click(R.id.ibAddMusic);
        Intent request = shadowOf(editor).getNextStartedActivity();
        assertEquals(AllMusicsActivity.class.getName(), request.getComponent().getClassName());

        AllMusicsActivity picker = Robolectric.buildActivity(AllMusicsActivity.class, request).setup().get();
        picker.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(R.id.navigation_sdcard);
        Supplier<View> row = () -> {
            RecyclerView.ViewHolder holder = ((RecyclerView) picker.findViewById(R.id.rvMusic)).findViewHolderForAdapterPosition(0);
            return holder == null ? null : holder.itemView;
        };
        await(30, () -> row.get() != null);
        row.get().findViewById(R.id.ivMusicPlay).performClick();
        // The play icon switching to music_pause shows that the picker started playing the row.
        await(30, () -> row.get() != null && shadowOf(((ImageView) row.get().findViewById(R.id.ivMusicPlay))
                .getDrawable()).getCreatedFromResId() == R.drawable.music_pause);
        row.get().findViewById(R.id.tvMusicUse).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen track's length is stored on the application, within 100 ms of the tone's 4 s.
        assertEquals(4000, MyApplication.getInstance().getMusicData().track_duration, 100);

        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(MyApplication.getInstance().isFromSdCardAudio);
        // 48000 Hz comes from the picked tone, unlike the 22050 Hz of the bundled song, so it
        // proves that the picked music reached the saved file.
        assertTrue(assertSlideshow(save(R.id.lquality)).contains("sample_rate=48000"));
    }

    @Test
    public void aFailedEncodeClosesTheProgressAndSaysSo() throws Exception {
        stubs.Host.joinAppThreads();
        // The threads are joined first so temp.mp3 exists; the assertTrue on delete confirms it
        // was there to remove.
        assertTrue(new File(FileUtil.TEMP_DIRECTORY_AUDIO, "temp.mp3").delete());
        click(R.id.done_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.saveButton).performClick();
        await(30, () -> "Video could not be created".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // On failure no final screen is started and the progress dialog is closed.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void savesFrameTextAndWatermark() throws Exception {
        click(R.id.ibFrame);
        clickRow(R.id.rvFrame, 1);
        click(R.id.ibText);
        ViewGroup layer = editor.findViewById(R.id.draw_fram_effect_layout);
        for (int i = 0; i < layer.getChildCount(); i++) {
            // The sticker is found by its type rather than by its index in the layer.
            if (layer.getChildAt(i) instanceof TextSticker) {
                ((TextSticker) layer.getChildAt(i)).textViewArt.setText("Holiday");
            }
        }
        // The bundled song: 22.05 kHz.
        assertTrue(assertSlideshow(save(R.id.mquality)).contains("sample_rate=22050"));
        File work = new File(editor.getFilesDir(), ConstantString.MainFolderName);
        // The frame/text snapshot lies over the whole slideshow.
        assertEquals(192, BitmapFactory.decodeFile(work + "/frame_temp/frame_cre.png").getHeight());
        assertTrue(new File(work, "watermark_temp/water_mark.png").length() > 0);
    }

    @Test
    public void savesWithMotionThemeAndWithoutWatermark() throws Exception {
        click(R.id.ibMotion);
        clickRow(R.id.rvMotion, 0);
        // The theme is applied off the click, so the test polls for its success toast before
        // saving.
        await(30, () -> "Successfully apply theme".equals(ShadowToast.getTextOfLatestToast()));
        assertSlideshow(save(R.id.hquality));

        click(R.id.watermark_img);
        click(R.id.watermark_cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.progress_dialog_exit_button).performClick();
        // The second save is still under the motion theme, but without the watermark.
        assertSlideshow(save(R.id.hquality));

        click(R.id.none_theme_effect);
        // The third save runs after the motion theme is turned off.
        assertSlideshow(save(R.id.hquality));
    }
}
