/*
 * Holds typed references to the views of the activity_gallery layout so callers don't repeat ID
 * lookups. Callers get an instance either from inflate, which builds the layout and passes its
 * root to bind, or by calling bind directly on an already inflated root. bind looks up six
 * children in a fixed order. It wraps three of them in their own binding classes and throws as
 * soon as any one is absent. All fields are final and set once in the private constructor, so a
 * binding always describes one complete hierarchy under the ConstraintLayout returned by getRoot.
 */
package in.melnorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.melnorix.R;

public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included empty-state layout; LayoutEmptyBinding.bind has already
   * checked that layout's own children by the time this field is set.
   */
  @NonNull
  public final LayoutEmptyBinding emptyView;

  @NonNull
  public final FrameLayout galleryAdContainer;

  /**
   * Nested binding for the included toolbar; it is built from the view found under
   * gallery_toolbar, which must itself be a MaterialToolbar for LayoutToolbarBinding.bind to
   * succeed.
   */
  @NonNull
  public final LayoutToolbarBinding galleryToolbar;

  /**
   * Nested binding whose button and two texts were checked by LayoutPermissionDescBinding.bind
   * before this object was created.
   */
  @NonNull
  public final LayoutPermissionDescBinding permissionDescriptionView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyBinding emptyView, @NonNull FrameLayout galleryAdContainer,
      @NonNull LayoutToolbarBinding galleryToolbar,
      @NonNull LayoutPermissionDescBinding permissionDescriptionView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.galleryAdContainer = galleryAdContainer;
    this.galleryToolbar = galleryToolbar;
    this.permissionDescriptionView = permissionDescriptionView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so it can build layout params for the root, and
   * attaching is done by hand afterwards. parent must therefore be non-null whenever
   * attachToParent is true, or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first
    // missing view in this order. For example, if empty_view is found but gallery_ad_container is
    // not, id is R.id.gallery_ad_container when control leaves the block.
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested layout is bound at once, so a child missing inside it throws from
      // LayoutEmptyBinding.bind before the remaining outer views are even looked up.
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.gallery_ad_container;
      FrameLayout galleryAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (galleryAdContainer == null) {
        break missingId;
      }

      id = R.id.gallery_toolbar;
      View galleryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (galleryToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_galleryToolbar = LayoutToolbarBinding.bind(galleryToolbar);

      id = R.id.permission_description_view;
      View permissionDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (permissionDescriptionView == null) {
        break missingId;
      }
      LayoutPermissionDescBinding binding_permissionDescriptionView = LayoutPermissionDescBinding.bind(permissionDescriptionView);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout,
      // even when every child ID was found.
      return new ActivityGalleryBinding((ConstraintLayout) rootView, binding_emptyView,
          galleryAdContainer, binding_galleryToolbar, binding_permissionDescriptionView,
          progressBar, recyclerView);
    }
    // Gives a readable name such as "in.melnorix:id/progress_bar" instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
