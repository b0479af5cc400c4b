/*
 * Robolectric tests for the gallery: GalleryActivity lists MediaStore videos or images from one
 * relative folder, and a tapped row opens VideoPreviewActivity or ImagePreviewActivity for a
 * result, where the item can be shared or deleted. insert writes real media bytes into new
 * MediaStore rows; openGallery waits until the background load has settled at an expected row
 * count; deleteAndReturn carries a delete back to the gallery through the activity result. Other
 * tests cover the way in from SplashActivity's album button, an empty folder, and a denied storage
 * permission that is later granted. The mp4 and png bytes are built lazily in the companion
 * object, and the mp4 needs an ffmpeg binary on the path.
 */
package `in`.melnorix.ui

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dravotor.withmusic.activity.SplashActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.ui.PlayerView
import `in`.melnorix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GalleryTest {

    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    private val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    @Before
    fun setUp() = stubs.Host.start()

    private fun insert(collection: Uri, name: String, dir: String): Uri {
        // The collection decides both the MIME type and which bytes are written.
        val video = collection == videos
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, if (video) "video/mp4" else "image/png")
        // Stored with a trailing slash, while the gallery intents in these tests name the folder
        // without one.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir)
        val uri = app.contentResolver.insert(collection, values)!!
        // Writes real media bytes into the new row.
        app.contentResolver.openOutputStream(uri)!!.use { it.write(if (video) mp4 else png) }
        return uri
    }

    /**
     * Gives 0 once the row behind the URI has been deleted.
     */
    private fun count(uri: Uri) = app.contentResolver.query(uri, null, null, null, null)!!.use { it.count }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the gallery's background load has reached the screen. */
    private fun waitFor(check: () -> Boolean) {
        // Up to 300 tries of about 10 ms each; the looper is idled before each check so that
        // posted results are applied first.
        repeat(300) { idle(); if (check()) return; Thread.sleep(10) }
        fail("condition not met")
    }

    private fun Activity.view(id: Int): View = findViewById<View>(id)!!

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recycler_view)!!

    private fun openGallery(intent: Intent, rows: Int): GalleryActivity {
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        // Also requires the progress bar to be hidden; otherwise a row count of 0, as the
        // empty-folder test expects, would match before loading had even finished.
        waitFor { gallery.list().adapter!!.itemCount == rows && !gallery.view(R.id.progress_bar).isShown }
        return gallery
    }

    private fun tapRow(gallery: GalleryActivity, position: Int): Intent {
        gallery.list().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.item_thumb)!!.performClick()
        // The gallery starts the preview for a result; this request intent is reused later when
        // the result is delivered back.
        return shadowOf(gallery).nextStartedActivityForResult.intent
    }

    private fun sharedUri(preview: Activity, buttonId: Int): Uri? {
        preview.view(buttonId).performClick()
        val chooser = shadowOf(preview).nextStartedActivity
        // The URI is read from the inner ACTION_SEND inside the chooser, and is null if no stream
        // was attached.
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra(Intent.EXTRA_STREAM)
    }

    /** Deletes the shown item after Yes, leaves the preview and hands its result to the gallery. */
    private fun deleteAndReturn(gallery: GalleryActivity, request: Intent, preview: Activity) {
        preview.view(R.id.preview_delete).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Leaving the preview after a delete must report RESULT_OK.
        preview.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        // Delivers that result to the gallery as if the preview had returned; the gallery then
        // reloads, and every caller started with two rows, so one must remain.
        shadowOf(gallery).receiveResult(request, Activity.RESULT_OK, null)
        waitFor { gallery.list().adapter!!.itemCount == 1 }
    }

    @Test
    fun albumShowsSavedVideosAndATapPreviewsAndSharesThatVideo() {
        // The app's saved-video folder; other.mp4 in Movies/Other must be left out, hence 2 rows.
        val dir = "Movies/" + app.getString(com.dravotor.withmusic.R.string.file_path) + "/"
        insert(videos, "a.mp4", dir)
        val second = insert(videos, "b.mp4", dir)
        insert(videos, "other.mp4", "Movies/Other/")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The click starts the gallery; idling lets any posted work finish before the started
        // intent is taken.
        splash.view(com.dravotor.withmusic.R.id.album).performClick()
        idle()
        val gallery = openGallery(shadowOf(splash).nextStartedActivity, 2)
        assertTrue(gallery.view(R.id.recycler_view).isShown)

        // Row 1 is b.mp4, so sharing from its preview must send the URI of second.
        val controller = Robolectric.buildActivity(VideoPreviewActivity::class.java, tapRow(gallery, 1)).setup()
        val preview = controller.get()
        idle()
        assertEquals(second, sharedUri(preview, R.id.preview_share))

        // Leaving the preview releases its player.
        var released = false
        (preview.findViewById<PlayerView>(R.id.video_player_player_view)!!.player as ExoPlayer).addAnalyticsListener(
            object : AnalyticsListener {
                override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) {
                    released = true
                }
            })
        // The listener is attached before the preview is taken down through pause, stop and
        // destroy.
        controller.pause().stop().destroy()
        idle()
        assertTrue(released)
    }

    @Test
    fun deleteAfterYesRemovesTheVideoAndTheGalleryShowsTheRest() {
        val first = insert(videos, "a.mp4", "Movies/Kept/")
        insert(videos, "b.mp4", "Movies/Kept/")
        val gallery = openGallery(GalleryActivity.getVideoIntent(app, "Movies/Kept"), 2)
        val request = tapRow(gallery, 0)
        val preview = Robolectric.buildActivity(VideoPreviewActivity::class.java, request).setup().get()
        idle()
        deleteAndReturn(gallery, request, preview)
        // The row that was opened (row 0, a.mp4) is the one removed.
        assertEquals(0, count(first))
    }

    @Test
    fun imageGalleryPreviewsSharesAndDeletesThroughImagePreview() {
        insert(images, "a.png", "Pictures/Shots/")
        val second = insert(images, "b.png", "Pictures/Shots/")
        val gallery = openGallery(GalleryActivity.getImageIntent(app, "Pictures/Shots"), 2)
        val request = tapRow(gallery, 1)
        // An image gallery opens ImagePreviewActivity, and its pager starts at the tapped index,
        // 1.
        assertEquals(ImagePreviewActivity::class.java.name, request.component!!.className)
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, request).setup().get()
        idle()
        assertEquals(1, preview.findViewById<ViewPager2>(R.id.view_pager_image_preview)!!.currentItem)
        // This preview shares through its preview_share_to_whatsapp button.
        assertEquals(second, sharedUri(preview, R.id.preview_share_to_whatsapp))
        deleteAndReturn(gallery, request, preview)
        assertEquals(0, count(second))
    }

    @Test
    fun emptyFolderShowsTheEmptyView() {
        // The folder has no rows, so openGallery waits for 0 and a hidden progress bar.
        val gallery = openGallery(GalleryActivity.getVideoIntent(app, "Movies/Nothing"), 0)
        assertTrue(gallery.view(R.id.empty_view).isShown)
        assertTrue(!gallery.view(R.id.recycler_view).isShown)
    }

    @Test
    fun deniedStorageShowsThePermissionViewAndItsButtonOpensAppSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(GalleryActivity::class.java,
            GalleryActivity.getVideoIntent(app, "Movies/Nothing")).setup()
        val gallery = controller.get()
        val request = shadowOf(gallery).lastRequestedPermission
        // The permission request is answered by hand, with DENIED for every permission that was
        // asked for.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        assertTrue(gallery.view(R.id.permission_description_view).isShown)
        assertTrue(!gallery.view(R.id.progress_bar).isShown)

        gallery.view(R.id.btn_permission_open_settings).performClick()
        val settings = shadowOf(gallery).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent names this app's package as its data URI.
        assertEquals("package:" + app.packageName, settings.dataString)
        // Back from the settings with access granted, the folder loads.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Pausing and resuming is how returning from settings looks to the activity; with the
        // permission now granted, it loads the empty folder and shows the empty view.
        controller.pause().resume()
        waitFor { gallery.view(R.id.empty_view).isShown }
    }

    companion object {
        /**
         * Lazy, so ffmpeg runs only when a test first inserts a video, and then only once for the
         * whole class.
         */
        private val mp4: ByteArray by lazy {
            val file = File.createTempFile("gallery", ".mp4")
            // createTempFile has already created the file, so -y lets ffmpeg overwrite it without
            // prompting; the source is a blue 32×32 clip lasting 0.2 s.
            val ffmpeg = ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "color=c=blue:s=32x32:d=0.2", "-pix_fmt", "yuv420p", file.path).inheritIO().start()
            // A non-zero exit code means no usable video was written, so the test fails here.
            assertEquals(0, ffmpeg.waitFor())
            file.readBytes().also { file.delete() }
        }
        private val png: ByteArray by lazy {
            val out = ByteArrayOutputStream()
            // An 8×8 bitmap, compressed at quality 100 into PNG bytes held in memory.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
            out.toByteArray()
        }
    }
}
