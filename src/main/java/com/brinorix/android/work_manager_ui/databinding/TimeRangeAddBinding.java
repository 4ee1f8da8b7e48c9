/*
 * Wraps the time_range_add layout, whose root is a ConstraintLayout with no child views looked up,
 * so the binding holds only that root. Both inflate overloads end in bind, which casts the view it
 * is given.
 */
package com.brinorix.android.work_manager_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brinorix.android.work_manager_ui.R;

public final class TimeRangeAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private TimeRangeAddBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeRangeAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeRangeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. The add happens below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.time_range_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeRangeAddBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TimeRangeAddBinding((ConstraintLayout) rootView);
  }
}
