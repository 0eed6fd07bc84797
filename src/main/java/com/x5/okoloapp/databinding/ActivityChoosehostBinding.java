/*
 * Binds the activity_choosehost layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which finds a Button and a Spinner by id and keeps them with the root in one
 * immutable holder. If either id is missing, bind throws a NullPointerException naming that id, so
 * callers get a complete binding or none.
 */
package com.x5.okoloapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.x5.okoloapp.R;

public final class ActivityChoosehostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button8;

  /**
   * Same object as rootView: bind assigns the root itself here rather than searching for a child,
   * so both fields return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout chooseHostContainer;

  @NonNull
  public final Spinner spinner;

  private ActivityChoosehostBinding(@NonNull ConstraintLayout rootView, @NonNull Button button8,
      @NonNull ConstraintLayout chooseHostContainer, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.button8 = button8;
    this.chooseHostContainer = chooseHostContainer;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoosehostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosehostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can derive the root's layout
    // params from the parent without adding the view. Attaching happens only in the addView below,
    // and attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_choosehost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosehostBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.button8;
      Button button8 = (Button) rootView.findViewById(id);
      if (button8 == null) {
        break missingId;
      }

      ConstraintLayout chooseHostContainer = (ConstraintLayout) rootView;

      id = R.id.spinner;
      Spinner spinner = (Spinner) rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      return new ActivityChoosehostBinding((ConstraintLayout) rootView, button8,
          chooseHostContainer, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
