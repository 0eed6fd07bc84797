/*
 * Binds the activity_x5id layout into a holder with a WebView, a nested ViewNoInternetBinding, and
 * the root as x5IdContainer. bind finds x5IDWebView, then finds x5IDnoInternetView and binds it as
 * a no-internet layout, then returns. A missing id, here or inside the nested bind, throws a
 * NullPointerException naming that id.
 */
package com.x5.okoloapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.x5.okoloapp.R;

public final class ActivityX5idBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView x5IDWebView;

  /**
   * Holds the nested binding, not the included view; its own fields cover the button, texts and
   * image inside that layout.
   */
  @NonNull
  public final ViewNoInternetBinding x5IDnoInternetView;

  @NonNull
  public final ConstraintLayout x5IdContainer;

  private ActivityX5idBinding(@NonNull ConstraintLayout rootView, @NonNull WebView x5IDWebView,
      @NonNull ViewNoInternetBinding x5IDnoInternetView, @NonNull ConstraintLayout x5IdContainer) {
    this.rootView = rootView;
    this.x5IDWebView = x5IDWebView;
    this.x5IDnoInternetView = x5IDnoInternetView;
    this.x5IdContainer = x5IdContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityX5idBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityX5idBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_x5id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityX5idBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.x5IDWebView;
      WebView x5IDWebView = (WebView) rootView.findViewById(id);
      if (x5IDWebView == null) {
        break missingId;
      }

      id = R.id.x5IDnoInternetView;
      View x5IDnoInternetView = rootView.findViewById(id);
      if (x5IDnoInternetView == null) {
        break missingId;
      }
      // The included root must itself be a ConstraintLayout and contain the no_internet ids, or
      // ViewNoInternetBinding.bind throws before this binding is built.
      ViewNoInternetBinding binding_x5IDnoInternetView = ViewNoInternetBinding.bind(x5IDnoInternetView);

      ConstraintLayout x5IdContainer = (ConstraintLayout) rootView;

      return new ActivityX5idBinding((ConstraintLayout) rootView, x5IDWebView,
          binding_x5IDnoInternetView, x5IdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
