/*
 * Gives typed access to the views of the IP and port entry layout: back and connect controls, text
 * views for the current IP and network, two KeyboardEditText inputs for IP and port, and the
 * setNetwork view. inflate builds the view tree and hands it to bind, which may also be called on
 * a tree inflated elsewhere. bind searches the root for all seven children in a fixed order and
 * creates the binding only when every one is present; otherwise it throws naming the first missing
 * id. All fields are final, so one instance always refers to one view tree.
 */
package com.brinorix.android.mini_app_manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.keyboard_view.keyboard_edittext.KeyboardEditText;
import com.brinorix.android.mini_app_manager.R;
import com.brinorix.android.ui.widget.BackView;
import com.brinorix.android.ui.widget.ConfirmButton;
import com.brinorix.android.ui.widget.FontView;

public final class MiniAppManagerIpPortPieceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackView back;

  @NonNull
  public final ConfirmButton connect;

  @NonNull
  public final TextView currentIp;

  @NonNull
  public final TextView currentNetwork;

  @NonNull
  public final KeyboardEditText inputIp;

  @NonNull
  public final KeyboardEditText inputPort;

  @NonNull
  public final FontView setNetwork;

  private MiniAppManagerIpPortPieceBinding(@NonNull LinearLayout rootView, @NonNull BackView back,
      @NonNull ConfirmButton connect, @NonNull TextView currentIp, @NonNull TextView currentNetwork,
      @NonNull KeyboardEditText inputIp, @NonNull KeyboardEditText inputPort,
      @NonNull FontView setNetwork) {
    this.rootView = rootView;
    this.back = back;
    this.connect = connect;
    this.currentIp = currentIp;
    this.currentNetwork = currentNetwork;
    this.inputIp = inputIp;
    this.inputPort = inputPort;
    this.setNetwork = setNetwork;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniAppManagerIpPortPieceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniAppManagerIpPortPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false, so the inflated root, not the parent, comes back for
    // binding. Attaching is then done by hand, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mini_app_manager_ip_port_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniAppManagerIpPortPieceBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id at the first view not found and
    // skips the rest.
    missingId: {
      id = R.id.back;
      BackView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.connect;
      ConfirmButton connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.current_ip;
      TextView currentIp = ViewBindings.findChildViewById(rootView, id);
      if (currentIp == null) {
        break missingId;
      }

      id = R.id.current_network;
      TextView currentNetwork = ViewBindings.findChildViewById(rootView, id);
      if (currentNetwork == null) {
        break missingId;
      }

      id = R.id.input_ip;
      KeyboardEditText inputIp = ViewBindings.findChildViewById(rootView, id);
      if (inputIp == null) {
        break missingId;
      }

      id = R.id.input_port;
      KeyboardEditText inputPort = ViewBindings.findChildViewById(rootView, id);
      if (inputPort == null) {
        break missingId;
      }

      id = R.id.set_network;
      FontView setNetwork = ViewBindings.findChildViewById(rootView, id);
      if (setNetwork == null) {
        break missingId;
      }

      return new MiniAppManagerIpPortPieceBinding((LinearLayout) rootView, back, connect,
          currentIp, currentNetwork, inputIp, inputPort, setNetwork);
    }
    // Example: if back and connect exist but current_ip does not, id holds the current_ip id and
    // the message ends with its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
