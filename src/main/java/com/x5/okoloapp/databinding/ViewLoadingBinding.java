/*
 * Binds the view_loading layout to nine child views plus the root, exposed as ten fields. bind
 * walks nine ids in a fixed order, casting each to its declared type: the two fill spaces, the
 * MotionLayout, the ProgressBar and five ImageViews. It reuses the root as viewLoadingLayout.
 * ActivityWebviewBinding.bind calls bind here on its included loading_view, so a missing id in
 * this layout also surfaces as an exception from that outer bind. Any absent id ends in a
 * NullPointerException naming it.
 */
package com.x5.okoloapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.x5.okoloapp.R;

public final class ViewLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View viewLoadingFillRoundSpace;

  @NonNull
  public final View viewLoadingFillSpace;

  /**
   * Not a child: bind assigns the root here, so this field and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout viewLoadingLayout;

  /**
   * MotionLayout extends ConstraintLayout, but this one is found by its own id as a descendant
   * rather than being the root.
   */
  @NonNull
  public final MotionLayout viewLoadingMotionLayout;

  @NonNull
  public final ProgressBar viewLoadingProgressBar;

  /**
   * The five symbol ImageViews are looked up in the order K2, L4, O1, O3, O5, which matches the
   * constructor argument order.
   */
  @NonNull
  public final ImageView viewLoadingSymbolK2;

  @NonNull
  public final ImageView viewLoadingSymbolL4;

  @NonNull
  public final ImageView viewLoadingSymbolO1;

  @NonNull
  public final ImageView viewLoadingSymbolO3;

  @NonNull
  public final ImageView viewLoadingSymbolO5;

  private ViewLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View viewLoadingFillRoundSpace, @NonNull View viewLoadingFillSpace,
      @NonNull ConstraintLayout viewLoadingLayout,
      @NonNull MotionLayout viewLoadingMotionLayout, @NonNull ProgressBar viewLoadingProgressBar,
      @NonNull ImageView viewLoadingSymbolK2, @NonNull ImageView viewLoadingSymbolL4,
      @NonNull ImageView viewLoadingSymbolO1, @NonNull ImageView viewLoadingSymbolO3,
      @NonNull ImageView viewLoadingSymbolO5) {
    this.rootView = rootView;
    this.viewLoadingFillRoundSpace = viewLoadingFillRoundSpace;
    this.viewLoadingFillSpace = viewLoadingFillSpace;
    this.viewLoadingLayout = viewLoadingLayout;
    this.viewLoadingMotionLayout = viewLoadingMotionLayout;
    this.viewLoadingProgressBar = viewLoadingProgressBar;
    this.viewLoadingSymbolK2 = viewLoadingSymbolK2;
    this.viewLoadingSymbolL4 = viewLoadingSymbolL4;
    this.viewLoadingSymbolO1 = viewLoadingSymbolO1;
    this.viewLoadingSymbolO3 = viewLoadingSymbolO3;
    this.viewLoadingSymbolO5 = viewLoadingSymbolO5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // ActivityWebviewBinding does not come through here; it calls bind on a view that the outer
    // inflate already created.
    View root = inflater.inflate(R.layout.view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing id is reported.
    int id;
    // The id is set before each lookup, so after a break it names exactly the view that was null.
    // For example, a layout that has the first three ids but lacks view_loading_progressBar breaks
    // with id equal to R.id.view_loading_progressBar.
    missingId: {
      id = R.id.view_loading_fill_round_space;
      View viewLoadingFillRoundSpace = rootView.findViewById(id);
      if (viewLoadingFillRoundSpace == null) {
        break missingId;
      }

      id = R.id.view_loading_fill_space;
      View viewLoadingFillSpace = rootView.findViewById(id);
      if (viewLoadingFillSpace == null) {
        break missingId;
      }

      // No id assignment because no lookup happens; a root of another type throws
      // ClassCastException here, before the MotionLayout search.
      ConstraintLayout viewLoadingLayout = (ConstraintLayout) rootView;

      id = R.id.view_loading_motion_layout;
      MotionLayout viewLoadingMotionLayout = (MotionLayout) rootView.findViewById(id);
      if (viewLoadingMotionLayout == null) {
        break missingId;
      }

      id = R.id.view_loading_progressBar;
      ProgressBar viewLoadingProgressBar = (ProgressBar) rootView.findViewById(id);
      if (viewLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.view_loading_symbolK2;
      ImageView viewLoadingSymbolK2 = (ImageView) rootView.findViewById(id);
      if (viewLoadingSymbolK2 == null) {
        break missingId;
      }

      id = R.id.view_loading_symbolL4;
      ImageView viewLoadingSymbolL4 = (ImageView) rootView.findViewById(id);
      if (viewLoadingSymbolL4 == null) {
        break missingId;
      }

      id = R.id.view_loading_symbolO1;
      ImageView viewLoadingSymbolO1 = (ImageView) rootView.findViewById(id);
      if (viewLoadingSymbolO1 == null) {
        break missingId;
      }

      id = R.id.view_loading_symbolO3;
      ImageView viewLoadingSymbolO3 = (ImageView) rootView.findViewById(id);
      if (viewLoadingSymbolO3 == null) {
        break missingId;
      }

      id = R.id.view_loading_symbolO5;
      ImageView viewLoadingSymbolO5 = (ImageView) rootView.findViewById(id);
      if (viewLoadingSymbolO5 == null) {
        break missingId;
      }

      return new ViewLoadingBinding((ConstraintLayout) rootView, viewLoadingFillRoundSpace,
          viewLoadingFillSpace, viewLoadingLayout, viewLoadingMotionLayout, viewLoadingProgressBar,
          viewLoadingSymbolK2, viewLoadingSymbolL4, viewLoadingSymbolO1, viewLoadingSymbolO3,
          viewLoadingSymbolO5);
    }
    // getResourceName turns the int id back into its full package:type/entry name, so the message
    // shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
