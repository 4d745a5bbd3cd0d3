/*
 * Binds the sport_histroy_fragment layout. inflate builds the view tree under a LinearLayout root,
 * and bind looks up the RecyclerView and two other required views by ID. If any is absent, bind
 * throws a NullPointerException naming the first one not found.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class SportHistroyFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final RelativeLayout historyNull;

  @NonNull
  public final ImageView nullIcon;

  /**
   * Reached only from bind, once all three views have been found.
   */
  private SportHistroyFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView historyList, @NonNull RelativeLayout historyNull,
      @NonNull ImageView nullIcon) {
    this.rootView = rootView;
    this.historyList = historyList;
    this.historyNull = historyNull;
    this.nullIcon = nullIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportHistroyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportHistroyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the layout root rather than parent is returned; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sport_histroy_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportHistroyFragmentBinding bind(@NonNull View rootView) {
    // Tracks the current lookup, so the error names whichever of history_list, history_null or
    // null_icon was not found, checked in that order.
    int id;
    missingId: {
      id = R.id.history_list;
      RecyclerView historyList = rootView.findViewById(id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.history_null;
      RelativeLayout historyNull = rootView.findViewById(id);
      if (historyNull == null) {
        break missingId;
      }

      id = R.id.null_icon;
      ImageView nullIcon = rootView.findViewById(id);
      if (nullIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a root of any other type throws ClassCastException here.
      return new SportHistroyFragmentBinding((LinearLayout) rootView, historyList, historyNull,
          nullIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
