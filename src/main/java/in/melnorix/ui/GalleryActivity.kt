/*
 * Shows the images or videos of one directory in a three-column grid, opens a full-screen preview
 * when an item is tapped, and puts a banner ad below the grid. onCreate reads the directory, media
 * type and ad ids from the launching Intent. It then starts collecting the matching view-model
 * flow, registers the two result launchers, builds the adapter and finally checks storage
 * permissions. Once permission is granted, loadData asks the view model to query the content
 * resolver, and each list the flow emits is handed to the adapter. When the adapter commits a
 * list, its callback picks the data or empty view and reloads the ad. A RESULT_OK return from a
 * preview, or a return from app settings, starts loading or the permission check again.
 */
package `in`.melnorix.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.AdSize
import `in`.melnorix.CustomAdManager
import `in`.melnorix.KEY_AD_MANAGER_ID
import `in`.melnorix.KEY_AD_MOB_ID
import `in`.melnorix.KEY_DATA
import `in`.melnorix.KEY_INDEX
import `in`.melnorix.MediaType
import `in`.melnorix.adapter.GalleryAdapter
import `in`.melnorix.databinding.ActivityGalleryBinding
import `in`.melnorix.extension.gone
import `in`.melnorix.extension.visible
import `in`.melnorix.util.LOG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*******************************************************************************
 *
 * Class will create recycler View to display all
 * images/videos from provided directory.
 * Click on Image/Video will trigger full screen
 * view of Image/Video
 *
 *******************************************************************************/
class GalleryActivity : AppCompatActivity() {

    /**
     * Directory from the launching Intent, given a trailing slash, or null when the extra is
     * absent; it is passed unchanged to the view-model queries.
     */
    private var appDirPath: String? = null
    /**
     * Assigned in onCreate from the Intent extra; observer setup, adapter construction, loadData
     * and the click handler all read it, so it must be set before any of them run.
     */
    private lateinit var mediaType: MediaType
    /**
     * Last known grant states; the permission callback falls back to these for any permission
     * missing from its result map.
     */
    private var readPermissionGranted = false
    private var writePermissionGranted = false
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Set only when the settings button sends the user away, so onResume checks permissions again
     * after that trip and not on every resume.
     */
    private var isNavigatedToSettings = false
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    private var adManagerAdId: String? = null
    private var adMobAdId: String? = null

    private val binding by lazy {
        ActivityGalleryBinding.inflate(layoutInflater)
    }

    /**
     * Converts the window width to dp for an anchored adaptive banner; for example 1080 px at
     * density 2.625 gives 411.43, which toInt truncates to 411. API 30+ reads
     * currentWindowMetrics, older releases fill DisplayMetrics from the default display.
     */
    private fun getAdSize(): AdSize {
        val widthPixels = if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            val outMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(outMetrics)
            outMetrics.widthPixels
        }

        val density = resources.displayMetrics.density
        val adWidth = (widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    private lateinit var galleryAdapter: GalleryAdapter

    /**
     * Builds the preview Intent that matches mediaType, with the tapped index, a copy of the
     * adapter's current list and both ad ids. The index points into that copied list. Launching
     * through resultLauncher makes a RESULT_OK return reload the grid.
     */
    private val onItemClicked: (Int) -> Unit = { index ->
        resultLauncher.launch(
            when (mediaType) {
                MediaType.IMAGE -> Intent(applicationContext, ImagePreviewActivity::class.java)
                MediaType.VIDEO -> Intent(applicationContext, VideoPreviewActivity::class.java)
                else -> throw IllegalArgumentException("Media type required")
            }.putExtra(KEY_INDEX, index)
                .putParcelableArrayListExtra(
                    KEY_DATA,
                    ArrayList(galleryAdapter.currentList)
                )
                .putExtra(
                    KEY_AD_MANAGER_ID,
                    adManagerAdId
                )
                .putExtra(
                    KEY_AD_MOB_ID,
                    adMobAdId
                ),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.galleryToolbar.toolbar)
        if (supportActionBar != null)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        intent?.let { intent ->
            appDirPath = intent.getStringExtra(KEY_DIR_PATH)?.let {
                // A path such as "Pictures/App" becomes "Pictures/App/", and one already ending in
                // a slash is kept.
                if (!it.endsWith("/")) "$it/" else it
            }
            mediaType = intent.getSerializableExtra(KEY_MEDIA_TYPE) as MediaType
            adManagerAdId = intent.getStringExtra(KEY_AD_MANAGER_ID)
            adMobAdId = intent.getStringExtra(KEY_AD_MOB_ID)
        }
        // Register Lifecycle to receive update in data
        when (mediaType) {
            MediaType.VIDEO -> observeVideo()
            MediaType.IMAGE -> observeImage()
            else -> {}
        }
        // Launchers are registered in onCreate because registration has to happen before the
        // activity reaches STARTED; this one reloads data only on RESULT_OK.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    loadData()
                }
            }

        // A permission that was not requested is missing from the map and keeps its earlier value.
        // On API 30+ only READ is asked for, so write stays true from updateOrRequestPermissions.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                readPermissionGranted =
                    permissions[Manifest.permission.READ_EXTERNAL_STORAGE] ?: readPermissionGranted
                writePermissionGranted =
                    permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE]
                        ?: writePermissionGranted
                // If either permission is denied, the progress bar and grid are hidden and an
                // explanation is shown, with a button that opens this app's details page in system
                // settings.
                if (readPermissionGranted && writePermissionGranted)
                    loadData()
                else {
                    binding.progressBar.gone()
                    binding.recyclerView.gone()
                    binding.permissionDescriptionView.root.visible()
                    binding.permissionDescriptionView.btnPermissionOpenSettings.setOnClickListener {
                        isNavigatedToSettings = true
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", packageName, null)
                            )
                        )
                    }
                }
            }



        // Always set a fixed size to RecyclerView if its size does not change as it can optimise performance
        binding.recyclerView.setHasFixedSize(true)

        // Set GridLayout
        binding.recyclerView.layoutManager = GridLayoutManager(
            applicationContext, GALLERY_COLUMN_COUNT
        )

        // Set Adapter for RecyclerView
        val itemCallback = object : DiffUtil.ItemCallback<Uri>() {

            // Both callbacks use the same Uri comparison, so an item counts as unchanged exactly
            // when its Uri is equal, and equal Uris are not rebound.
            override fun areItemsTheSame(
                oldItem: Uri,
                newItem: Uri
            ): Boolean {
                return oldItem.compareTo(newItem) == 0
            }

            override fun areContentsTheSame(
                oldItem: Uri,
                newItem: Uri
            ): Boolean {
                return oldItem.compareTo(newItem) == 0
            }
        }

        // The differ computes diffs off the main thread; the submitList callback runs once the new
        // list is committed.
        val diffConfig = AsyncDifferConfig.Builder(itemCallback).build()
        // Created only after mediaType is known, because the adapter receives it along with the
        // click handler.
        galleryAdapter = GalleryAdapter(mediaType, diffConfig, onItemClicked)
        binding.recyclerView.adapter = galleryAdapter
        // Runs last because it may launch permissionLauncher or call loadData, which need the
        // launchers and adapter set up above.
        updateOrRequestPermissions()
    }

    override fun onResume() {
        super.onResume()
        if (isNavigatedToSettings) {
            isNavigatedToSettings = false
            updateOrRequestPermissions()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads the current grants and treats write as granted on API 30+. It requests only the
     * missing permissions; when none are missing it loads directly. For example, on API 33 with
     * read denied, only READ_EXTERNAL_STORAGE is requested.
     */
    private fun updateOrRequestPermissions() {
        val hasReadPermission = ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        val hasWritePermission = ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

        readPermissionGranted = hasReadPermission
        writePermissionGranted = hasWritePermission || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

        val permissionsToRequest: MutableList<String> = ArrayList()

        if (!writePermissionGranted) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (!readPermissionGranted) {
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        if (permissionsToRequest.isNotEmpty()) {
            permissionLauncher.launch(permissionsToRequest.toTypedArray())
        } else {
            loadData()
        }
    }

    /**
     * Shows progress while the view model queries. The flow collectors hide it when a list
     * arrives, and the else branch hides it at once because no query is made.
     */
    private fun loadData() {
        binding.progressBar.visible()
        when (mediaType) {
            MediaType.VIDEO -> viewModel.getVideos(contentResolver, appDirPath)
            MediaType.IMAGE -> viewModel.getImages(contentResolver, appDirPath)
            else -> binding.progressBar.gone()
        }
    }

    /**
     * Only one of grid, permission explanation or empty view is visible after this or
     * showEmptyView.
     */
    private fun showDataView() {
        binding.recyclerView.visible()
        binding.permissionDescriptionView.root.gone()
        binding.emptyView.root.gone()
    }

    private fun showEmptyView() {
        binding.recyclerView.gone()
        binding.permissionDescriptionView.root.gone()
        binding.emptyView.root.visible()
    }

    /**
     * Collects imageFlow while STARTED; collection is cancelled at STOPPED and restarted on the
     * next start, which can deliver the latest list again. View updates run on the main
     * dispatcher. Inside the commit callback currentList already holds the new list, so the empty
     * check and ad reload see fresh data.
     */
    private fun observeImage() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.imageFlow.collect { list ->
                    withContext(Dispatchers.Main) {
                        binding.progressBar.gone()
                        LOG.e("GalleryActivity", "Collect list with size ${list.size}")
                        galleryAdapter.submitList(list) {
                            if (galleryAdapter.currentList.isNotEmpty()) showDataView() else showEmptyView()
                            loadAd()
                        }
                    }
                }
            }
        }
    }

    /**
     * Video counterpart of observeImage, collecting videoFlow with the same view and ad handling.
     */
    private fun observeVideo() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.videoFlow.collect { list ->
                    withContext(Dispatchers.Main) {
                        binding.progressBar.gone()
                        LOG.e("GalleryActivity", "Collect list with size ${list.size}")
                        galleryAdapter.submitList(list) {
                            if (galleryAdapter.currentList.isNotEmpty()) showDataView() else showEmptyView()
                            loadAd()
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the container first so repeated commits never stack banners, and adds one only for a
     * non-empty list. The ad-manager id wins over the AdMob id, and blank or null ids add nothing.
     * The ids are mutable properties, so they are not smart-cast after the blank check and are
     * read with !!.
     */
    private fun loadAd() {
        binding.galleryAdContainer.removeAllViews()
        if (galleryAdapter.currentList.isNotEmpty()) {
            if (!adManagerAdId.isNullOrBlank()) {
                binding.galleryAdContainer.addView(
                    CustomAdManager.getAdManagerAdView(
                        applicationContext,
                        adManagerAdId!!,
                        getAdSize()
                    )
                )
            } else if (!adMobAdId.isNullOrBlank()) {
                binding.galleryAdContainer.addView(
                    CustomAdManager.getAdMobAdView(
                        applicationContext,
                        adMobAdId!!,
                        getAdSize()
                    )
                )
            }
        }
    }

    /**
     * Lazily obtained view model scoped to this activity; the same instance is kept across
     * configuration changes.
     */
    private val viewModel by viewModels<GalleryViewModel>()

    companion object {

        // Private keys, so callers build launch Intents only through the factory methods below.
        private const val KEY_DIR_PATH = "dir_path"
        private const val KEY_MEDIA_TYPE = "media_type"

        // @JvmOverloads also gives Java callers overloads without the ad ids; a null id adds no
        // banner for that provider.
        @JvmStatic
        @JvmOverloads
        fun getImageIntent(
            context: Context,
            dirPath: String,
            adManagerAdId: String? = null,
            adMobAdId: String? = null
        ): Intent {
            return Intent(context, GalleryActivity::class.java)
                .putExtra(KEY_DIR_PATH, dirPath)
                .putExtra(KEY_MEDIA_TYPE, MediaType.IMAGE)
                .putExtra(KEY_AD_MANAGER_ID, adManagerAdId)
                .putExtra(KEY_AD_MOB_ID, adMobAdId)
        }

        // Same as getImageIntent but marks the gallery as VIDEO, which selects the video flow and
        // VideoPreviewActivity.
        @JvmStatic
        @JvmOverloads
        fun getVideoIntent(
            context: Context,
            dirPath: String,
            adManagerAdId: String? = null,
            adMobAdId: String? = null
        ): Intent {
            return Intent(context, GalleryActivity::class.java)
                .putExtra(KEY_DIR_PATH, dirPath)
                .putExtra(KEY_MEDIA_TYPE, MediaType.VIDEO)
                .putExtra(KEY_AD_MANAGER_ID, adManagerAdId)
                .putExtra(KEY_AD_MOB_ID, adMobAdId)
        }

        private const val GALLERY_COLUMN_COUNT = 3
    }
}
