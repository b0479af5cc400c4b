/*
 * Binds the activity_video_preview layout: an ad container, three floating action buttons and an
 * ExoPlayer PlayerView for playback. inflate creates the hierarchy and hands its root to bind,
 * which resolves each view by ID in a fixed order. bind either returns a binding with every field
 * set or throws a NullPointerException naming the missing view. The button and ad container IDs
 * match those in ActivityImagePreviewBinding, and the lookup only searches below the given root,
 * so the two layouts don't interfere.
 */
package in.melnorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.melnorix.R;

public final class ActivityVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout previewAdContainer;

  @NonNull
  public final FloatingActionButton previewDelete;

  @NonNull
  public final FloatingActionButton previewShare;

  @NonNull
  public final FloatingActionButton previewShareToWhatsapp;

  /**
   * The player surface; this binding only holds the reference, and attaching a player to it is up
   * to the caller.
   */
  @NonNull
  public final PlayerView videoPlayerPlayerView;

  private ActivityVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout previewAdContainer, @NonNull FloatingActionButton previewDelete,
      @NonNull FloatingActionButton previewShare,
      @NonNull FloatingActionButton previewShareToWhatsapp,
      @NonNull PlayerView videoPlayerPlayerView) {
    this.rootView = rootView;
    this.previewAdContainer = previewAdContainer;
    this.previewDelete = previewDelete;
    this.previewShare = previewShare;
    this.previewShareToWhatsapp = previewShareToWhatsapp;
    this.videoPlayerPlayerView = videoPlayerPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent but detached, then added by hand only when
   * attachToParent is true. A null parent with attachToParent true throws a NullPointerException
   * from addView.
   */
  @NonNull
  public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block lets every failed lookup share one exit below. id always holds the ID being
    // searched at the moment of the break.
    missingId: {
      id = R.id.preview_ad_container;
      FrameLayout previewAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewAdContainer == null) {
        break missingId;
      }

      id = R.id.preview_delete;
      FloatingActionButton previewDelete = ViewBindings.findChildViewById(rootView, id);
      if (previewDelete == null) {
        break missingId;
      }

      id = R.id.preview_share;
      FloatingActionButton previewShare = ViewBindings.findChildViewById(rootView, id);
      if (previewShare == null) {
        break missingId;
      }

      id = R.id.preview_share_to_whatsapp;
      FloatingActionButton previewShareToWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (previewShareToWhatsapp == null) {
        break missingId;
      }

      // Checked last, so if the player and a button are both absent, the exception reports the
      // button.
      id = R.id.video_player_player_view;
      PlayerView videoPlayerPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerPlayerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated or supplied root is not a ConstraintLayout.
      return new ActivityVideoPreviewBinding((ConstraintLayout) rootView, previewAdContainer,
          previewDelete, previewShare, previewShareToWhatsapp, videoPlayerPlayerView);
    }
    // Reached only by a break; id still holds the lookup that failed. For example, it is
    // R.id.video_player_player_view when only the player is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
