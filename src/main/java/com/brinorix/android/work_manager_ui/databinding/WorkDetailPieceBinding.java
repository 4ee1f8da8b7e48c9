/*
 * Wraps one inflated detail layout that has a LinearLayout root and exposes its eighteen child
 * views as final fields, so callers can reach them without doing their own id lookups. Both
 * inflate overloads pass the inflated root to bind. bind looks up every child by id in a fixed
 * order and calls the private constructor only once all eighteen are found. If a child is missing,
 * binding ends with a NullPointerException that names that view's resource id, so a bound instance
 * never holds a null field. No field is reassigned after construction.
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

import com.brinorix.android.ui.widget.BackView;
import com.brinorix.android.ui.widget.CancelButton;
import com.brinorix.android.ui.widget.ConfirmButton;
import com.brinorix.android.work_manager_ui.R;

public final class WorkDetailPieceBinding implements ViewBinding {
  /**
   * Holds the view given to bind, already cast to LinearLayout; getRoot returns this same
   * reference.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Three fields are typed ConfirmButton and two are typed CancelButton rather than TextView. The
   * lookups in bind produce these types because findChildViewById's generic return takes the type
   * of the variable it is assigned to.
   */
  @NonNull
  public final ConfirmButton tvWorkDetailPieceAllowConfig;

  @NonNull
  public final CancelButton tvWorkDetailPieceAllowReset;

  @NonNull
  public final TextView tvWorkDetailPieceAllowTime;

  @NonNull
  public final TextView tvWorkDetailPieceAppName;

  /**
   * Typed BackView, so the view found under tv_work_detail_piece_back must be that class or the
   * assignment in bind fails.
   */
  @NonNull
  public final BackView tvWorkDetailPieceBack;

  @NonNull
  public final ConfirmButton tvWorkDetailPieceConfirm;

  @NonNull
  public final TextView tvWorkDetailPieceCreateTime;

  @NonNull
  public final TextView tvWorkDetailPieceDelay;

  @NonNull
  public final TextView tvWorkDetailPieceLastDuration;

  @NonNull
  public final TextView tvWorkDetailPieceLastTime;

  @NonNull
  public final TextView tvWorkDetailPiecePeriod;

  @NonNull
  public final TextView tvWorkDetailPiecePeriodConfig;

  @NonNull
  public final ConfirmButton tvWorkDetailPieceProhibitConfig;

  @NonNull
  public final CancelButton tvWorkDetailPieceProhibitReset;

  @NonNull
  public final TextView tvWorkDetailPieceProhibitTime;

  @NonNull
  public final TextView tvWorkDetailPieceState;

  @NonNull
  public final TextView tvWorkDetailPieceStateDisabled;

  @NonNull
  public final TextView tvWorkDetailPieceTaskName;

  /**
   * Only stores references. Because the constructor is private, bind is the only way to get an
   * instance, and bind passes an argument here only after confirming it is non-null.
   */
  private WorkDetailPieceBinding(@NonNull LinearLayout rootView,
      @NonNull ConfirmButton tvWorkDetailPieceAllowConfig,
      @NonNull CancelButton tvWorkDetailPieceAllowReset, @NonNull TextView tvWorkDetailPieceAllowTime,
      @NonNull TextView tvWorkDetailPieceAppName, @NonNull BackView tvWorkDetailPieceBack,
      @NonNull ConfirmButton tvWorkDetailPieceConfirm, @NonNull TextView tvWorkDetailPieceCreateTime,
      @NonNull TextView tvWorkDetailPieceDelay, @NonNull TextView tvWorkDetailPieceLastDuration,
      @NonNull TextView tvWorkDetailPieceLastTime, @NonNull TextView tvWorkDetailPiecePeriod,
      @NonNull TextView tvWorkDetailPiecePeriodConfig,
      @NonNull ConfirmButton tvWorkDetailPieceProhibitConfig,
      @NonNull CancelButton tvWorkDetailPieceProhibitReset,
      @NonNull TextView tvWorkDetailPieceProhibitTime, @NonNull TextView tvWorkDetailPieceState,
      @NonNull TextView tvWorkDetailPieceStateDisabled,
      @NonNull TextView tvWorkDetailPieceTaskName) {
    this.rootView = rootView;
    this.tvWorkDetailPieceAllowConfig = tvWorkDetailPieceAllowConfig;
    this.tvWorkDetailPieceAllowReset = tvWorkDetailPieceAllowReset;
    this.tvWorkDetailPieceAllowTime = tvWorkDetailPieceAllowTime;
    this.tvWorkDetailPieceAppName = tvWorkDetailPieceAppName;
    this.tvWorkDetailPieceBack = tvWorkDetailPieceBack;
    this.tvWorkDetailPieceConfirm = tvWorkDetailPieceConfirm;
    this.tvWorkDetailPieceCreateTime = tvWorkDetailPieceCreateTime;
    this.tvWorkDetailPieceDelay = tvWorkDetailPieceDelay;
    this.tvWorkDetailPieceLastDuration = tvWorkDetailPieceLastDuration;
    this.tvWorkDetailPieceLastTime = tvWorkDetailPieceLastTime;
    this.tvWorkDetailPiecePeriod = tvWorkDetailPiecePeriod;
    this.tvWorkDetailPiecePeriodConfig = tvWorkDetailPiecePeriodConfig;
    this.tvWorkDetailPieceProhibitConfig = tvWorkDetailPieceProhibitConfig;
    this.tvWorkDetailPieceProhibitReset = tvWorkDetailPieceProhibitReset;
    this.tvWorkDetailPieceProhibitTime = tvWorkDetailPieceProhibitTime;
    this.tvWorkDetailPieceState = tvWorkDetailPieceState;
    this.tvWorkDetailPieceStateDisabled = tvWorkDetailPieceStateDisabled;
    this.tvWorkDetailPieceTaskName = tvWorkDetailPieceTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static WorkDetailPieceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkDetailPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout's own root. With true, the
    // inflater would return parent instead and bind would search the wrong view. A non-null parent
    // still supplies layout params for the root.
    View root = inflater.inflate(R.layout.work_detail_piece, parent, false);
    // Attaching by hand after inflation adds the root to parent exactly once, using the params
    // from the inflate call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkDetailPieceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and landing on the throw
    // while id still holds the id that failed. Lookups follow field order, so if several views are
    // absent only the first is reported. For example, if allow_time and state are both missing,
    // the message names allow_time.
    missingId: {
      id = R.id.tv_work_detail_piece_allow_config;
      // If a view with this id exists but is not a ConfirmButton, the generic return produces a
      // ClassCastException here instead of the missing-view exception.
      ConfirmButton tvWorkDetailPieceAllowConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceAllowConfig == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_allow_reset;
      CancelButton tvWorkDetailPieceAllowReset = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceAllowReset == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_allow_time;
      TextView tvWorkDetailPieceAllowTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceAllowTime == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_app_name;
      TextView tvWorkDetailPieceAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceAppName == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_back;
      // A child under this id that is not a BackView fails with ClassCastException at this
      // assignment.
      BackView tvWorkDetailPieceBack = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceBack == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_confirm;
      ConfirmButton tvWorkDetailPieceConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceConfirm == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_create_time;
      TextView tvWorkDetailPieceCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_delay;
      TextView tvWorkDetailPieceDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceDelay == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_last_duration;
      TextView tvWorkDetailPieceLastDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceLastDuration == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_last_time;
      TextView tvWorkDetailPieceLastTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceLastTime == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_period;
      TextView tvWorkDetailPiecePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPiecePeriod == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_period_config;
      TextView tvWorkDetailPiecePeriodConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPiecePeriodConfig == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_prohibit_config;
      ConfirmButton tvWorkDetailPieceProhibitConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceProhibitConfig == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_prohibit_reset;
      CancelButton tvWorkDetailPieceProhibitReset = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceProhibitReset == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_prohibit_time;
      TextView tvWorkDetailPieceProhibitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceProhibitTime == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_state;
      TextView tvWorkDetailPieceState = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceState == null) {
        break missingId;
      }

      id = R.id.tv_work_detail_piece_state_disabled;
      TextView tvWorkDetailPieceStateDisabled = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceStateDisabled == null) {
        break missingId;
      }

      // This is the last check. Passing it means every field argument below is non-null.
      id = R.id.tv_work_detail_piece_task_name;
      TextView tvWorkDetailPieceTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailPieceTaskName == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new WorkDetailPieceBinding((LinearLayout) rootView, tvWorkDetailPieceAllowConfig,
          tvWorkDetailPieceAllowReset, tvWorkDetailPieceAllowTime, tvWorkDetailPieceAppName,
          tvWorkDetailPieceBack, tvWorkDetailPieceConfirm, tvWorkDetailPieceCreateTime,
          tvWorkDetailPieceDelay, tvWorkDetailPieceLastDuration, tvWorkDetailPieceLastTime,
          tvWorkDetailPiecePeriod, tvWorkDetailPiecePeriodConfig, tvWorkDetailPieceProhibitConfig,
          tvWorkDetailPieceProhibitReset, tvWorkDetailPieceProhibitTime, tvWorkDetailPieceState,
          tvWorkDetailPieceStateDisabled, tvWorkDetailPieceTaskName);
    }
    // getResourceName turns the numeric id into the form package:id/entry. A missing task-name
    // view, for instance, is reported as package:id/tv_work_detail_piece_task_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
