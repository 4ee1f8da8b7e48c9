/*
 * Wraps the root of the empty mini app layout, which exposes no child views, so inflating and
 * binding only produce the root as a ConstraintLayout.
 */
package com.brinorix.android.mini_app_manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brinorix.android.mini_app_manager.R;

public final class MiniAppManagerMiniAppEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MiniAppManagerMiniAppEmptyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniAppManagerMiniAppEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniAppManagerMiniAppEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root itself is returned; when attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.mini_app_manager_mini_app_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniAppManagerMiniAppEmptyBinding bind(@NonNull View rootView) {
    // With no child ids to check, a null root is the only failure reported by name; a root of
    // another type throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MiniAppManagerMiniAppEmptyBinding((ConstraintLayout) rootView);
  }
}
