/*
 * Binds the work_config_piece layout, a LinearLayout, to fifteen typed child fields. The fields
 * cover app and task name text, state and disabled-state text, and delay and period text. They
 * also hold allow and prohibit time rows, each with a config and a reset button, plus a back view
 * and a confirm button. inflate produces the view tree and passes its root to bind. bind looks up
 * each child by id in id-name order, creating the binding only when all fifteen are present and
 * otherwise throwing with the first absent id.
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

public final class WorkConfigPieceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The allow and prohibit groups each pair a ConfirmButton for config with a CancelButton for
   * reset and a TextView for the time text.
   */
  @NonNull
  public final ConfirmButton tvWorkConfigPieceAllowConfig;

  @NonNull
  public final CancelButton tvWorkConfigPieceAllowReset;

  @NonNull
  public final TextView tvWorkConfigPieceAllowTime;

  @NonNull
  public final TextView tvWorkConfigPieceAppName;

  @NonNull
  public final BackView tvWorkConfigPieceBack;

  @NonNull
  public final ConfirmButton tvWorkConfigPieceConfirm;

  @NonNull
  public final TextView tvWorkConfigPieceDelay;

  @NonNull
  public final TextView tvWorkConfigPiecePeriod;

  /**
   * Typed as a plain TextView, not a ConfirmButton like the allow and prohibit config fields, so
   * ConfirmButton methods cannot be called on it without a cast.
   */
  @NonNull
  public final TextView tvWorkConfigPiecePeriodConfig;

  @NonNull
  public final ConfirmButton tvWorkConfigPieceProhibitConfig;

  @NonNull
  public final CancelButton tvWorkConfigPieceProhibitReset;

  @NonNull
  public final TextView tvWorkConfigPieceProhibitTime;

  @NonNull
  public final TextView tvWorkConfigPieceState;

  /**
   * Held separately from tvWorkConfigPieceState; bind requires both ids to exist in the layout.
   */
  @NonNull
  public final TextView tvWorkConfigPieceStateDisabled;

  @NonNull
  public final TextView tvWorkConfigPieceTaskName;

  /**
   * Private, so instances come only from bind, which proves every argument was found. Parameters
   * follow id-name order and must line up with the call at the end of bind.
   */
  private WorkConfigPieceBinding(@NonNull LinearLayout rootView,
      @NonNull ConfirmButton tvWorkConfigPieceAllowConfig,
      @NonNull CancelButton tvWorkConfigPieceAllowReset, @NonNull TextView tvWorkConfigPieceAllowTime,
      @NonNull TextView tvWorkConfigPieceAppName, @NonNull BackView tvWorkConfigPieceBack,
      @NonNull ConfirmButton tvWorkConfigPieceConfirm, @NonNull TextView tvWorkConfigPieceDelay,
      @NonNull TextView tvWorkConfigPiecePeriod, @NonNull TextView tvWorkConfigPiecePeriodConfig,
      @NonNull ConfirmButton tvWorkConfigPieceProhibitConfig,
      @NonNull CancelButton tvWorkConfigPieceProhibitReset,
      @NonNull TextView tvWorkConfigPieceProhibitTime, @NonNull TextView tvWorkConfigPieceState,
      @NonNull TextView tvWorkConfigPieceStateDisabled, @NonNull TextView tvWorkConfigPieceTaskName) {
    this.rootView = rootView;
    this.tvWorkConfigPieceAllowConfig = tvWorkConfigPieceAllowConfig;
    this.tvWorkConfigPieceAllowReset = tvWorkConfigPieceAllowReset;
    this.tvWorkConfigPieceAllowTime = tvWorkConfigPieceAllowTime;
    this.tvWorkConfigPieceAppName = tvWorkConfigPieceAppName;
    this.tvWorkConfigPieceBack = tvWorkConfigPieceBack;
    this.tvWorkConfigPieceConfirm = tvWorkConfigPieceConfirm;
    this.tvWorkConfigPieceDelay = tvWorkConfigPieceDelay;
    this.tvWorkConfigPiecePeriod = tvWorkConfigPiecePeriod;
    this.tvWorkConfigPiecePeriodConfig = tvWorkConfigPiecePeriodConfig;
    this.tvWorkConfigPieceProhibitConfig = tvWorkConfigPieceProhibitConfig;
    this.tvWorkConfigPieceProhibitReset = tvWorkConfigPieceProhibitReset;
    this.tvWorkConfigPieceProhibitTime = tvWorkConfigPieceProhibitTime;
    this.tvWorkConfigPieceState = tvWorkConfigPieceState;
    this.tvWorkConfigPieceStateDisabled = tvWorkConfigPieceStateDisabled;
    this.tvWorkConfigPieceTaskName = tvWorkConfigPieceTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkConfigPieceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the XML root are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkConfigPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params, while adding is left to the next step;
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.work_config_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkConfigPieceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Fifteen lookups run in id-name order. With prohibit_reset and state both absent, id holds
    // the prohibit_reset value at the break, and that is the id the message names.
    missingId: {
      id = R.id.tv_work_config_piece_allow_config;
      ConfirmButton tvWorkConfigPieceAllowConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPieceAllowConfig == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_allow_reset;
      CancelButton tvWorkConfigPieceAllowReset = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPieceAllowReset == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_allow_time;
      TextView tvWorkConfigPieceAllowTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPieceAllowTime == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_app_name;
      TextView tvWorkConfigPieceAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPieceAppName == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_back;
      BackView tvWorkConfigPieceBack = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPieceBack == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_confirm;
      ConfirmButton tvWorkConfigPieceConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPieceConfirm == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_delay;
      TextView tvWorkConfigPieceDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPieceDelay == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_period;
      TextView tvWorkConfigPiecePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPiecePeriod == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_period_config;
      TextView tvWorkConfigPiecePeriodConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPiecePeriodConfig == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_prohibit_config;
      ConfirmButton tvWorkConfigPieceProhibitConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPieceProhibitConfig == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_prohibit_reset;
      CancelButton tvWorkConfigPieceProhibitReset = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPieceProhibitReset == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_prohibit_time;
      TextView tvWorkConfigPieceProhibitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPieceProhibitTime == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_state;
      TextView tvWorkConfigPieceState = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPieceState == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_state_disabled;
      TextView tvWorkConfigPieceStateDisabled = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPieceStateDisabled == null) {
        break missingId;
      }

      id = R.id.tv_work_config_piece_task_name;
      TextView tvWorkConfigPieceTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConfigPieceTaskName == null) {
        break missingId;
      }

      // All fifteen views exist by this point. The cast needs the layout root to be a
      // LinearLayout, or a ClassCastException follows.
      return new WorkConfigPieceBinding((LinearLayout) rootView, tvWorkConfigPieceAllowConfig,
          tvWorkConfigPieceAllowReset, tvWorkConfigPieceAllowTime, tvWorkConfigPieceAppName,
          tvWorkConfigPieceBack, tvWorkConfigPieceConfirm, tvWorkConfigPieceDelay,
          tvWorkConfigPiecePeriod, tvWorkConfigPiecePeriodConfig, tvWorkConfigPieceProhibitConfig,
          tvWorkConfigPieceProhibitReset, tvWorkConfigPieceProhibitTime, tvWorkConfigPieceState,
          tvWorkConfigPieceStateDisabled, tvWorkConfigPieceTaskName);
    }
    // Produces the full package:type/entry name of whichever id the break left in id, so the
    // failing view can be found in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
