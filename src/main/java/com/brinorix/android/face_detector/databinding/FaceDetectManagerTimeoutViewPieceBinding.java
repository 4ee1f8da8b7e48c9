/*
 * Binds the face_detect_manager_timeout_view_piece layout, a title, an icon, a divider, a confirm
 * button and a cancel button, to typed fields under a RelativeLayout root. Both inflate methods
 * end in bind. bind looks up each of the five children in turn and throws on the first one that is
 * missing, naming its resource, so a binding that gets built has no null field.
 */
package com.brinorix.android.face_detector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.face_detector.R;
import com.brinorix.android.ui.widget.CancelButton;
import com.brinorix.android.ui.widget.ConfirmButton;
import com.brinorix.android.ui.widget.FontView;

public final class FaceDetectManagerTimeoutViewPieceBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; unlike the children, it is not looked up by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConfirmButton btnDialogRecollect;

  @NonNull
  public final CancelButton btnDialogReturn;

  @NonNull
  public final FontView imageIcon;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final View viewLine1;

  /**
   * Only bind calls this, after all five lookups have found their views.
   */
  private FaceDetectManagerTimeoutViewPieceBinding(@NonNull RelativeLayout rootView,
      @NonNull ConfirmButton btnDialogRecollect, @NonNull CancelButton btnDialogReturn,
      @NonNull FontView imageIcon, @NonNull TextView textTitle, @NonNull View viewLine1) {
    this.rootView = rootView;
    this.btnDialogRecollect = btnDialogRecollect;
    this.btnDialogReturn = btnDialogReturn;
    this.imageIcon = imageIcon;
    this.textTitle = textTitle;
    this.viewLine1 = viewLine1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaceDetectManagerTimeoutViewPieceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root element gets no layout params from a parent while inflating.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaceDetectManagerTimeoutViewPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, and adds the view by hand below only when asked to; in that case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.face_detect_manager_timeout_view_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaceDetectManagerTimeoutViewPieceBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on a break it still holds the id that failed.
    int id;
    // Every break jumps past the return to the code that throws.
    missingId: {
      id = R.id.btn_dialog_recollect;
      ConfirmButton btnDialogRecollect = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogRecollect == null) {
        break missingId;
      }

      id = R.id.btn_dialog_return;
      CancelButton btnDialogReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogReturn == null) {
        break missingId;
      }

      id = R.id.image_icon;
      FontView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout.
      return new FaceDetectManagerTimeoutViewPieceBinding((RelativeLayout) rootView,
          btnDialogRecollect, btnDialogReturn, imageIcon, textTitle, viewLine1);
    }
    // Resolves the numeric id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
