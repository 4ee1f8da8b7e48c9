/*
 * Holds typed references to one row of the time_range_item layout. The row is a ConstraintLayout
 * root with a delete FontView, start and end time views from the project's widget package, and a
 * platform TextView named middle. inflate turns the layout into a view and passes it to bind. bind
 * resolves the four children by id and throws on the first one it cannot find.
 */
package com.brinorix.android.work_manager_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.ui.widget.FontView;
import com.brinorix.android.ui.widget.TextView;
import com.brinorix.android.work_manager_ui.R;

public final class TimeRangeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontView delete;

  @NonNull
  public final TextView endTime;

  /**
   * Named by full package because the imported TextView in this file is the project's widget
   * class, so middle and the two time fields have different types.
   */
  @NonNull
  public final android.widget.TextView middle;

  @NonNull
  public final TextView startTime;

  private TimeRangeItemBinding(@NonNull ConstraintLayout rootView, @NonNull FontView delete,
      @NonNull TextView endTime, @NonNull android.widget.TextView middle,
      @NonNull TextView startTime) {
    this.rootView = rootView;
    this.delete = delete;
    this.endTime = endTime;
    this.middle = middle;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeRangeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeRangeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the row out of parent while still taking parent's layout params;
    // true requires parent to be non-null.
    View root = inflater.inflate(R.layout.time_range_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeRangeItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups go delete, end_time, middle, start_time. For a row missing both middle and
    // start_time, the error names middle.
    missingId: {
      id = R.id.delete;
      FontView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.middle;
      android.widget.TextView middle = ViewBindings.findChildViewById(rootView, id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view, so every field of the binding is
      // non-null.
      return new TimeRangeItemBinding((ConstraintLayout) rootView, delete, endTime, middle,
          startTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
