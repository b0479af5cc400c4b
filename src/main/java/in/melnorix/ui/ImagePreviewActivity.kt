/*
 * Shows a swipeable preview of the images passed in the launching intent, with share, delete and a
 * banner ad. onCreate reads the Uri list, the start index and the ad ids from the intent, builds
 * the pager's adapter from imageUris, and registers the launcher that a consent-gated delete
 * needs. A delete goes from the confirmation dialog into deleteImage, which either removes the
 * page at once or launches a system consent request whose result leads back to removeCurrentImage
 * or deleteImage. isDeleteActionTaken persists across these steps, so that the back press can
 * report that something was deleted.
 */
package `in`.melnorix.ui

import android.app.AlertDialog
import android.app.RecoverableSecurityException
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdSize
import `in`.melnorix.CustomAdManager
import `in`.melnorix.KEY_AD_MANAGER_ID
import `in`.melnorix.KEY_AD_MOB_ID
import `in`.melnorix.KEY_DATA
import `in`.melnorix.KEY_INDEX
import `in`.melnorix.ShareTo
import `in`.melnorix.adapter.GalleryAdapterOld
import `in`.melnorix.databinding.ActivityImagePreviewBinding
import `in`.melnorix.extension.showToast

class ImagePreviewActivity : AppCompatActivity() {

    /**
     * Set once any image has been removed, and never cleared; onBackPressed reads it to choose the
     * result.
     */
    private var isDeleteActionTaken = false
    private lateinit var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var binding: ActivityImagePreviewBinding
    private lateinit var imageUris: ArrayList<Uri>
    private lateinit var imageAdapter: GalleryAdapterOld
    /**
     * Built lazily on the first delete tap, so the same dialog instance is shown for every later
     * delete.
     */
    private val deleteConfirmationDialog: AlertDialog by lazy {
        AlertDialog.Builder(this)
            .setTitle("Delete")
            .setMessage("Are you sure to delete current image")
            .setPositiveButton("Yes") { dialog, _ ->
                deleteImage()
                dialog.dismiss()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }
    /**
     * When both ids are present, loadAdToAdview uses this one and ignores adMobAdId.
     */
    private var adManagerAdId: String? = null
    private var adMobAdId: String? = null

    /**
     * This relies on imageUris and the pager's pages holding the same items in the same order.
     */
    private fun getCurrentImageUri() = imageUris[binding.viewPagerImagePreview.currentItem]

    /**
     * Returns the banner width in dp: the window width in pixels divided by the density and
     * truncated. For example, 1080 px at a density of 2.75 gives 392.7, which becomes 392 dp.
     */
    private fun getAdSize(): AdSize {
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only widthPixels is filled in on R and later, because the width is the only metric
            // read below.
            displayMetrics.widthPixels = windowManager.currentWindowMetrics.bounds.width()
        } else {
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        val density = resources.displayMetrics.density
        val adWidth = (displayMetrics.widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImagePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra gives an empty list, and the pager then has no pages.
        imageUris = intent.getParcelableArrayListExtra(KEY_DATA) ?: arrayListOf()
        // Opens on the first image when no index is passed.
        val initialIndex = intent.getIntExtra(KEY_INDEX, 0)
        adManagerAdId = intent.getStringExtra(KEY_AD_MANAGER_ID)
        adMobAdId = intent.getStringExtra(KEY_AD_MOB_ID)
        // Registered in onCreate because an activity result launcher must be registered before the
        // activity reaches the started state.
        intentSenderLauncher =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
                when (it.resultCode) {
                    RESULT_OK -> {
                        // On Q the user's consent only grants access, so the delete is retried. On
                        // R and later the system has already deleted the file once approved.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            deleteImage()
                        } else {
                            removeCurrentImage()
                            showToast("Image deleted")
                        }
                    }
                    else -> {
                        // Any result other than RESULT_OK, including the user declining, keeps the
                        // image and its page.
                        showToast("Image could not be deleted")
                    }
                }
            }
        // The click callback does nothing, so tapping a page triggers no action.
        imageAdapter = GalleryAdapterOld(imageUris) {}
        binding.viewPagerImagePreview.adapter = imageAdapter
        // Passing false jumps straight to the chosen image without scrolling past the earlier
        // pages.
        binding.viewPagerImagePreview.setCurrentItem(initialIndex, false)
        loadAdToAdview()
        binding.previewShare.setOnClickListener {
            shareImage(ShareTo.SHARE_TO_ALL)
        }
        binding.previewShareToWhatsapp.setOnClickListener {
            shareImage(ShareTo.SHARE_TO_WHATSAPP)
        }
        binding.previewDelete.setOnClickListener {
            deleteConfirmationDialog.show()
        }
    }

    override fun onBackPressed() {
        // RESULT_OK tells the caller that at least one image was deleted, so it can refresh.
        if (isDeleteActionTaken) {
            setResult(RESULT_OK)
        }
        super.onBackPressed()
    }

    /**
     * Drops the current page; once the last image is gone there is nothing to show, so the screen
     * closes.
     */
    private fun removeCurrentImage() {
        val index = binding.viewPagerImagePreview.currentItem
        imageUris.removeAt(index)
        imageAdapter.notifyItemRemoved(index)
        isDeleteActionTaken = true
        if (imageUris.isEmpty()) {
            // isDeleteActionTaken was set just above, so this sets RESULT_OK before the activity
            // finishes.
            onBackPressed()
        }
    }

    private fun deleteImage() {
        try {
            // Throws SecurityException when the app may not write to this media item. The catch
            // below then asks the user for consent instead.
            contentResolver.delete(getCurrentImageUri(), null, null)
            // The page is removed only when the delete did not throw.
            removeCurrentImage()
        } catch (securityException: SecurityException) {
            // R and later ask the system for a delete request. Q takes the consent intent from the
            // RecoverableSecurityException. Below Q nothing is launched and the image is kept.
            val intentSender: IntentSender? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The request covers only the current image. Once the user approves, the
                    // system deletes it, and the launcher's callback removes the page.
                    MediaStore.createDeleteRequest(contentResolver, listOf(getCurrentImageUri())).intentSender
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    (securityException as RecoverableSecurityException).userAction?.actionIntent?.intentSender
                } else null
            // A null sender, which occurs below Q or when the exception carries no user action,
            // means nothing is launched.
            intentSender?.let { sender ->
                intentSenderLauncher.launch(IntentSenderRequest.Builder(sender).build())
            }
        }
    }

    private fun shareImage(shareTo: ShareTo) {
        val intent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_STREAM, getCurrentImageUri())
            .setType("image/*")
        when (shareTo) {
            ShareTo.SHARE_TO_ALL -> {}
            // Limits the share to that one package, but the chooser is still shown.
            ShareTo.SHARE_TO_WHATSAPP -> intent.setPackage("com.whatsapp")
        }
        startActivity(Intent.createChooser(intent, "Share with"))
    }

    private fun loadAdToAdview() {
        // Clears any earlier ad view first; when neither id is set, the container is left empty.
        binding.previewAdContainer.removeAllViews()
        if (!adManagerAdId.isNullOrBlank())
            binding.previewAdContainer.addView(CustomAdManager.getAdManagerAdView(applicationContext, adManagerAdId!!, getAdSize()))
        else if (!adMobAdId.isNullOrBlank())
            binding.previewAdContainer.addView(CustomAdManager.getAdMobAdView(applicationContext, adMobAdId!!, getAdSize()))
    }
}
