/*
 * Binds the item_sport layout to an object holding its two TextViews and a RelativeLayout, under a
 * ConstraintLayout root. Instances come only through bind, directly or via inflate, since the
 * constructor is private; bind throws on the first child id not found beneath the root.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class ItemSportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout sportBack;

  private ItemSportBinding(@NonNull ConstraintLayout rootView, @NonNull TextView detail,
      @NonNull TextView name, @NonNull RelativeLayout sportBack) {
    this.root = rootView;
    this.detail = detail;
    this.name = name;
    this.sportBack = sportBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflated root is built without a container's layout parameters and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSportBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.detail;
      TextView detail = (TextView) rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sport_back;
      // sport_back is expected to be a RelativeLayout; a different class under this id throws
      // ClassCastException, not the missing-view error.
      RelativeLayout sportBack = (RelativeLayout) rootView.findViewById(id);
      if (sportBack == null) {
        break missingId;
      }

      return new ItemSportBinding((ConstraintLayout) rootView, detail, name, sportBack);
    }
    // The package:type/entry name in the message identifies the first missing id, for example one
    // ending in id/name when only detail was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
