/*
 * Robolectric tests for the video editor. Before every test, setUp selects the photos, copies
 * every bundled theme video into files/<MainFolderName>/tempvid and builds the activity through
 * setup(). Helpers click and then drain the main looper, wait for a RecyclerView row to be laid
 * out, or draw the overlay layer into a bitmap so pixels can be compared. Most checks read the
 * state the editor leaves on the MyApplication singleton (frame, effect, seconds per photo,
 * rendered frame paths), as well as view visibility and dialogs. Background work such as frame
 * extraction, rendering and downloads is awaited by polling, not by idling alone.
 */
package com.dravotor.withmusic.activity;

import static com.dravotor.withmusic.MediaFiles.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.withmusic.MediaFiles;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.alphamovie.AlphaMovieView;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.service.CreateImageService;
import com.dravotor.withmusic.util.ConstantString;
import com.dravotor.withmusic.view.SeekbarWithIntervals;
import com.dravotor.withmusic.view.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import stubs.Host;
import stubs.ThemeHost;

/**
 * The editor on three photos of different colours: frames and overlays, motion themes, duration,
 * text, watermark, adding photos and leaving it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCreateActivityTest {

    private MyApplication app;
    /**
     * The controller is kept so a test can drive the lifecycle to pause, stop and destroy.
     */
    private ActivityController<VideoCreateActivity> controller;
    private VideoCreateActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        app = MyApplication.getInstance();
        MediaFiles.selectThreePhotos();
        // As SwapImageActivity's Next: the bundled theme videos into files/<MainFolderName>/tempvid.
        File tempvid = new File(app.getFilesDir(), ConstantString.MainFolderName + "/tempvid");
        tempvid.mkdirs();
        // Files are named by position starting at 1, so the first entry of themeVideos becomes
        // theme01.mp4, the second theme02.mp4, and so on.
        for (int i = 0; i < ConstantString.themeVideos.length; i++) {
            try (InputStream in = app.getResources().openRawResource(ConstantString.themeVideos[i])) {
                Files.copy(in, new File(tempvid, String.format("theme%02d.mp4", i + 1)).toPath());
            }
        }
        controller = Robolectric.buildActivity(VideoCreateActivity.class).setup();
        activity = controller.get();
        // Drains work that onCreate and onResume posted, so every test starts from a settled
        // screen.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The unchecked cast lets each call site pick its view type; a wrong type fails only where the
     * result is used.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private View row(int listId, int position) throws InterruptedException {
        RecyclerView list = view(listId);
        // Holders exist only after layout, which may land on a later main-loop pass, so this polls
        // until the requested position has one.
        await(30, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Bitmap snapshot(View layer) {
        Bitmap bitmap = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the layer alone captures the frame, overlay and stickers without the photo under
        // it, which is why transparent parts read alpha 0.
        layer.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A tap at the given fraction of the colour strip's width. */
    private void touch(View strip, float fraction) {
        // The down event lands at the given share of the strip's width and at half its height; for
        // example, 3/8 of a 400 px strip is x = 150.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                strip.getWidth() * fraction, strip.getHeight() / 2f, 0);
        strip.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void frameAndOverlayShowOverThePhotoAndPositionZeroClears() throws Exception {
        View layer = view(R.id.draw_fram_effect_layout);
        click(R.id.ibFrame);
        assertEquals(View.VISIBLE, view(R.id.frame_layout).getVisibility());
        row(R.id.rvFrame, 3).findViewById(R.id.ivThumb).performClick();
        idle();
        // Reads the corner pixel of drawable f3 so it can be compared with the same corner of the
        // layer once frame row 3 is shown.
        int frameColor = BitmapFactory.decodeResource(activity.getResources(), R.drawable.f3).getPixel(1, 1);
        Bitmap shot = snapshot(layer);
        assertEquals(frameColor, shot.getPixel(1, 1));
        // A transparent centre shows that the frame only borders the photo and leaves its middle
        // visible.
        assertEquals(0, Color.alpha(shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2)));

        click(R.id.ibEffect);
        // Opening the overlay panel hides the frame panel, so at most one of the two shows at a
        // time.
        assertEquals(View.GONE, view(R.id.frame_layout).getVisibility());
        row(R.id.rvEffect, 2).findViewById(R.id.ivThumb).performClick();
        ((SeekBar) view(R.id.effect_seekbar)).setProgress(4);
        idle();
        // Progress 4 gives an alpha of 0.4, and progress 5 in the motion test gives 0.5: the alpha
        // is a tenth of the progress.
        assertEquals(0.4f, view(R.id.ivEffect).getAlpha(), 0.001f);
        int overlay = snapshot(layer).getPixel(layer.getWidth() / 2, layer.getHeight() / 2);
        int olColor = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ol2).getPixel(1, 1);
        // The overlay's drawn alpha is the alpha of ol2's pixel scaled by 0.4, within 3 for
        // rounding; an opaque pixel of 255 would draw at about 102.
        assertEquals(Color.alpha(olColor) * 0.4f, Color.alpha(overlay), 3);

        row(R.id.rvEffect, 0).findViewById(R.id.ivThumb).performClick();
        click(R.id.ibFrame);
        row(R.id.rvFrame, 0).findViewById(R.id.ivThumb).performClick();
        // Position 0 in both lists removes the drawable and sets the stored index to 0.
        assertNull(((ImageView) view(R.id.ivFrame)).getDrawable());
        assertNull(((ImageView) view(R.id.ivEffect)).getDrawable());
        assertEquals(0, app.getFrame());
        assertEquals(0, app.getEffect());
    }

    @Test
    public void motionThemesPlayOverThePreviewDownloadAndNoneHidesThem() throws Exception {
        ThemeHost.start();
        // The finally block stops ThemeHost even when an assertion fails.
        try {
            click(R.id.ibMotion);
            assertEquals(View.VISIBLE, view(R.id.motion_layout).getVisibility());
            AlphaMovieView movie = view(R.id.video_view_demo);

            // Bundled theme01: loops over the preview, its frames extracted by ffmpeg.
            row(R.id.rvMotion, 0).performClick();
            // Picking a theme shows a wait dialog while its frames are extracted; closing that
            // dialog is the signal that extraction ended.
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            File listFrame = new File(app.getFilesDir(), ConstantString.MainFolderName + "/listFrame");
            await(30, () -> !wait.isShowing());
            assertTrue(new File(listFrame, "theme01/img00020.png").exists());
            assertEquals(View.VISIBLE, movie.getVisibility());
            assertTrue(movie.getMediaPlayer().isPlaying());
            assertTrue(movie.getMediaPlayer().isLooping());
            ((SeekBar) view(R.id.motion_seekbar)).setProgress(5);
            assertEquals(0.5f, movie.getAlpha(), 0.001f);

            // A theme video cut short: its extraction fails and the spinner closes.
            try (RandomAccessFile theme02 = new RandomAccessFile(new File(app.getFilesDir(), ConstantString.MainFolderName + "/tempvid/theme02.mp4"), "rw")) {
                // Cutting theme02 to 100 bytes makes its extraction fail, so the test can check
                // that the dialog still closes.
                theme02.setLength(100);
            }
            row(R.id.rvMotion, 1).performClick();
            Dialog wait2 = ShadowDialog.getLatestDialog();
            assertTrue(wait2.isShowing());
            await(30, () -> !wait2.isShowing());

            // Online theme03: not there until downloaded with progress, then it can be picked.
            File theme03 = new File(app.getFilesDir(), ConstantString.MainFolderName + "/tempvid/theme03.mp4");
            row(R.id.rvMotion, 2).performClick();
            // Before download, tapping the online row extracts nothing, so no theme03 frame folder
            // appears.
            assertFalse(new File(listFrame, "theme03").exists());
            View ring = row(R.id.rvMotion, 2).findViewById(R.id.downloading_progress_theme);
            row(R.id.rvMotion, 2).findViewById(R.id.download_icon_theme).performClick();
            assertEquals(View.VISIBLE, ring.getVisibility());
            await(30, () -> theme03.exists() && ring.getVisibility() == View.GONE);
            // The saved file must match the served file byte for byte in length, which shows that
            // the whole download was written.
            assertEquals(new File("stubs/host/themes/theme03.mp4").length(), theme03.length());
            row(R.id.rvMotion, 2).performClick();
            Dialog wait3 = ShadowDialog.getLatestDialog();
            await(30, () -> !wait3.isShowing());
            assertTrue(new File(listFrame, "theme03/img00001.png").exists());
            assertEquals(DataSource.toDataSource(theme03.getPath()), shadowOf(movie.getMediaPlayer()).getDataSource());
            // The motion alpha set earlier (0.5) still holds after a new theme is picked.
            assertEquals(0.5f, movie.getAlpha(), 0.001f);
            click(R.id.none_theme_effect);
            assertEquals(View.GONE, movie.getVisibility());
        } finally {
            ThemeHost.stop();
        }
    }

    @Test
    public void twoSecondsPerPhotoChangesTheEndTime() throws Exception {
        Host.runStartedServices();
        TextView end = view(R.id.tvEndTime);
        // 00:09 is 3 photos times the default 3 seconds each.
        assertEquals("00:09", end.getText().toString());
        click(R.id.ibAddDuration);
        assertEquals(View.VISIBLE, view(R.id.relativeDuration).getVisibility());
        SeekBar bar = ((SeekbarWithIntervals) view(R.id.seekbarWithIntervals)).getSeekbar();
        assertEquals(6, bar.getMax());
        // Progress 4 stands for the default 3 s and progress 2 for 2 s; the new value is applied
        // only on stop-tracking.
        assertEquals(4, bar.getProgress());
        bar.setProgress(2);
        // setProgress does not end a touch, so the stop-tracking callback is called by hand to
        // commit the value.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(2f, app.getSecond(), 0);
        // The end time is recomputed off the click, so the test polls for 00:06, which is 3 photos
        // times 2 s.
        await(30, () -> end.getText().toString().equals("00:06"));
    }

    @Test
    public void textStickerTakesTextFontColoursAndAnEmptyOneIsRemoved() throws Exception {
        View layer = view(R.id.draw_fram_effect_layout);
        click(R.id.ibText);
        // The new sticker is added as the third child of the layer, after its two existing
        // children.
        TextSticker sticker = (TextSticker) ((android.view.ViewGroup) layer).getChildAt(2);
        assertTrue(sticker.textViewArt.hasFocus());
        assertEquals(View.GONE, sticker.mButtonEdit.getVisibility());
        sticker.textViewArt.setText("Hello");
        sticker.performClick();
        // The edit button stays hidden until the sticker is tapped, which selects it.
        assertEquals(View.VISIBLE, sticker.mButtonEdit.getVisibility());
        sticker.mButtonEdit.performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.textStickerLayout).getVisibility());

        row(R.id.rvFont, 1).performClick();
        assertSame(Typeface.DEFAULT_BOLD, sticker.textViewArt.getTypeface());

        click(R.id.fontColor);
        assertEquals(View.VISIBLE, view(R.id.txtColorLayout).getVisibility());
        touch(view(R.id.text_color_seekbar), 3 / 8f);
        int color = sticker.textViewArt.getCurrentTextColor();
        // A tap at 3/8 of the colour strip picks a strong, fully opaque green.
        assertTrue(Color.green(color) > 200 && Color.red(color) < 60 && Color.alpha(color) == 255);
        SeekBar opacity = view(R.id.textColorOpacitySeekbar);
        // A SeekBar reports only changed progress, so going through 0 makes sure 128 counts as a
        // change.
        opacity.setProgress(0);
        opacity.setProgress(128);
        assertEquals(128, Color.alpha(sticker.textViewArt.getCurrentTextColor()));
        // Opacity changes only the alpha; the RGB part of the picked colour is kept.
        assertEquals(color & 0xFFFFFF, sticker.textViewArt.getCurrentTextColor() & 0xFFFFFF);

        click(R.id.fontBackground);
        assertEquals(View.VISIBLE, view(R.id.textBgColorLayout).getVisibility());
        touch(view(R.id.textbg_color_seekbar), 5 / 8f);
        // A tap at 5/8 of the background strip picks a strong blue.
        ShapeDrawable background = (ShapeDrawable) sticker.getTextBackground();
        assertTrue(Color.blue(background.getPaint().getColor()) > 200);
        SeekBar bgOpacity = view(R.id.textBgColorOpacitySeekbar);
        bgOpacity.setProgress(0);
        bgOpacity.setProgress(77);
        assertEquals(77, sticker.getTextBackground().getAlpha());
        // The sticker's background must be the same drawable the text view draws, so opacity
        // changes show on screen.
        assertSame(sticker.getTextBackground(), sticker.textViewArt.getBackground());

        click(R.id.ibText);
        // A second Text tap adds another sticker, giving four children.
        assertEquals(4, ((android.view.ViewGroup) layer).getChildCount());
        click(R.id.main_image_layout);
        // Tapping the photo deselects stickers and removes the empty new one, so the "Hello"
        // sticker is left at index 2 with its edit button and the text panel hidden.
        assertEquals(3, ((android.view.ViewGroup) layer).getChildCount());
        assertSame(sticker, ((android.view.ViewGroup) layer).getChildAt(2));
        assertEquals(View.GONE, sticker.mButtonEdit.getVisibility());
        assertEquals(View.GONE, view(R.id.textStickerLayout).getVisibility());
    }

    @Test
    public void watermarkIsRemovedThroughItsDialog() {
        View cancel = view(R.id.watermark_cancel);
        // The remove button appears only after the watermark is tapped.
        assertEquals(View.GONE, cancel.getVisibility());
        click(R.id.watermark_img);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel in the confirm dialog closes it and keeps the watermark; Exit, tried next,
        // removes it.
        dialog.findViewById(R.id.progress_dialog_cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, view(R.id.watermark_layout).getVisibility());
        cancel.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.progress_dialog_exit_button).performClick();
        assertEquals(View.GONE, view(R.id.watermark_layout).getVisibility());
    }

    @Test
    public void addPicOpensPickingAndBackRendersAgain() throws Exception {
        click(R.id.add_pic);
        ShadowActivity.IntentForResult picking = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagesSelectionActivity.class.getName(), picking.intent.getComponent().getClassName());
        // The extra tells the picking screen that it was opened from the editor, which it then
        // answers with a result.
        assertTrue(picking.intent.getBooleanExtra("extra_from_preview", false));

        MediaFiles.selectPhoto("Trip", "p3.png", Color.YELLOW);
        shadowOf(activity).receiveResult(picking.intent, android.app.Activity.RESULT_OK, null);
        Host.runStartedServices();
        await(30, () -> CreateImageService.isImageComplete);
        // The selection is now four photos, and the rendered frame list grows to 90 from the 60 of
        // three photos; the seek bar's maximum follows the frame count.
        assertEquals(90, app.videoImages.size());
        assertEquals(90, ((SeekBar) view(R.id.sbPlayTime)).getMax());
    }

    @Test
    public void editReordersThePhotosAndThePreviewPlaysTheNewFrames() throws Exception {
        Host.runStartedServices();
        await(30, () -> CreateImageService.isImageComplete);
        TextView end = view(R.id.tvEndTime);
        String endTime = end.getText().toString();
        click(R.id.edit_pic);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        SwapImageActivity swap = Robolectric.buildActivity(SwapImageActivity.class, edit.intent).setup().get();
        RecyclerView photos = swap.findViewById(R.id.swap_image_rv);
        await(30, () -> photos.findViewHolderForAdapterPosition(1) != null);
        swap.itemTouchCallback.onMoved(photos, photos.findViewHolderForAdapterPosition(0), 0, photos.findViewHolderForAdapterPosition(1), 1, 0, 0);
        swap.findViewById(R.id.next_btn_img).performClick();
        assertTrue(swap.isFinishing());
        shadowOf(activity).receiveResult(edit.intent, shadowOf(swap).getResultCode(), null);
        Host.runStartedServices();
        await(30, () -> CreateImageService.isImageComplete);
        SeekBar bar = view(R.id.sbPlayTime);
        assertEquals(0, bar.getProgress());

        // Play shows the first new frame: the green photo, now first.
        click(R.id.imagePlayPause);
        ImageView preview = view(R.id.imagePreview);
        // Clearing the preview means the loop below waits for a frame drawn after Play, not for an
        // older one.
        preview.setImageDrawable(null);
        // 150 ms of main-loop time is one frame interval at 3 s a photo; rendering happens on
        // other threads, so the loop also waits in real time, up to 1500 rounds of 20 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        for (int i = 0; i < 1500 && preview.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        int centre = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(80, 96);
        assertTrue(Color.green(centre) > 200 && Color.red(centre) < 60);
        assertEquals(1, bar.getProgress());
        // Reordering keeps the photo count, so the end time does not change.
        assertEquals(endTime, end.getText().toString());

        // Back on the reorder screen returns as Done does.
        click(R.id.edit_pic);
        swap = Robolectric.buildActivity(SwapImageActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        swap.onBackPressed();
        // Back on the reorder screen finishes it with RESULT_OK, the same as Done.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(swap).getResultCode());
        assertTrue(swap.isFinishing());
    }

    private MediaPlayer musicPlayer() throws Exception {
        // mPlayer is private and is replaced when a new track is picked, so it is read by
        // reflection each time instead of being cached.
        Field field = VideoCreateActivity.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }

    @Test
    public void aNewTrackAndLeavingReleaseTheMusicAndStopTheQueue() throws Exception {
        // The editor's threads are joined first so the initial music player exists before it is
        // read.
        Host.joinAppThreads();
        idle();
        MediaPlayer first = musicPlayer();
        click(R.id.ibAddMusic);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
        // Picking a new track releases the old player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        MediaPlayer second = musicPlayer();
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        boolean[] ran = {false};
        activity.addUIAction(() -> ran[0] = true);
        // After destroy, an action queued through addUIAction must not run even with a second of
        // main-loop time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ran[0]);
    }

    @Test
    public void backClosesAnOpenPanelThenAsksAndResetsToTheSplash() {
        click(R.id.ibFrame);
        // With a panel open, the first Back only closes it and does not finish.
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.frame_layout).getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(app.getSelectedImages().isEmpty());
        // Confirming resets the shared state: selection empty, 3 s per photo, frame -1.
        assertEquals(3f, app.getSecond(), 0);
        assertEquals(-1, app.getFrame());
    }
}
