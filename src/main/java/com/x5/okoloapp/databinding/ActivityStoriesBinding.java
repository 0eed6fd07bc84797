/*
 * Binds the activity_stories layout. inflate creates the tree, and bind pulls seven children out
 * of it by id, casting each to its view type, then stores them with the root in final public
 * fields. The root also serves as storiesMainContainer. Callers either get every field non-null or
 * a NullPointerException naming the first id not found; a child of the wrong type fails its cast
 * with ClassCastException instead.
 */
package com.x5.okoloapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.x5.okoloapp.R;
import com.x5.okoloapp.ui.FadingTextView;
import com.x5.okoloapp.ui.storiesView.CustomInstStoriesView;

public final class ActivityStoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FadingTextView bottomStoriesTextView;

  @NonNull
  public final LottieAnimationView centerStoriesAnimationView;

  @NonNull
  public final CustomInstStoriesView customInstStoriesView;

  /**
   * Kept as a plain View with no cast, so any widget type under this id is accepted; the same
   * holds for previousStoryView.
   */
  @NonNull
  public final View nextStoryView;

  @NonNull
  public final View previousStoryView;

  @NonNull
  public final LottieAnimationView storiesAnimationView;

  /**
   * Refers to the root view, not a separate child; it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout storiesMainContainer;

  @NonNull
  public final FadingTextView topStoriesTextView;

  private ActivityStoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FadingTextView bottomStoriesTextView,
      @NonNull LottieAnimationView centerStoriesAnimationView,
      @NonNull CustomInstStoriesView customInstStoriesView, @NonNull View nextStoryView,
      @NonNull View previousStoryView, @NonNull LottieAnimationView storiesAnimationView,
      @NonNull ConstraintLayout storiesMainContainer, @NonNull FadingTextView topStoriesTextView) {
    this.rootView = rootView;
    this.bottomStoriesTextView = bottomStoriesTextView;
    this.centerStoriesAnimationView = centerStoriesAnimationView;
    this.customInstStoriesView = customInstStoriesView;
    this.nextStoryView = nextStoryView;
    this.previousStoryView = previousStoryView;
    this.storiesAnimationView = storiesAnimationView;
    this.storiesMainContainer = storiesMainContainer;
    this.topStoriesTextView = topStoriesTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root has no parent to resolve its layout params against and
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching; the explicit addView below does the attaching,
    // so attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_stories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoriesBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing id is reported.
    int id;
    // Apart from the return, the only way out of this block is a break. Each break leaves id
    // holding the lookup that failed, and the code after the block turns it into a resource name.
    missingId: {
      id = R.id.bottomStoriesTextView;
      FadingTextView bottomStoriesTextView = (FadingTextView) rootView.findViewById(id);
      if (bottomStoriesTextView == null) {
        break missingId;
      }

      id = R.id.centerStoriesAnimationView;
      LottieAnimationView centerStoriesAnimationView = (LottieAnimationView) rootView.findViewById(id);
      if (centerStoriesAnimationView == null) {
        break missingId;
      }

      id = R.id.customInstStoriesView;
      CustomInstStoriesView customInstStoriesView = (CustomInstStoriesView) rootView.findViewById(id);
      if (customInstStoriesView == null) {
        break missingId;
      }

      id = R.id.nextStoryView;
      View nextStoryView = rootView.findViewById(id);
      if (nextStoryView == null) {
        break missingId;
      }

      id = R.id.previousStoryView;
      View previousStoryView = rootView.findViewById(id);
      if (previousStoryView == null) {
        break missingId;
      }

      id = R.id.storiesAnimationView;
      LottieAnimationView storiesAnimationView = (LottieAnimationView) rootView.findViewById(id);
      if (storiesAnimationView == null) {
        break missingId;
      }

      // No id is set for this step because nothing is searched; the root is reused, and a root
      // that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout storiesMainContainer = (ConstraintLayout) rootView;

      id = R.id.topStoriesTextView;
      FadingTextView topStoriesTextView = (FadingTextView) rootView.findViewById(id);
      if (topStoriesTextView == null) {
        break missingId;
      }

      return new ActivityStoriesBinding((ConstraintLayout) rootView, bottomStoriesTextView,
          centerStoriesAnimationView, customInstStoriesView, nextStoryView, previousStoryView,
          storiesAnimationView, storiesMainContainer, topStoriesTextView);
    }
    // getResourceName gives the id's full package:type/entry name. For example, if
    // topStoriesTextView was the failing lookup, the message ends in id/topStoriesTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
