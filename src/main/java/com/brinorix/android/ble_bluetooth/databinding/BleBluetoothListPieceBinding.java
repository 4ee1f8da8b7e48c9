/*
 * View binding for the scan list screen. It inflates that layout and holds typed references to the
 * back and refresh buttons, the loading overlay, the device list and the title. Both inflate
 * overloads lead into bind. Bind looks up each required child by ID in a fixed order and throws on
 * the first one that is absent, so the constructor only receives non-null views.
 */
package com.brinorix.android.ble_bluetooth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.ble_bluetooth.R;

public final class BleBluetoothListPieceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final FrameLayout refreshButton;

  @NonNull
  public final RelativeLayout rlBleBluetoothListPieceLoading;

  @NonNull
  public final RecyclerView rvBleBluetoothListPiece;

  @NonNull
  public final TextView titleText;

  private BleBluetoothListPieceBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout backButton, @NonNull FrameLayout refreshButton,
      @NonNull RelativeLayout rlBleBluetoothListPieceLoading,
      @NonNull RecyclerView rvBleBluetoothListPiece, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.refreshButton = refreshButton;
    this.rlBleBluetoothListPieceLoading = rlBleBluetoothListPieceLoading;
    this.rvBleBluetoothListPiece = rvBleBluetoothListPiece;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BleBluetoothListPieceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BleBluetoothListPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attaching is requested, so the parent can still supply layout
    // params, then adds the view by hand. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.ble_bluetooth_list_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BleBluetoothListPieceBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each missing view breaks out while id still holds that view's ID, so the
    // error below names exactly which view was absent.
    missingId: {
      id = R.id.back_button;
      FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      FrameLayout refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.rl_ble_bluetooth_list_piece_loading;
      RelativeLayout rlBleBluetoothListPieceLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlBleBluetoothListPieceLoading == null) {
        break missingId;
      }

      id = R.id.rv_ble_bluetooth_list_piece;
      RecyclerView rvBleBluetoothListPiece = ViewBindings.findChildViewById(rootView, id);
      if (rvBleBluetoothListPiece == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new BleBluetoothListPieceBinding((RelativeLayout) rootView, backButton, refreshButton,
          rlBleBluetoothListPieceLoading, rvBleBluetoothListPiece, titleText);
    }
    // Reached only through a break from the block above; turns the numeric ID into its resource
    // name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
