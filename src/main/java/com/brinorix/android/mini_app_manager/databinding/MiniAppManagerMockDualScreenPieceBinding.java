/*
 * Binds the mock dual screen layout: a close control, two FrameLayout containers for the main and
 * second screen, a title TextView and a ConstraintLayout titleContainer, all under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind, which looks up the five
 * children in the order close, mainScreen, secondScreen, title, titleContainer and builds the
 * binding only if every lookup succeeds. A failed lookup ends in a NullPointerException carrying
 * the resource name of the first missing id.
 */
package com.brinorix.android.mini_app_manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.mini_app_manager.R;
import com.brinorix.android.ui.widget.BackView;

public final class MiniAppManagerMockDualScreenPieceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as BackView although the field and id are named close.
   */
  @NonNull
  public final BackView close;

  /**
   * Both screen containers are bare FrameLayouts; this class adds no content to them.
   */
  @NonNull
  public final FrameLayout mainScreen;

  @NonNull
  public final FrameLayout secondScreen;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleContainer;

  private MiniAppManagerMockDualScreenPieceBinding(@NonNull ConstraintLayout rootView,
      @NonNull BackView close, @NonNull FrameLayout mainScreen,
      @NonNull FrameLayout secondScreen, @NonNull TextView title,
      @NonNull ConstraintLayout titleContainer) {
    this.rootView = rootView;
    this.close = close;
    this.mainScreen = mainScreen;
    this.secondScreen = secondScreen;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniAppManagerMockDualScreenPieceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniAppManagerMockDualScreenPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root is what gets bound; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.mini_app_manager_mock_dual_screen_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniAppManagerMockDualScreenPieceBinding bind(@NonNull View rootView) {
    int id;
    // Every id is stored before its lookup, so a break leaves id at the first missing view and
    // later ones are never searched.
    missingId: {
      id = R.id.close;
      BackView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.main_screen;
      FrameLayout mainScreen = ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.second_screen;
      FrameLayout secondScreen = ViewBindings.findChildViewById(rootView, id);
      if (secondScreen == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      return new MiniAppManagerMockDualScreenPieceBinding((ConstraintLayout) rootView, close,
          mainScreen, secondScreen, title, titleContainer);
    }
    // Example: if close, main_screen and second_screen are found but title is not, id is the title
    // id and title_container is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
