/*
 * Binds the views of the face_detect_manager_liveness_view_piece layout to typed fields, so
 * callers reach each child without looking it up again. Both inflate methods end in bind, and a
 * caller that already holds an inflated root can call bind directly. bind looks up each required
 * child by id in a fixed order and throws at the first one it cannot find, so a binding that gets
 * built never holds a null field. The root view must be a RelativeLayout, because bind casts it
 * without a check and also exposes it as livenessRootLayout.
 */
package com.brinorix.android.face_detector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.face_detector.FaceDetectRoundView;
import com.brinorix.android.face_detector.R;
import com.brinorix.android.ui.widget.BackView;

public final class FaceDetectManagerLivenessViewPieceBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; it is the same object as livenessRootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollView horizon1;

  @NonNull
  public final HorizontalScrollView horizon2;

  @NonNull
  public final BackView livenessClose;

  @NonNull
  public final FaceDetectRoundView livenessFaceRound;

  @NonNull
  public final LinearLayout livenessResultImageLayout;

  @NonNull
  public final LinearLayout livenessResultImageLayout2;

  /**
   * Not looked up by id: bind fills it with the root view itself.
   */
  @NonNull
  public final RelativeLayout livenessRootLayout;

  @NonNull
  public final ImageView livenessSound;

  @NonNull
  public final FrameLayout livenessSurfaceLayout;

  @NonNull
  public final TextView livenessTopTips;

  @NonNull
  public final RelativeLayout relativeAddImageView;

  @NonNull
  public final View viewLiveBg;

  /**
   * Private, so the only way in is bind, which calls it only after every lookup has succeeded.
   */
  private FaceDetectManagerLivenessViewPieceBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView horizon1, @NonNull HorizontalScrollView horizon2,
      @NonNull BackView livenessClose, @NonNull FaceDetectRoundView livenessFaceRound,
      @NonNull LinearLayout livenessResultImageLayout,
      @NonNull LinearLayout livenessResultImageLayout2, @NonNull RelativeLayout livenessRootLayout,
      @NonNull ImageView livenessSound, @NonNull FrameLayout livenessSurfaceLayout,
      @NonNull TextView livenessTopTips, @NonNull RelativeLayout relativeAddImageView,
      @NonNull View viewLiveBg) {
    this.rootView = rootView;
    this.horizon1 = horizon1;
    this.horizon2 = horizon2;
    this.livenessClose = livenessClose;
    this.livenessFaceRound = livenessFaceRound;
    this.livenessResultImageLayout = livenessResultImageLayout;
    this.livenessResultImageLayout2 = livenessResultImageLayout2;
    this.livenessRootLayout = livenessRootLayout;
    this.livenessSound = livenessSound;
    this.livenessSurfaceLayout = livenessSurfaceLayout;
    this.livenessTopTips = livenessTopTips;
    this.relativeAddImageView = relativeAddImageView;
    this.viewLiveBg = viewLiveBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaceDetectManagerLivenessViewPieceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root element gets no layout params generated from a parent during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaceDetectManagerLivenessViewPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true; the parent only shapes
    // layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.face_detect_manager_liveness_view_piece, parent, false);
    // When the caller asks to attach, the view is added by hand after inflation, so a non-null
    // parent is needed in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaceDetectManagerLivenessViewPieceBinding bind(@NonNull View rootView) {
    // Holds the id of the last lookup tried, so after a break it names the view that was missing.
    int id;
    // Any break leaves this labeled block and skips the return, which lands on the exception
    // below.
    missingId: {
      id = R.id.horizon1;
      HorizontalScrollView horizon1 = ViewBindings.findChildViewById(rootView, id);
      if (horizon1 == null) {
        break missingId;
      }

      id = R.id.horizon2;
      HorizontalScrollView horizon2 = ViewBindings.findChildViewById(rootView, id);
      if (horizon2 == null) {
        break missingId;
      }

      id = R.id.liveness_close;
      BackView livenessClose = ViewBindings.findChildViewById(rootView, id);
      if (livenessClose == null) {
        break missingId;
      }

      id = R.id.liveness_face_round;
      FaceDetectRoundView livenessFaceRound = ViewBindings.findChildViewById(rootView, id);
      if (livenessFaceRound == null) {
        break missingId;
      }

      id = R.id.liveness_result_image_layout;
      LinearLayout livenessResultImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (livenessResultImageLayout == null) {
        break missingId;
      }

      id = R.id.liveness_result_image_layout2;
      LinearLayout livenessResultImageLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (livenessResultImageLayout2 == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other type fails here
      // with a ClassCastException.
      RelativeLayout livenessRootLayout = (RelativeLayout) rootView;

      id = R.id.liveness_sound;
      ImageView livenessSound = ViewBindings.findChildViewById(rootView, id);
      if (livenessSound == null) {
        break missingId;
      }

      id = R.id.liveness_surface_layout;
      FrameLayout livenessSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (livenessSurfaceLayout == null) {
        break missingId;
      }

      id = R.id.liveness_top_tips;
      TextView livenessTopTips = ViewBindings.findChildViewById(rootView, id);
      if (livenessTopTips == null) {
        break missingId;
      }

      id = R.id.relative_add_image_view;
      RelativeLayout relativeAddImageView = ViewBindings.findChildViewById(rootView, id);
      if (relativeAddImageView == null) {
        break missingId;
      }

      id = R.id.view_live_bg;
      View viewLiveBg = ViewBindings.findChildViewById(rootView, id);
      if (viewLiveBg == null) {
        break missingId;
      }

      return new FaceDetectManagerLivenessViewPieceBinding((RelativeLayout) rootView, horizon1,
          horizon2, livenessClose, livenessFaceRound, livenessResultImageLayout,
          livenessResultImageLayout2, livenessRootLayout, livenessSound, livenessSurfaceLayout,
          livenessTopTips, relativeAddImageView, viewLiveBg);
    }
    // getResourceName turns the numeric id into its package:type/name form, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at once instead of returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
