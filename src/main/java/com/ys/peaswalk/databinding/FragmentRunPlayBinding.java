/*
 * Gives typed access to the views of the fragment_run_play layout, whose root is a RelativeLayout.
 * inflate builds the layout and then hands the root to bind; bind can also be called directly on a
 * tree that is already inflated. bind looks up the eight child views by id in a fixed order and
 * builds the object only if every one is found, so each final field points at a live view of that
 * one tree.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.ys.peaswalk.R;

public final class FragmentRunPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView rrfTvTimeClock;

  @NonNull
  public final ImageView runningGoon;

  @NonNull
  public final ImageView runningPause;

  @NonNull
  public final ImageView runningStart;

  @NonNull
  public final ImageView runningStop;

  @NonNull
  public final TextView tip;

  @NonNull
  public final Toolbar toolbar;

  private FragmentRunPlayBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView rrfTvTimeClock, @NonNull ImageView runningGoon,
      @NonNull ImageView runningPause, @NonNull ImageView runningStart,
      @NonNull ImageView runningStop, @NonNull TextView tip, @NonNull Toolbar toolbar) {
    this.root = rootView;
    this.appBar = appBar;
    this.rrfTvTimeClock = rrfTvTimeClock;
    this.runningGoon = runningGoon;
    this.runningPause = runningPause;
    this.runningStart = runningStart;
    this.runningStop = runningStop;
    this.tip = tip;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentRunPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the root gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRunPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout parameters from the parent
    // without adding the view; attachment happens separately below.
    View root = inflater.inflate(R.layout.fragment_run_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRunPlayBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    // id is set before each lookup, so a break leaves it holding the first view that was not
    // found; if app_bar exists but rrf_tv_timeClock does not, the message names rrf_tv_timeClock.
    missingId: {
      id = R.id.app_bar;
      // findViewById searches rootView and its descendants; a view under this id of another class
      // fails the cast with ClassCastException instead of the missing-view error.
      AppBarLayout appBar = (AppBarLayout) rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.rrf_tv_timeClock;
      TextView rrfTvTimeClock = (TextView) rootView.findViewById(id);
      if (rrfTvTimeClock == null) {
        break missingId;
      }

      id = R.id.running_goon;
      ImageView runningGoon = (ImageView) rootView.findViewById(id);
      if (runningGoon == null) {
        break missingId;
      }

      id = R.id.running_pause;
      ImageView runningPause = (ImageView) rootView.findViewById(id);
      if (runningPause == null) {
        break missingId;
      }

      id = R.id.running_start;
      ImageView runningStart = (ImageView) rootView.findViewById(id);
      if (runningStart == null) {
        break missingId;
      }

      id = R.id.running_stop;
      ImageView runningStop = (ImageView) rootView.findViewById(id);
      if (runningStop == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = (TextView) rootView.findViewById(id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; rootView itself must be a RelativeLayout or
      // this cast throws.
      return new FragmentRunPlayBinding((RelativeLayout) rootView, appBar, rrfTvTimeClock,
          runningGoon, runningPause, runningStart, runningStop, tip, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
