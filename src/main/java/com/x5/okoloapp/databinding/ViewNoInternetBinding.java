/*
 * Binds the view_no_internet layout to a Button, two TextViews and an ImageView, plus the root,
 * which also serves as noInternetContainer. It is used standalone through inflate and also nested,
 * since ActivityWebviewBinding and ActivityX5idBinding call bind on their included no-internet
 * views. bind checks ids in the order button, description, image, title, and throws a
 * NullPointerException naming the first one absent.
 */
package com.x5.okoloapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.x5.okoloapp.R;

public final class ViewNoInternetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button noInternetButton;

  /**
   * Alias of rootView set by bind without a lookup, so it is always the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout noInternetContainer;

  @NonNull
  public final TextView noInternetDescription;

  @NonNull
  public final ImageView noInternetImage;

  @NonNull
  public final TextView noInternetTitle;

  private ViewNoInternetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button noInternetButton, @NonNull ConstraintLayout noInternetContainer,
      @NonNull TextView noInternetDescription, @NonNull ImageView noInternetImage,
      @NonNull TextView noInternetTitle) {
    this.rootView = rootView;
    this.noInternetButton = noInternetButton;
    this.noInternetContainer = noInternetContainer;
    this.noInternetDescription = noInternetDescription;
    this.noInternetImage = noInternetImage;
    this.noInternetTitle = noInternetTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root has no parent to generate layout params from and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoInternetBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.no_internet_button;
      Button noInternetButton = (Button) rootView.findViewById(id);
      if (noInternetButton == null) {
        break missingId;
      }

      // Taken between the button and description lookups, this cast fails with ClassCastException
      // when the root is not a ConstraintLayout, before description, image or title are checked.
      ConstraintLayout noInternetContainer = (ConstraintLayout) rootView;

      id = R.id.no_internet_description;
      TextView noInternetDescription = (TextView) rootView.findViewById(id);
      if (noInternetDescription == null) {
        break missingId;
      }

      id = R.id.no_internet_image;
      ImageView noInternetImage = (ImageView) rootView.findViewById(id);
      if (noInternetImage == null) {
        break missingId;
      }

      id = R.id.no_internet_title;
      TextView noInternetTitle = (TextView) rootView.findViewById(id);
      if (noInternetTitle == null) {
        break missingId;
      }

      return new ViewNoInternetBinding((ConstraintLayout) rootView, noInternetButton,
          noInternetContainer, noInternetDescription, noInternetImage, noInternetTitle);
    }
    // For example, with the button and description present but no_internet_image absent, id holds
    // R.id.no_internet_image and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
