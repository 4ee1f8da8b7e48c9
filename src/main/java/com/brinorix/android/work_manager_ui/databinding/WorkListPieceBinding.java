/*
 * Binds a list screen layout whose LinearLayout root contains a title row, an empty-state
 * container, a RecyclerView and a BackView, and stores each one as a final field. inflate creates
 * the root and passes it to bind. bind looks up the four children in order and constructs the
 * binding only if all exist; otherwise it throws, naming the first id that was not found.
 */
package com.brinorix.android.work_manager_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.ui.widget.BackView;
import com.brinorix.android.work_manager_ui.R;

public final class WorkListPieceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four fields have different types. Each lookup in bind is typed by its variable, so a child
   * under one of these ids with another class causes a ClassCastException.
   */
  @NonNull
  public final LinearLayout llWorkListPieceListTitle;

  @NonNull
  public final RelativeLayout rlWorkListPieceEmpty;

  @NonNull
  public final RecyclerView rvWorkListPiece;

  @NonNull
  public final BackView tvWorkListPieceBack;

  private WorkListPieceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llWorkListPieceListTitle,
      @NonNull RelativeLayout rlWorkListPieceEmpty, @NonNull RecyclerView rvWorkListPiece,
      @NonNull BackView tvWorkListPieceBack) {
    this.rootView = rootView;
    this.llWorkListPieceListTitle = llWorkListPieceListTitle;
    this.rlWorkListPieceEmpty = rlWorkListPieceEmpty;
    this.rvWorkListPiece = rvWorkListPiece;
    this.tvWorkListPieceBack = tvWorkListPieceBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkListPieceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkListPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root itself rather than parent, so bind searches the right view.
    // Attaching, if requested, is done next.
    View root = inflater.inflate(R.layout.work_list_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkListPieceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A missing view breaks out with id still set to it and skips the return. With several
    // missing, only the earliest in this order is named.
    missingId: {
      id = R.id.ll_work_list_piece_list_title;
      LinearLayout llWorkListPieceListTitle = ViewBindings.findChildViewById(rootView, id);
      if (llWorkListPieceListTitle == null) {
        break missingId;
      }

      id = R.id.rl_work_list_piece_empty;
      RelativeLayout rlWorkListPieceEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlWorkListPieceEmpty == null) {
        break missingId;
      }

      id = R.id.rv_work_list_piece;
      RecyclerView rvWorkListPiece = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkListPiece == null) {
        break missingId;
      }

      id = R.id.tv_work_list_piece_back;
      BackView tvWorkListPieceBack = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkListPieceBack == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root cast fails if rootView is not a
      // LinearLayout.
      return new WorkListPieceBinding((LinearLayout) rootView, llWorkListPieceListTitle,
          rlWorkListPieceEmpty, rvWorkListPiece, tvWorkListPieceBack);
    }
    // Converts the id to package:id/entry form, such as package:id/rv_work_list_piece, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
