/*
 * Binds the land-portrait mini app item layout, exposing box, close and overlay from a
 * ConstraintLayout root, the same member set as the landscape and portrait item bindings. The two
 * inflate overloads both end in bind, which requires all three children and throws a
 * NullPointerException naming the first missing id.
 */
package com.brinorix.android.mini_app_manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.mini_app_manager.R;
import com.brinorix.android.ui.widget.CloseView;

public final class MiniAppManagerMiniAppItemLandPortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout box;

  @NonNull
  public final CloseView close;

  /**
   * Typed only as View, so the layout may use any widget class for this id.
   */
  @NonNull
  public final View overlay;

  private MiniAppManagerMiniAppItemLandPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout box, @NonNull CloseView close, @NonNull View overlay) {
    this.rootView = rootView;
    this.box = box;
    this.close = close;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniAppManagerMiniAppItemLandPortraitBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniAppManagerMiniAppItemLandPortraitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root's layout params fit it; attachment follows by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.mini_app_manager_mini_app_item_land_portrait, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniAppManagerMiniAppItemLandPortraitBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order box, close, overlay; each assigns id first, so a failed search
    // leaves the matching id for the message below.
    missingId: {
      id = R.id.box;
      FrameLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.close;
      CloseView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new MiniAppManagerMiniAppItemLandPortraitBinding((ConstraintLayout) rootView, box,
          close, overlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
