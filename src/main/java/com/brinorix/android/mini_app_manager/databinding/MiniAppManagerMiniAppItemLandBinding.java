/*
 * Binds the landscape mini app item layout, holding its FrameLayout box, CloseView close and
 * overlay view under a ConstraintLayout root. inflate creates the tree and passes it to bind,
 * which finds the three children in the order box, close, overlay and throws with the resource
 * name of the first one absent.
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

public final class MiniAppManagerMiniAppItemLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout box;

  @NonNull
  public final CloseView close;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View overlay;

  private MiniAppManagerMiniAppItemLandBinding(@NonNull ConstraintLayout rootView,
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
  public static MiniAppManagerMiniAppItemLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniAppManagerMiniAppItemLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root is what gets bound; a caller asking for attachment
    // must pass a non-null parent.
    View root = inflater.inflate(R.layout.mini_app_manager_mini_app_item_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniAppManagerMiniAppItemLandBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set to that view's id; for instance, a missing close
    // leaves id at the close id even though box was found.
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

      return new MiniAppManagerMiniAppItemLandBinding((ConstraintLayout) rootView, box, close,
          overlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
