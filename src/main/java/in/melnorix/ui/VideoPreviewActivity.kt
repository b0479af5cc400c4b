/*
 * Plays a list of video URIs from the launching intent as one ExoPlayer playlist, starting at the
 * requested index, and lets the user share or delete the video now playing. The share, WhatsApp
 * and delete buttons appear and hide together with the player's controller, and a banner ad fills
 * the ad container. Deletion first tries a direct ContentResolver delete. If that throws a
 * SecurityException on Android Q or later, it asks the user for consent through the intent-sender
 * launcher, whose callback finishes the removal. videoUris and the player playlist must stay
 * index-aligned, because the current media item index is used on both.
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
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.gms.ads.AdSize
import `in`.melnorix.CustomAdManager
import `in`.melnorix.KEY_AD_MANAGER_ID
import `in`.melnorix.KEY_AD_MOB_ID
import `in`.melnorix.KEY_DATA
import `in`.melnorix.KEY_INDEX
import `in`.melnorix.ShareTo
import `in`.melnorix.databinding.ActivityVideoPreviewBinding
import `in`.melnorix.extension.showToast

class VideoPreviewActivity : AppCompatActivity() {

    /**
     * Set after any successful delete, so that leaving the screen reports RESULT_OK to the caller.
     */
    private var isDeleteActionTaken = false
    private lateinit var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var binding: ActivityVideoPreviewBinding
    /**
     * Parallel to the player playlist, so every removal must hit both at the same index.
     */
    private lateinit var videoUris: ArrayList<Uri>
    /**
     * Built on first use in onCreate and released in onDestroy.
     */
    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(applicationContext).build()
    }
    private val deleteConfirmationDialog: AlertDialog by lazy {
        AlertDialog.Builder(this)
            .setTitle("Delete")
            .setMessage("Are you sure to delete current video")
            .setPositiveButton("Yes") { dialog, _ ->
                deleteVideo()
                dialog.dismiss()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }
    private var adManagerAdId:String? = null
    private var adMobAdId:String? = null

    /**
     * Works only while videoUris and the playlist share indexes.
     */
    private fun getCurrentVideoUri() = videoUris[player.currentMediaItemIndex]

    /**
     * Turns the window width into dp for an adaptive banner; for example, 1080 px at density 2.75
     * gives 392.7, truncated to 392.
     */
    private fun getAdSize(): AdSize {
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only widthPixels is filled on this path, and it is the only field read below.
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
        binding = ActivityVideoPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra gives an empty list, so the playlist has no items.
        videoUris = intent.getParcelableArrayListExtra(KEY_DATA) ?: arrayListOf()
        val initialIndex = intent.getIntExtra(KEY_INDEX, 0)
        adManagerAdId = intent.getStringExtra(KEY_AD_MANAGER_ID)
        adMobAdId = intent.getStringExtra(KEY_AD_MOB_ID)
        val mediaItems = videoUris.map { uri ->
            MediaItem.fromUri(uri)
        }
        // Registered in onCreate because the Activity Result API requires registration before the
        // activity is started.
        intentSenderLauncher =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
                when (it.resultCode) {
                    RESULT_OK -> {
                        // On Q the consent only grants write access, so the delete is retried. On
                        // R and later the confirmed createDeleteRequest has already removed the
                        // file, so only local state is updated.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            deleteVideo()
                        } else {
                            // The player's index is unchanged by the list removal, so the next
                            // line removes the same position.
                            videoUris.removeAt(player.currentMediaItemIndex)
                            player.removeMediaItem(player.currentMediaItemIndex)
                            isDeleteActionTaken = true
                            showToast("Video deleted")
                            // Once the last video is gone the screen closes, reporting the
                            // deletion.
                            if (videoUris.isEmpty()) {
                                onBackPressed()
                            }
                        }
                    }
                    else -> {
                        // Any result other than RESULT_OK, such as the user declining, leaves both
                        // lists untouched.
                        showToast("Video could not be delete")
                    }
                }
            }
        binding.videoPlayerPlayerView.player = player
        player.setMediaItems(mediaItems)
        // Jumps to the playlist item at initialIndex, at position zero.
        player.seekTo(initialIndex, 0)
        player.prepare()
        player.playWhenReady = true
        binding.videoPlayerPlayerView.setControllerVisibilityListener(
            PlayerControlView.VisibilityListener {
                if (it == View.VISIBLE) {
                    binding.previewShare.show()
                    binding.previewShareToWhatsapp.show()
                    binding.previewDelete.show()
                } else {
                    binding.previewShare.hide()
                    binding.previewShareToWhatsapp.hide()
                    binding.previewDelete.hide()
                }
            }
        )
        loadAdToAdview()
        binding.previewShare.setOnClickListener {
            shareVideo(ShareTo.SHARE_TO_ALL)
        }
        binding.previewShareToWhatsapp.setOnClickListener {
            shareVideo(ShareTo.SHARE_TO_WHATSAPP)
        }
        binding.previewDelete.setOnClickListener {
            deleteConfirmationDialog.show()
        }
    }

    override fun onPause() {
        // Pausing here and setting playWhenReady in onResume stops playback while the screen is
        // hidden.
        player.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        player.playWhenReady = true
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (isDeleteActionTaken) {
            // Without a deletion no result is set, so the caller gets the default result.
            setResult(RESULT_OK)
        }
        super.onBackPressed()
    }

    private fun deleteVideo() {
        try {
            // Succeeds for media this app may write; otherwise scoped storage throws
            // SecurityException.
            contentResolver.delete(getCurrentVideoUri(), null, null)
            videoUris.removeAt(player.currentMediaItemIndex)
            player.removeMediaItem(player.currentMediaItemIndex)
            isDeleteActionTaken = true
            if (videoUris.isEmpty()) {
                onBackPressed()
            }
        } catch (securityException: SecurityException) {
            // Below Q the sender is null, so the catch ends without further action.
            val intentSender: IntentSender? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Builds a system dialog asking the user to confirm deleting this one URI.
                    MediaStore.createDeleteRequest(contentResolver, listOf(getCurrentVideoUri())).intentSender
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    (securityException as RecoverableSecurityException).userAction?.actionIntent?.intentSender
                } else null
            intentSender?.let { sender ->
                intentSenderLauncher.launch(IntentSenderRequest.Builder(sender).build())
            }
        }
    }

    private fun shareVideo(shareTo: ShareTo) {
        // Shares the content URI of the current item as a generic video stream.
        val intent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_STREAM, getCurrentVideoUri())
            .setType("video/*")
        when (shareTo) {
            ShareTo.SHARE_TO_ALL -> {

            }
            ShareTo.SHARE_TO_WHATSAPP -> {
                // Limits the chooser to this one package.
                intent.setPackage("com.whatsapp")
            }
        }
        startActivity(Intent.createChooser(intent, "Share with"))
    }

    private fun loadAdToAdview() {
        // Clears any earlier ad view before adding a new one.
        binding.previewAdContainer.removeAllViews()
        // An Ad Manager id takes priority over an AdMob id; if both are blank, the container stays
        // empty.
        if(!adManagerAdId.isNullOrBlank())
            binding.previewAdContainer.addView(CustomAdManager.getAdManagerAdView(applicationContext, adManagerAdId!!, getAdSize()))
        else if(!adMobAdId.isNullOrBlank())
            binding.previewAdContainer.addView(CustomAdManager.getAdMobAdView(applicationContext, adMobAdId!!, getAdSize()))
    }
}
