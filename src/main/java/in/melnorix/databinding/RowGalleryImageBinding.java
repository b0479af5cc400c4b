/*
 * Holds the one thumbnail view of the row_gallery_image layout, with one instance per inflated
 * row. inflate builds the row and bind checks that item_thumb exists under a ConstraintLayout
 * root. When the parent is a RecyclerView, attachToParent should be false, since RecyclerView adds
 * item views itself.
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

public final class RowGalleryImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child reference; the caller loads the image into it.
   */
  @NonNull
  public final AppCompatImageView itemThumb;

  private RowGalleryImageBinding(@NonNull ConstraintLayout rootView,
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
  public static RowGalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGalleryImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // There is a single lookup, so any failure message from this method names item_thumb.
      id = R.id.item_thumb;
      AppCompatImageView itemThumb = ViewBindings.findChildViewById(rootView, id);
      if (itemThumb == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new RowGalleryImageBinding((ConstraintLayout) rootView, itemThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
