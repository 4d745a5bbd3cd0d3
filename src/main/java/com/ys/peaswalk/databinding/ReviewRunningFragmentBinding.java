/*
 * Wraps the review_running_fragment layout so callers get its toolbar, text views and image views
 * as typed fields instead of repeating lookups. Both inflate overloads build the view tree and
 * pass it to bind. bind finds each required child by ID and builds the binding only when all of
 * them are present. The resulting object never changes and holds references into that one tree;
 * getRoot returns the tree's top ConstraintLayout.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.ys.peaswalk.R;

public final class ReviewRunningFragmentBinding implements ViewBinding {
  /**
   * Top of the bound tree; it is private and returned through getRoot, which declares the concrete
   * layout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout layoutKm;

  @NonNull
  public final LinearLayout llTimeRecord;

  @NonNull
  public final TextView nameToolbar;

  @NonNull
  public final TextView rrfTvTimeClock;

  @NonNull
  public final ImageView runningGoon;

  @NonNull
  public final TextView runningHaiba;

  @NonNull
  public final TextView runningKcal;

  @NonNull
  public final TextView runningLong;

  @NonNull
  public final ImageView runningPause;

  @NonNull
  public final ImageView runningStart;

  @NonNull
  public final ImageView runningStop;

  @NonNull
  public final TextView runningText1;

  @NonNull
  public final TextView runningTime;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ReviewRunningFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout layoutKm,
      @NonNull LinearLayout llTimeRecord, @NonNull TextView nameToolbar,
      @NonNull TextView rrfTvTimeClock, @NonNull ImageView runningGoon,
      @NonNull TextView runningHaiba, @NonNull TextView runningKcal, @NonNull TextView runningLong,
      @NonNull ImageView runningPause, @NonNull ImageView runningStart,
      @NonNull ImageView runningStop, @NonNull TextView runningText1, @NonNull TextView runningTime,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.layoutKm = layoutKm;
    this.llTimeRecord = llTimeRecord;
    this.nameToolbar = nameToolbar;
    this.rrfTvTimeClock = rrfTvTimeClock;
    this.runningGoon = runningGoon;
    this.runningHaiba = runningHaiba;
    this.runningKcal = runningKcal;
    this.runningLong = runningLong;
    this.runningPause = runningPause;
    this.runningStart = runningStart;
    this.runningStop = runningStop;
    this.runningText1 = runningText1;
    this.runningTime = runningTime;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a container and is not attached
   * anywhere, so the caller must add getRoot to a view itself.
   */
  @NonNull
  public static ReviewRunningFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewRunningFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than
    // parent. Passing parent still lets the root take its layout parameters from it.
    View root = inflater.inflate(R.layout.review_running_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view under rootView in a fixed order. The labeled block lets any miss
   * jump straight to the error path while id still holds the ID that failed.
   */
  @NonNull
  public static ReviewRunningFragmentBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it holds the ID of the first view not
    // found.
    int id;
    missingId: {
      id = R.id.app_bar;
      // findViewById searches rootView itself and its descendants, and returns null when no view
      // has this ID.
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.layout_km;
      LinearLayout layoutKm = rootView.findViewById(id);
      if (layoutKm == null) {
        break missingId;
      }

      id = R.id.ll_time_record;
      LinearLayout llTimeRecord = rootView.findViewById(id);
      if (llTimeRecord == null) {
        break missingId;
      }

      id = R.id.name_toolbar;
      TextView nameToolbar = rootView.findViewById(id);
      if (nameToolbar == null) {
        break missingId;
      }

      id = R.id.rrf_tv_timeClock;
      TextView rrfTvTimeClock = rootView.findViewById(id);
      if (rrfTvTimeClock == null) {
        break missingId;
      }

      id = R.id.running_goon;
      ImageView runningGoon = rootView.findViewById(id);
      if (runningGoon == null) {
        break missingId;
      }

      id = R.id.running_haiba;
      TextView runningHaiba = rootView.findViewById(id);
      if (runningHaiba == null) {
        break missingId;
      }

      id = R.id.running_kcal;
      TextView runningKcal = rootView.findViewById(id);
      if (runningKcal == null) {
        break missingId;
      }

      id = R.id.running_long;
      TextView runningLong = rootView.findViewById(id);
      if (runningLong == null) {
        break missingId;
      }

      id = R.id.running_pause;
      ImageView runningPause = rootView.findViewById(id);
      if (runningPause == null) {
        break missingId;
      }

      id = R.id.running_start;
      ImageView runningStart = rootView.findViewById(id);
      if (runningStart == null) {
        break missingId;
      }

      id = R.id.running_stop;
      ImageView runningStop = rootView.findViewById(id);
      if (runningStop == null) {
        break missingId;
      }

      id = R.id.running_text1;
      TextView runningText1 = rootView.findViewById(id);
      if (runningText1 == null) {
        break missingId;
      }

      id = R.id.running_time;
      TextView runningTime = rootView.findViewById(id);
      if (runningTime == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast without a type check, so a root that is not a ConstraintLayout throws
      // ClassCastException here, even after every lookup succeeded.
      return new ReviewRunningFragmentBinding((ConstraintLayout) rootView, appBar, layoutKm,
          llTimeRecord, nameToolbar, rrfTvTimeClock, runningGoon, runningHaiba, runningKcal,
          runningLong, runningPause, runningStart, runningStop, runningText1, runningTime, toolbar);
    }
    // getResourceName gives the package:type/entry form. If only running_kcal is absent, the
    // checks from app_bar through running_long pass, the break leaves id as R.id.running_kcal, and
    // the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
