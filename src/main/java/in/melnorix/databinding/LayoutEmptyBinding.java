/*
 * Wraps the layout_empty layout, whose two TextViews hold a title and a description for an empty
 * state, in typed fields. It can be inflated on its own or bound from an existing view.
 * ActivityGalleryBinding uses bind to build its emptyView from the included layout.
 */
package in.melnorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.melnorix.R;

public final class LayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyDesc;

  @NonNull
  public final TextView emptyTitle;

  private LayoutEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyDesc,
      @NonNull TextView emptyTitle) {
    this.rootView = rootView;
    this.emptyDesc = emptyDesc;
    this.emptyTitle = emptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the root take layout params from it. Attaching happens only when
   * requested, and then parent must not be null.
   */
  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // empty_desc is checked before empty_title, so if both are missing the exception names
    // empty_desc.
    missingId: {
      id = R.id.empty_desc;
      TextView emptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyDesc == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LayoutEmptyBinding((ConstraintLayout) rootView, emptyDesc, emptyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
