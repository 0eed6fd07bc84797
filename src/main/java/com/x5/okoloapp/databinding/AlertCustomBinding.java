/*
 * Binds the alert_custom layout to three TextViews, which bind finds by id and stores with the
 * root ConstraintLayout. inflate always goes through bind, so a layout lacking any of the three
 * ids fails with a NullPointerException naming the first missing one. No field aliases the root;
 * it is reached only through getRoot.
 */
package com.x5.okoloapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.x5.okoloapp.R;

public final class AlertCustomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both button fields are typed as TextView, so any TextView subclass under these ids passes the
   * cast.
   */
  @NonNull
  public final TextView buttonCancelCustomAlertTextView;

  @NonNull
  public final TextView buttonMainCustomAlertTextView;

  @NonNull
  public final TextView mainTextCustomAlertTextView;

  private AlertCustomBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonCancelCustomAlertTextView,
      @NonNull TextView buttonMainCustomAlertTextView,
      @NonNull TextView mainTextCustomAlertTextView) {
    this.rootView = rootView;
    this.buttonCancelCustomAlertTextView = buttonCancelCustomAlertTextView;
    this.buttonMainCustomAlertTextView = buttonMainCustomAlertTextView;
    this.mainTextCustomAlertTextView = mainTextCustomAlertTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params for the root; attaching is left to addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.alert_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertCustomBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing id is reported.
    int id;
    // Search order is cancel, main, then main text. If several ids are absent, only the first one
    // reached is named, for example the cancel id when all three are missing.
    missingId: {
      id = R.id.buttonCancelCustomAlertTextView;
      TextView buttonCancelCustomAlertTextView = (TextView) rootView.findViewById(id);
      if (buttonCancelCustomAlertTextView == null) {
        break missingId;
      }

      id = R.id.buttonMainCustomAlertTextView;
      TextView buttonMainCustomAlertTextView = (TextView) rootView.findViewById(id);
      if (buttonMainCustomAlertTextView == null) {
        break missingId;
      }

      id = R.id.mainTextCustomAlertTextView;
      TextView mainTextCustomAlertTextView = (TextView) rootView.findViewById(id);
      if (mainTextCustomAlertTextView == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException rather than as a missing-id error.
      return new AlertCustomBinding((ConstraintLayout) rootView, buttonCancelCustomAlertTextView,
          buttonMainCustomAlertTextView, mainTextCustomAlertTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
