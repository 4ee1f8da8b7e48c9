/*
 * Binds the views of the log-piece layout to typed fields. inflate builds
 * R.layout.brinorix_http_ui_log_piece without attaching it, adds it to the parent only when asked,
 * and then passes the root to bind. bind looks up eleven child IDs in a fixed order. It either
 * builds the binding from them or throws, naming the first ID it could not find. The layout root
 * must be a ConstraintLayout, because bind casts to it and getRoot returns it.
 */
package com.brinorix.android.http_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.http_ui.R;
import com.brinorix.android.keyboard_view.keyboard_edittext.KeyboardEditText;
import com.brinorix.android.ui.widget.BackView;
import com.brinorix.android.ui.widget.CancelButton;
import com.brinorix.android.ui.widget.ConfirmButton;

/**
 * Holds the views of R.layout.brinorix_http_ui_log_piece. Once bind returns, every public field is
 * non-null, because a missing view throws instead.
 */
public final class BrinorixHttpUiLogPieceBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KeyboardEditText apiName;

  @NonNull
  public final TextView chooseEndTime;

  @NonNull
  public final TextView chooseStartTime;

  @NonNull
  public final CancelButton clear;

  @NonNull
  public final BackView close;

  @NonNull
  public final LinearLayout itemLable;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llLogPieceTop;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConfirmButton search;

  @NonNull
  public final TextView title;

  private BrinorixHttpUiLogPieceBinding(@NonNull ConstraintLayout rootView,
      @NonNull KeyboardEditText apiName, @NonNull TextView chooseEndTime,
      @NonNull TextView chooseStartTime, @NonNull CancelButton clear, @NonNull BackView close,
      @NonNull LinearLayout itemLable, @NonNull View line, @NonNull LinearLayout llLogPieceTop,
      @NonNull RecyclerView recyclerView, @NonNull ConfirmButton search, @NonNull TextView title) {
    this.rootView = rootView;
    this.apiName = apiName;
    this.chooseEndTime = chooseEndTime;
    this.chooseStartTime = chooseStartTime;
    this.clear = clear;
    this.close = close;
    this.itemLable = itemLable;
    this.line = line;
    this.llLogPieceTop = llLogPieceTop;
    this.recyclerView = recyclerView;
    this.search = search;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind received, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static BrinorixHttpUiLogPieceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the view is created detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrinorixHttpUiLogPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the result is the layout's own root and not the parent that an
    // attaching inflate would return.
    View root = inflater.inflate(R.layout.brinorix_http_ui_log_piece, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrinorixHttpUiLogPieceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; only the path
    // where every view is found returns from inside it.
    missingId: {
      // id is set before each lookup, so whichever break fires leaves it holding the ID of the
      // view that was missing.
      id = R.id.api_name;
      // The search covers rootView's descendants, not rootView itself, so a root carrying this ID
      // would not count.
      KeyboardEditText apiName = ViewBindings.findChildViewById(rootView, id);
      if (apiName == null) {
        break missingId;
      }

      id = R.id.choose_end_time;
      TextView chooseEndTime = ViewBindings.findChildViewById(rootView, id);
      if (chooseEndTime == null) {
        break missingId;
      }

      id = R.id.choose_start_time;
      TextView chooseStartTime = ViewBindings.findChildViewById(rootView, id);
      if (chooseStartTime == null) {
        break missingId;
      }

      id = R.id.clear;
      CancelButton clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.close;
      BackView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.item_lable;
      LinearLayout itemLable = ViewBindings.findChildViewById(rootView, id);
      if (itemLable == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_log_piece_top;
      LinearLayout llLogPieceTop = ViewBindings.findChildViewById(rootView, id);
      if (llLogPieceTop == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search;
      ConfirmButton search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here, after all eleven lookups have succeeded.
      return new BrinorixHttpUiLogPieceBinding((ConstraintLayout) rootView, apiName, chooseEndTime,
          chooseStartTime, clear, close, itemLable, line, llLogPieceTop, recyclerView, search,
          title);
    }
    // Reached only through a break. getResourceName turns the int ID into its full name, in the
    // package:id/name form, so the message names the missing view, such as one ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
