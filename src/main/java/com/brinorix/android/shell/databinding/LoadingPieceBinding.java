/*
 * Binds the loading_piece layout, whose root is a ConstraintLayout, to typed references for its
 * two ImageViews. Both inflate overloads inflate the layout and pass its root to bind, which finds
 * each child by ID and builds the binding. getRoot then returns that root, and the two public
 * fields expose the images directly.
 */
package com.brinorix.android.shell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.shell.R;

/**
 * Holds the root and both children found by bind; instances come only from the static inflate and
 * bind methods, because the constructor is private.
 */
public final class LoadingPieceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView centerLoadingImage;

  @NonNull
  public final ImageView fullscreenLoadingImage;

  private LoadingPieceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView centerLoadingImage, @NonNull ImageView fullscreenLoadingImage) {
    this.rootView = rootView;
    this.centerLoadingImage = centerLoadingImage;
    this.fullscreenLoadingImage = fullscreenLoadingImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingPieceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while inflating lets it supply layout params, and passing false keeps the
    // attach step to the explicit addView below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingPieceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets either failed lookup jump to the shared error path, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.center_loading_image;
      ImageView centerLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (centerLoadingImage == null) {
        break missingId;
      }

      id = R.id.fullscreen_loading_image;
      ImageView fullscreenLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenLoadingImage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LoadingPieceBinding((ConstraintLayout) rootView, centerLoadingImage,
          fullscreenLoadingImage);
    }
    // Turns the missing ID into its resource name, so that if the first lookup fails, the message
    // names the center_loading_image entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
