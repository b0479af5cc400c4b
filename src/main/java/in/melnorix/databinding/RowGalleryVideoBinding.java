/*
 * Binds the row_gallery_video layout, exposing its one thumbnail view for each inflated row. It
 * has the same shape as RowGalleryImageBinding, including the item_thumb ID. Because bind checks
 * only that ID and the root type, a root inflated from row_gallery_image would also pass bind
 * here.
 */
package in.melnorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.melnorix.R;

public final class RowGalleryVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The thumbnail view; it must be an AppCompatImageView or a subclass, because the lookup result
   * is assigned to this type.
   */
  @NonNull
  public final AppCompatImageView itemThumb;

  private RowGalleryVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView itemThumb) {
    this.rootView = rootView;
    this.itemThumb = itemThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGalleryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params without attaching. Attachment happens only on request and
   * needs a non-null parent.
   */
  @NonNull
  public static RowGalleryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_gallery_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGalleryVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block by break means item_thumb was not found under the root, and that ID is
    // reported in the exception below.
    missingId: {
      id = R.id.item_thumb;
      AppCompatImageView itemThumb = ViewBindings.findChildViewById(rootView, id);
      if (itemThumb == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException for a root of any other type.
      return new RowGalleryVideoBinding((ConstraintLayout) rootView, itemThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
