/*
 * Binds the hw_run_fragment layout, whose root is a ScrollView, to an object holding its calendar
 * view, sport image and sport container. inflate builds and optionally attaches the layout before
 * calling bind; bind fetches the three children by id in order and builds the object only when all
 * are found.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class HwRunFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final AppCompatImageView imgSport;

  @NonNull
  public final RelativeLayout rlSport;

  private HwRunFragmentBinding(@NonNull ScrollView rootView, @NonNull CalendarView calendarView,
      @NonNull AppCompatImageView imgSport, @NonNull RelativeLayout rlSport) {
    this.root = rootView;
    this.calendarView = calendarView;
    this.imgSport = imgSport;
    this.rlSport = rlSport;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static HwRunFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HwRunFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters come from it; attaching is separate, and a
    // true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.hw_run_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HwRunFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    // id is reassigned before every lookup, so after a break it still holds the failing one; a
    // missing img_sport leaves id at R.id.img_sport and the error names it.
    missingId: {
      id = R.id.calendar_view;
      CalendarView calendarView = (CalendarView) rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.img_sport;
      AppCompatImageView imgSport = (AppCompatImageView) rootView.findViewById(id);
      if (imgSport == null) {
        break missingId;
      }

      id = R.id.rl_sport;
      RelativeLayout rlSport = (RelativeLayout) rootView.findViewById(id);
      if (rlSport == null) {
        break missingId;
      }

      // rootView must be a ScrollView; this cast is not checked earlier.
      return new HwRunFragmentBinding((ScrollView) rootView, calendarView, imgSport, rlSport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
