/*
 * Binds the item_history layout, a ConstraintLayout holding four TextViews, into one object so
 * callers set the four texts through fields instead of id lookups. inflate builds the view and
 * passes it to bind, which resolves all four by id and throws if any is absent.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView kcal;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView type;

  private ItemHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull TextView kcal, @NonNull TextView time, @NonNull TextView type) {
    this.root = rootView;
    this.date = date;
    this.kcal = kcal;
    this.time = time;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout parameters
    // while leaving it detached unless attachToParent is set.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below with id naming
    // that view; if date is found but kcal is not, the message names kcal.
    missingId: {
      id = R.id.date;
      // Each cast assumes the layout declares the view as a TextView or subclass; any other class
      // throws ClassCastException.
      TextView date = (TextView) rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.kcal;
      TextView kcal = (TextView) rootView.findViewById(id);
      if (kcal == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = (TextView) rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      return new ItemHistoryBinding((ConstraintLayout) rootView, date, kcal, time, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
