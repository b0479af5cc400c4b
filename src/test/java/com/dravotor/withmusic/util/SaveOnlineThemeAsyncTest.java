/*
 * Robolectric test for downloading an online theme from a VideoMotionAdapter row. ThemeHost is
 * started before each test and stopped after it, and the row's URL is built from
 * R.string.theme_host_url. downloadRow binds one ThemeLink inside a plain Activity, clicks the
 * download icon and polls until the progress view is gone. The test then checks that a failed
 * download leaves neither the final file nor its .part file in APP_DIRECTORY/tempvid, shows the
 * download icon again and shows a toast starting with "Download failed".
 */
package com.dravotor.withmusic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dravotor.withmusic.R;
import com.dravotor.withmusic.adapter.VideoMotionAdapter;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.model.ThemeLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import stubs.Host;
import stubs.ThemeHost;

@RunWith(RobolectricTestRunner.class)
public class SaveOnlineThemeAsyncTest {
    private File themeFolder;

    @Before
    public void setUp() throws Exception {
        Host.start();
        ThemeHost.start();
        // Folder where the test looks for the finished file and its .part file.
        themeFolder = new File(FileUtil.APP_DIRECTORY, "tempvid");
    }

    @After
    public void tearDown() {
        // Pairs with the ThemeHost.start call in setUp.
        ThemeHost.stop();
    }

    /** Clicks the row's download icon and waits until the task has put the row back to rest. */
    private View downloadRow(ThemeLink theme) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ThemeLink> list = new ArrayList<>();
        list.add(theme);
        // The adapter is driven by hand, without a RecyclerView: one holder is created and bound
        // at position 0.
        VideoMotionAdapter adapter = new VideoMotionAdapter(activity, list);
        VideoMotionAdapter.ItemHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.download_icon_theme).performClick();
        View progress = holder.itemView.findViewById(R.id.downloading_progress_theme);
        // The progress view must be showing right after the click, before any background work has
        // run.
        assertEquals(View.VISIBLE, progress.getVisibility());
        // At most 200 × 50 ms, about 10 s; each pass sleeps so the background download can
        // advance, then idles the main looper so that its posted update reaches the view.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        return holder.itemView;
    }

    @Test
    public void failedDownloadLeavesNoFileAndSaysSo() throws Exception {
        String host = MyApplication.getInstance().getString(R.string.theme_host_url);
        // A name the test expects to fail to download.
        View row = downloadRow(new ThemeLink(host + "missing.mp4", "missing"));

        assertFalse(new File(themeFolder, "missing.mp4").exists());
        assertFalse(new File(themeFolder, "missing.mp4.part").exists());
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_icon_theme).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download failed"));
    }
}
