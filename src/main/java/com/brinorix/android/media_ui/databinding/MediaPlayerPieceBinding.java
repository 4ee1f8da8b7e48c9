/*
 * A view-binding holder for the media_player_piece layout. inflate creates the view tree and can
 * attach it to a parent; it then hands the root to bind. bind looks up each required child by id,
 * in a fixed order, and stops at the first missing one with an exception naming that id. A
 * successful bind returns an object whose final fields point at the children, and both root fields
 * hold the same inflated root.
 */
package com.brinorix.android.media_ui.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.media_ui.R;
import com.brinorix.android.ui.widget.ConstraintLayout;
import com.brinorix.android.ui.widget.ImageView;
import com.brinorix.android.ui.widget.LinearLayout;
import com.brinorix.android.ui.widget.RelativeLayout;
import com.brinorix.android.ui.widget.TextView;

/**
 * The constructor is private, so bind is the only way to get an instance; it never returns null.
 */
public final class MediaPlayerPieceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView mediaPlayerPieceBack;

  @NonNull
  public final ImageView mediaPlayerPieceFullScreen;

  @NonNull
  public final TextView mediaPlayerPieceLoadingText;

  @NonNull
  public final LinearLayout mediaPlayerPieceLoadingView;

  @NonNull
  public final ConstraintLayout mediaPlayerPiecePlayerClickView;

  @NonNull
  public final RelativeLayout mediaPlayerPiecePlayerView;

  @NonNull
  public final SurfaceView mediaPlayerPieceSurface;

  @NonNull
  public final TextView mediaPlayerPieceTitle;

  @NonNull
  public final RelativeLayout mediaPlayerPieceTitleView;

  /**
   * The same object as rootView_, exposed publicly so callers can use the root directly, for
   * example as a ConstraintSet target.
   */
  @NonNull
  public final ConstraintLayout rootView;

  private MediaPlayerPieceBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageView mediaPlayerPieceBack, @NonNull ImageView mediaPlayerPieceFullScreen,
      @NonNull TextView mediaPlayerPieceLoadingText, @NonNull LinearLayout mediaPlayerPieceLoadingView,
      @NonNull ConstraintLayout mediaPlayerPiecePlayerClickView,
      @NonNull RelativeLayout mediaPlayerPiecePlayerView, @NonNull SurfaceView mediaPlayerPieceSurface,
      @NonNull TextView mediaPlayerPieceTitle, @NonNull RelativeLayout mediaPlayerPieceTitleView,
      @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.mediaPlayerPieceBack = mediaPlayerPieceBack;
    this.mediaPlayerPieceFullScreen = mediaPlayerPieceFullScreen;
    this.mediaPlayerPieceLoadingText = mediaPlayerPieceLoadingText;
    this.mediaPlayerPieceLoadingView = mediaPlayerPieceLoadingView;
    this.mediaPlayerPiecePlayerClickView = mediaPlayerPiecePlayerClickView;
    this.mediaPlayerPiecePlayerView = mediaPlayerPiecePlayerView;
    this.mediaPlayerPieceSurface = mediaPlayerPieceSurface;
    this.mediaPlayerPieceTitle = mediaPlayerPieceTitle;
    this.mediaPlayerPieceTitleView = mediaPlayerPieceTitleView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * With no parent, the root's own layout_ attributes are not applied during inflation, and
   * nothing is attached.
   */
  @NonNull
  public static MediaPlayerPieceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPlayerPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout params. Attaching is done by hand below, so when
    // attachToParent is true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.media_player_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPlayerPieceBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup, so after a break it holds exactly the id that was
    // not found.
    int id;
    // A labeled block: every missing child breaks out to the throw below, and only a complete set
    // reaches the return.
    missingId: {
      id = R.id.media_player_piece_back;
      // The order is fixed, so when several views are missing the error names the earliest,
      // starting with media_player_piece_back.
      ImageView mediaPlayerPieceBack = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerPieceBack == null) {
        break missingId;
      }

      id = R.id.media_player_piece_full_screen;
      ImageView mediaPlayerPieceFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerPieceFullScreen == null) {
        break missingId;
      }

      id = R.id.media_player_piece_loading_text;
      TextView mediaPlayerPieceLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerPieceLoadingText == null) {
        break missingId;
      }

      id = R.id.media_player_piece_loading_view;
      LinearLayout mediaPlayerPieceLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerPieceLoadingView == null) {
        break missingId;
      }

      id = R.id.media_player_piece_player_click_view;
      ConstraintLayout mediaPlayerPiecePlayerClickView = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerPiecePlayerClickView == null) {
        break missingId;
      }

      id = R.id.media_player_piece_player_view;
      RelativeLayout mediaPlayerPiecePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerPiecePlayerView == null) {
        break missingId;
      }

      id = R.id.media_player_piece_surface;
      SurfaceView mediaPlayerPieceSurface = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerPieceSurface == null) {
        break missingId;
      }

      id = R.id.media_player_piece_title;
      TextView mediaPlayerPieceTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerPieceTitle == null) {
        break missingId;
      }

      id = R.id.media_player_piece_title_view;
      RelativeLayout mediaPlayerPieceTitleView = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerPieceTitleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not this ConstraintLayout type.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // The same root object is passed as both rootView_ and rootView.
      return new MediaPlayerPieceBinding((ConstraintLayout) rootView, mediaPlayerPieceBack,
          mediaPlayerPieceFullScreen, mediaPlayerPieceLoadingText, mediaPlayerPieceLoadingView,
          mediaPlayerPiecePlayerClickView, mediaPlayerPiecePlayerView, mediaPlayerPieceSurface,
          mediaPlayerPieceTitle, mediaPlayerPieceTitleView, rootView_);
    }
    // getResourceName gives the id in package:type/entry form, so the message names the missing
    // view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name rather than as a null
    // return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
