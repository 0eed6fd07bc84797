/*
 * Binds the activity_webview layout, including two nested layouts that get their own bindings.
 * bind finds the loading_view and no_internet_view roots and passes each to
 * ViewLoadingBinding.bind and ViewNoInternetBinding.bind. A child missing inside them therefore
 * throws from the nested bind, naming the nested id. It then finds web_container and webView, and
 * uses the root itself as webviewMainContainer. The holder exposes the nested bindings rather than
 * their root views.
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

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Sub-binding for the included loading layout; its root view is reachable through
   * loadingView.getRoot().
   */
  @NonNull
  public final ViewLoadingBinding loadingView;

  @NonNull
  public final ViewNoInternetBinding noInternetView;

  @NonNull
  public final ConstraintLayout webContainer;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ConstraintLayout webviewMainContainer;

  private ActivityWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewLoadingBinding loadingView, @NonNull ViewNoInternetBinding noInternetView,
      @NonNull ConstraintLayout webContainer, @NonNull WebView webView,
      @NonNull ConstraintLayout webviewMainContainer) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.noInternetView = noInternetView;
    this.webContainer = webContainer;
    this.webView = webView;
    this.webviewMainContainer = webviewMainContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Built right after the null check, before any later id is searched. A failure inside it
      // reports the nested id, not loading_view.
      ViewLoadingBinding binding_loadingView = ViewLoadingBinding.bind(loadingView);

      id = R.id.no_internet_view;
      View noInternetView = rootView.findViewById(id);
      if (noInternetView == null) {
        break missingId;
      }
      ViewNoInternetBinding binding_noInternetView = ViewNoInternetBinding.bind(noInternetView);

      // Found by id, unlike webviewMainContainer, which is the root. findViewById also checks the
      // root itself, so this is a distinct child unless the root carries this id.
      id = R.id.web_container;
      ConstraintLayout webContainer = (ConstraintLayout) rootView.findViewById(id);
      if (webContainer == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      ConstraintLayout webviewMainContainer = (ConstraintLayout) rootView;

      return new ActivityWebviewBinding((ConstraintLayout) rootView, binding_loadingView,
          binding_noInternetView, webContainer, webView, webviewMainContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
