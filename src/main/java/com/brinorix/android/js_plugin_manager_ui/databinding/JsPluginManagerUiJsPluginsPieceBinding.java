/*
 * View binding for the plugin list screen: a ConstraintLayout root holding a BackView, a
 * RecyclerView and a LinearLayoutCompat title bar. inflate creates the
 * js_plugin_manager_ui_js_plugins_piece layout and passes its root to bind, which resolves the
 * three children by id and throws if any is absent.
 */
package com.brinorix.android.js_plugin_manager_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinorix.android.js_plugin_manager_ui.R;
import com.brinorix.android.ui.widget.BackView;

public final class JsPluginManagerUiJsPluginsPieceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BackView libraryViewerBack;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayoutCompat title;

  private JsPluginManagerUiJsPluginsPieceBinding(@NonNull ConstraintLayout rootView,
      @NonNull BackView libraryViewerBack, @NonNull RecyclerView list,
      @NonNull LinearLayoutCompat title) {
    this.rootView = rootView;
    this.libraryViewerBack = libraryViewerBack;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JsPluginManagerUiJsPluginsPieceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JsPluginManagerUiJsPluginsPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept from the inflater so the returned view is the piece root. A requested
    // attach is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.js_plugin_manager_ui_js_plugins_piece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JsPluginManagerUiJsPluginsPieceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before every lookup, so after a break it names the missing view. Checks stop at
    // the first gap, so a layout lacking both list and title reports list.
    missingId: {
      id = R.id.library_viewer_back;
      BackView libraryViewerBack = ViewBindings.findChildViewById(rootView, id);
      if (libraryViewerBack == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayoutCompat title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new JsPluginManagerUiJsPluginsPieceBinding((ConstraintLayout) rootView,
          libraryViewerBack, list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException carrying its resource name, rather
    // than being left as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
