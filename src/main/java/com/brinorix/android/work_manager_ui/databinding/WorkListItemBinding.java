/*
 * Binds a list-item layout whose LinearLayout root holds five TextViews and exposes each one as a
 * final field. Either inflate overload produces the root and passes it to bind. bind checks the
 * five ids in order and builds the instance only when all are present; otherwise it throws, naming
 * the first missing id.
 */
package com.brinorix.android.work_manager_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.work_manager_ui.R;

public final class WorkListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWorkListItemAppName;

  @NonNull
  public final TextView tvWorkListItemLastRunTime;

  @NonNull
  public final TextView tvWorkListItemNumber;

  @NonNull
  public final TextView tvWorkListItemTaskName;

  @NonNull
  public final TextView tvWorkListItemTaskState;

  private WorkListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvWorkListItemAppName, @NonNull TextView tvWorkListItemLastRunTime,
      @NonNull TextView tvWorkListItemNumber, @NonNull TextView tvWorkListItemTaskName,
      @NonNull TextView tvWorkListItemTaskState) {
    // Stores the references as given. bind calls this only after every lookup has returned
    // non-null.
    this.rootView = rootView;
    this.tvWorkListItemAppName = tvWorkListItemAppName;
    this.tvWorkListItemLastRunTime = tvWorkListItemLastRunTime;
    this.tvWorkListItemNumber = tvWorkListItemNumber;
    this.tvWorkListItemTaskName = tvWorkListItemTaskName;
    this.tvWorkListItemTaskState = tvWorkListItemTaskState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the item root gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the item's own root, which is what bind must search. A
    // non-null parent still provides layout params, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.work_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A failed lookup breaks out here with id holding the failed id, skipping the return. Only the
    // first missing view in this order is reported; if app_name and number are both missing, the
    // message names app_name.
    missingId: {
      id = R.id.tv_work_list_item_app_name;
      TextView tvWorkListItemAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkListItemAppName == null) {
        break missingId;
      }

      id = R.id.tv_work_list_item_last_run_time;
      TextView tvWorkListItemLastRunTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkListItemLastRunTime == null) {
        break missingId;
      }

      id = R.id.tv_work_list_item_number;
      TextView tvWorkListItemNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkListItemNumber == null) {
        break missingId;
      }

      id = R.id.tv_work_list_item_task_name;
      TextView tvWorkListItemTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkListItemTaskName == null) {
        break missingId;
      }

      id = R.id.tv_work_list_item_task_state;
      TextView tvWorkListItemTaskState = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkListItemTaskState == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout, otherwise ClassCastException.
      return new WorkListItemBinding((LinearLayout) rootView, tvWorkListItemAppName,
          tvWorkListItemLastRunTime, tvWorkListItemNumber, tvWorkListItemTaskName,
          tvWorkListItemTaskState);
    }
    // Gives a readable name such as package:id/tv_work_list_item_number in place of the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
