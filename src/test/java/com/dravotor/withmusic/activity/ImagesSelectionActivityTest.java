/*
 * Drives the photo picker screen under Robolectric. setUp puts one photo in a "Zoo" folder and two
 * in "beach", then builds the activity. Each test waits for the album and picture lists to load,
 * taps rows, and checks the count label, the application's selection list and either the started
 * activity or the latest toast. Selections are held in MyApplication, so assertions read them
 * there as well as from the lists.
 */
package com.dravotor.withmusic.activity;

import static com.dravotor.withmusic.MediaFiles.await;
import static com.dravotor.withmusic.MediaFiles.insertPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.withmusic.R;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.model.ImageData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagesSelectionActivityTest {

    /**
     * Indexes follow insertion order: 0 is Zoo's z1, and 1 and 2 are beach's b1 and b2.
     */
    private final List<Uri> photos = new ArrayList<>();
    private ImagesSelectionActivity activity;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        stubs.Host.start();
        photos.add(insertPhoto("Zoo", "z1.png", 0xFFFF0000));
        photos.add(insertPhoto("beach", "b1.png", 0xFF00FF00));
        photos.add(insertPhoto("beach", "b2.png", 0xFF0000FF));
        app = MyApplication.getInstance();
        activity = Robolectric.buildActivity(ImagesSelectionActivity.class).setup().get();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /** Waits for the row to be laid out and clicks the view with childId in it (0: the row). */
    private void tap(int listId, int position, int childId) throws InterruptedException {
        RecyclerView rv = list(listId);
        // A row has no view holder until the background load has posted back and the list is laid
        // out, so clicking earlier would find nothing.
        await(30, () -> rv.findViewHolderForAdapterPosition(position) != null);
        android.view.View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        // Runs the work the click posted, so the count label and lists are current before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.count_list_item)).getText().toString();
    }

    @Test
    public void albumsSortedThenPickRemoveClearAndNext() throws Exception {
        // Two albums and an adapter on the picture list mean the folder scan has finished.
        await(30, () -> list(R.id.folder_name_rv).getAdapter().getItemCount() == 2
                && list(R.id.picture_recycler).getAdapter() != null);
        RecyclerView albums = list(R.id.folder_name_rv);
        await(30, () -> albums.findViewHolderForAdapterPosition(1) != null);
        // The expected order ignores case; plain character order would put "Zoo" before "beach".
        assertEquals("beach", ((TextView) albums.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.album_name)).getText().toString());
        assertEquals("Zoo", ((TextView) albums.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.album_name)).getText().toString());
        // The first album, beach, is shown at start, with its two photos.
        assertEquals(2, list(R.id.picture_recycler).getAdapter().getItemCount());
        int width = activity.findViewById(R.id.root_view).getWidth();
        // The video size follows the root width: a 320-pixel root gives 320 / 2 = 160 and 320 * 6
        // / 5 / 2 = 192, the size selectThreePhotos sets directly.
        assertEquals(width / 2, ImagesSelectionActivity.VIDEO_WIDTH);
        assertEquals(width * 6 / 5 / 2, ImagesSelectionActivity.VIDEO_HEIGHT);

        tap(R.id.picture_recycler, 0, R.id.image_thumb);
        tap(R.id.picture_recycler, 1, R.id.image_thumb);
        // Switching to Zoo keeps both beach picks, so its one photo becomes the third selection.
        tap(R.id.folder_name_rv, 1, 0);
        assertEquals(1, list(R.id.picture_recycler).getAdapter().getItemCount());
        tap(R.id.picture_recycler, 0, R.id.image_thumb);
        assertEquals("3", count());
        assertEquals(photos.get(0), app.getSelectedImages().get(2).imagePath);
        assertEquals(3, list(R.id.selected_image_rv).getAdapter().getItemCount());

        activity.findViewById(R.id.next_list_item).performClick();
        assertEquals(SwapImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Removing the first selection shifts z1 from index 2 to index 1.
        tap(R.id.selected_image_rv, 0, R.id.selected_remove);
        assertEquals("2", count());
        assertEquals(photos.get(0), app.getSelectedImages().get(1).imagePath);
        activity.findViewById(R.id.clear_list_item).performClick();
        assertEquals("0", count());
        assertEquals(0, app.getSelectedImages().size());

        tap(R.id.picture_recycler, 0, R.id.image_thumb);
        assertEquals("1", count());
        shadowOf(activity).clickMenuItem(R.id.menu_clear);
        assertEquals("0", count());
        assertEquals(0, list(R.id.selected_image_rv).getAdapter().getItemCount());
    }

    @Test
    public void sixteenthPhotoAndNextWithOneGiveToasts() throws Exception {
        await(30, () -> list(R.id.picture_recycler).getAdapter() != null);
        tap(R.id.picture_recycler, 0, R.id.image_thumb);
        activity.findViewById(R.id.next_list_item).performClick();
        assertEquals("Select more then 2 images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Blank entries fill the selection up to 15 without inserting photos, so the next tap must
        // be refused and the size must stay at 15.
        while (app.getSelectedImages().size() < 15) {
            app.addSelectedImage(new ImageData());
        }
        tap(R.id.picture_recycler, 1, R.id.image_thumb);
        assertEquals("Select only 15 images", ShadowToast.getTextOfLatestToast());
        assertEquals(15, app.getSelectedImages().size());
    }
}
