/*
 * Binds the mini app list screen, holding a BackView named libraryViewerBack, a RecyclerView list
 * and a LinearLayoutCompat title under a ConstraintLayout root. inflate produces the tree and
 * delegates to bind, which searches for the three children in that order and throws naming the
 * first absent id; only a complete set yields a binding.
 */
package com.brinorix.android.mini_app_manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.mini_app_manager.R;
import com.brinorix.android.ui.widget.BackView;

public final class MiniAppManagerMiniAppPieceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BackView libraryViewerBack;

  /**
   * Returned as found; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayoutCompat title;

  private MiniAppManagerMiniAppPieceBinding(@NonNull ConstraintLayout rootView,
      @NonNull BackView libraryViewerBack, @NonNull RecyclerView list,
      @NonNull LinearLayoutCompat title) {
    this.rootView = rootView;
    this.libraryViewerBack = libraryViewerBack;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniAppManagerMiniAppPieceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniAppManagerMiniAppPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so bind receives the root itself; attachToParent true requires a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.mini_app_manager_mini_app_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniAppManagerMiniAppPieceBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its search so that, on a break, id identifies the missing view;
    // for example, a missing title leaves id at the title id.
    missingId: {
      id = R.id.library_viewer_back;
      BackView libraryViewerBack = ViewBindings.findChildViewById(rootView, id);
      if (libraryViewerBack == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayoutCompat title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout and throws ClassCastException otherwise.
      return new MiniAppManagerMiniAppPieceBinding((ConstraintLayout) rootView, libraryViewerBack,
          list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
