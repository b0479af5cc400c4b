/*
 * Gives typed access to the layout_permission_desc layout, which shows a title, a description and
 * a button for opening settings. An instance comes from inflate or from bind on an existing root.
 * ActivityGalleryBinding calls bind when it builds its permissionDescriptionView field. bind
 * checks the button first and then the two texts, and stops at the first missing one.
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

import com.google.android.material.button.MaterialButton;

import in.melnorix.R;

public final class LayoutPermissionDescBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the view reference is held here; any click handling must be attached by the caller.
   */
  @NonNull
  public final MaterialButton btnPermissionOpenSettings;

  @NonNull
  public final TextView txtPermissionDesc;

  @NonNull
  public final TextView txtPermissionTitle;

  private LayoutPermissionDescBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPermissionOpenSettings, @NonNull TextView txtPermissionDesc,
      @NonNull TextView txtPermissionTitle) {
    this.rootView = rootView;
    this.btnPermissionOpenSettings = btnPermissionOpenSettings;
    this.txtPermissionDesc = txtPermissionDesc;
    this.txtPermissionTitle = txtPermissionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The same inflate-then-bind path as the other bindings; with attachToParent true a non-null
   * parent is required for addView.
   */
  @NonNull
  public static LayoutPermissionDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_permission_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionDescBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of the three lookups decides the message. If the button exists but neither text
    // does, the break happens at txt_permission_desc.
    missingId: {
      id = R.id.btn_permission_open_settings;
      MaterialButton btnPermissionOpenSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionOpenSettings == null) {
        break missingId;
      }

      id = R.id.txt_permission_desc;
      TextView txtPermissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtPermissionDesc == null) {
        break missingId;
      }

      id = R.id.txt_permission_title;
      TextView txtPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPermissionTitle == null) {
        break missingId;
      }

      // Reached only when all three views were found; a root that is not a ConstraintLayout throws
      // ClassCastException at the cast.
      return new LayoutPermissionDescBinding((ConstraintLayout) rootView,
          btnPermissionOpenSettings, txtPermissionDesc, txtPermissionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
