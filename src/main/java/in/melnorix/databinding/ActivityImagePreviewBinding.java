/*
 * Exposes the views of the activity_image_preview layout as typed final fields: an ad container,
 * three floating action buttons and a ViewPager2 for paging through images. inflate builds the
 * layout and delegates to bind. bind finds each child under the root in a fixed order and throws a
 * NullPointerException naming the first one that is absent. There are no nested bindings, so every
 * field is a plain view taken straight from the hierarchy, and getRoot returns the
 * ConstraintLayout they were all found under.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.melnorix.R;

public final class ActivityImagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout previewAdContainer;

  @NonNull
  public final FloatingActionButton previewDelete;

  @NonNull
  public final FloatingActionButton previewShare;

  /**
   * The third floating action button; bind requires it like the other two, so a layout variant
   * without it cannot be bound.
   */
  @NonNull
  public final FloatingActionButton previewShareToWhatsapp;

  @NonNull
  public final ViewPager2 viewPagerImagePreview;

  private ActivityImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout previewAdContainer, @NonNull FloatingActionButton previewDelete,
      @NonNull FloatingActionButton previewShare,
      @NonNull FloatingActionButton previewShareToWhatsapp,
      @NonNull ViewPager2 viewPagerImagePreview) {
    this.rootView = rootView;
    this.previewAdContainer = previewAdContainer;
    this.previewDelete = previewDelete;
    this.previewShare = previewShare;
    this.previewShareToWhatsapp = previewShareToWhatsapp;
    this.viewPagerImagePreview = viewPagerImagePreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's
   * layout_width and layout_height attributes are not applied until something attaches it.
   */
  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attaching is requested it happens in the next step,
    // after a successful inflate.
    View root = inflater.inflate(R.layout.activity_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and id is overwritten before each search. If the delete and
    // share buttons are both missing, the break happens at preview_delete and only that ID appears
    // in the message.
    missingId: {
      id = R.id.preview_ad_container;
      // ViewBindings.findChildViewById searches below rootView and returns null rather than
      // throwing when nothing matches, which is what lets each check below pick the break path.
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

      id = R.id.view_pager_image_preview;
      ViewPager2 viewPagerImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerImagePreview == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException after
      // all five lookups have succeeded.
      return new ActivityImagePreviewBinding((ConstraintLayout) rootView, previewAdContainer,
          previewDelete, previewShare, previewShareToWhatsapp, viewPagerImagePreview);
    }
    // Resolves to a name like "in.melnorix:id/preview_share" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
