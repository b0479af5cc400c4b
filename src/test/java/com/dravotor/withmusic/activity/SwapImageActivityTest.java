/*
 * Robolectric tests for the reorder screen on three grey photos selected in a "Trip" album. The
 * selection lives on the MyApplication singleton, so the photos are picked before the activity is
 * built. The drag test drives the item-touch callback directly and reads the new order back from
 * the application. The Next test waits for the editor to be started and checks that the theme
 * videos were written to files/<MainFolderName>/tempvid.
 */
package com.dravotor.withmusic.activity;

import static com.dravotor.withmusic.MediaFiles.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.withmusic.R;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.MediaFiles;
import com.dravotor.withmusic.util.ConstantString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SwapImageActivityTest {

    private MyApplication app;
    private SwapImageActivity activity;

    @Before
    public void setUp() throws Exception {
        stubs.Host.start();
        app = MyApplication.getInstance();
        for (String name : new String[]{"a", "b", "c"}) {
            // All three photos share one colour, so these tests tell them apart by their Uri and
            // not by their pixels.
            MediaFiles.selectPhoto("Trip", name + ".png", 0xFF808080);
        }
        activity = Robolectric.buildActivity(SwapImageActivity.class).setup().get();
    }

    @Test
    public void dragSwapsPhotosInSelection() throws Exception {
        Uri first = app.getSelectedImages().get(0).imagePath;
        Uri third = app.getSelectedImages().get(2).imagePath;
        RecyclerView rv = activity.findViewById(R.id.swap_image_rv);
        // Rows exist only once the list has laid them out, so the test polls until position 2 has
        // a holder.
        await(30, () -> rv.findViewHolderForAdapterPosition(2) != null);
        RecyclerView.ViewHolder from = rv.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder to = rv.findViewHolderForAdapterPosition(2);

        // Calling onMoved directly skips the drag gesture. Moving 0 to 2 in [a, b, c] would give
        // [b, c, a], while a swap gives [c, b, a]; the checks below expect c first and a last, so
        // they require a swap.
        activity.itemTouchCallback.onMoved(rv, from, 0, to, 2, 0, 0);
        assertEquals(third, app.getSelectedImages().get(0).imagePath);
        assertEquals(first, app.getSelectedImages().get(2).imagePath);
        assertTrue(MyApplication.isBreak);
        // min_pos ends as 0, the lower of the two moved positions.
        assertEquals(0, app.min_pos);
    }

    @Test
    public void nextCopiesThemeVideosAndOpensEditor() throws Exception {
        activity.findViewById(R.id.next_btn_img).performClick();
        // The editor is not started within the click itself, so the test polls for it before
        // reading the intent.
        await(30, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCreateActivity.class.getName(), next.getComponent().getClassName());
        File dir = new File(activity.getFilesDir(), ConstantString.MainFolderName + "/tempvid");
        assertTrue(new File(dir, "theme01.mp4").length() > 0);
        assertTrue(new File(dir, "theme02.mp4").length() > 0);
    }
}
