/*
 * Holds typed references to the views of the time_range layout: a LinearLayout root with a back
 * view, a recycler view, a save button and a title. The inflate overloads inflate the layout and
 * hand its root to bind. bind looks up the four children by id in a fixed order and builds the
 * binding only when all are found. Otherwise it throws, naming the first absent id.
 */
package com.brinorix.android.work_manager_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.ui.widget.BackView;
import com.brinorix.android.ui.widget.ConfirmButton;
import com.brinorix.android.work_manager_ui.R;

public final class TimeRangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackView backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConfirmButton save;

  @NonNull
  public final TextView title;

  private TimeRangeBinding(@NonNull LinearLayout rootView, @NonNull BackView backButton,
      @NonNull RecyclerView recyclerView, @NonNull ConfirmButton save, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.recyclerView = recyclerView;
    this.save = save;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the next step, so a null
    // parent works as long as attachToParent is false.
    View root = inflater.inflate(R.layout.time_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeRangeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Checks run back_button, recycler_view, save, title. If both save and title are absent, the
    // break leaves id at the save value, so the message names save.
    missingId: {
      id = R.id.back_button;
      BackView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save;
      ConfirmButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root throws
      // ClassCastException here, after all four children were found.
      return new TimeRangeBinding((LinearLayout) rootView, backButton, recyclerView, save, title);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows the
    // id as written in the layout rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
