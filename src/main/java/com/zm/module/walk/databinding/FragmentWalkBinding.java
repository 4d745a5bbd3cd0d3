/*
 * Inflates or wraps the fragment_walk layout and keeps typed references to its root and to the
 * views inside it, so callers use fields instead of repeated id lookups. Both inflate overloads
 * inflate the layout, attach it to a parent if asked, and pass the result to bind. bind can also
 * be called alone on a view that is already inflated. bind looks up each required id in a fixed
 * order and passes every view it found to the private constructor. The first id it cannot find
 * ends the lookups with a NullPointerException that names that id, so no half-filled binding is
 * ever returned.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zm.common.ui.InfiniteIconPageIndicator;
import com.zm.common.ui.MyViewPager;
import com.zm.module.walk.R;
import com.zm.module.walk.component.DialCircleView;
import com.zm.module.walk.component.MyRecyclerView;

import component.XYScrollView;

public final class FragmentWalkBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. It is the same object as rootLayout, because
   * bind casts rootView for both values.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final MyRecyclerView activityBanner;

  @NonNull
  public final ImageView activityCoin;

  @NonNull
  public final TextView activityCoinText;

  @NonNull
  public final InfiniteIconPageIndicator activityIndicator;

  @NonNull
  public final TextView activityTitle;

  @NonNull
  public final MyViewPager activityViewpager;

  @NonNull
  public final TextView btnWalkCoin;

  /**
   * Only card0 has a field here; no other card id is looked up.
   */
  @NonNull
  public final LinearLayout card0;

  @NonNull
  public final DialCircleView circlePercentProgress;

  /**
   * coin0 to coin3, and floatCoin0 to floatCoin3 below, are separate fields looked up by separate
   * ids with no array. Code that handles them as a group has to collect them itself.
   */
  @NonNull
  public final TextView coin0;

  @NonNull
  public final TextView coin1;

  @NonNull
  public final TextView coin2;

  @NonNull
  public final TextView coin3;

  @NonNull
  public final TextView floatCoin0;

  @NonNull
  public final TextView floatCoin1;

  @NonNull
  public final TextView floatCoin2;

  @NonNull
  public final TextView floatCoin3;

  @NonNull
  public final ImageView imgHowMakeCoin;

  @NonNull
  public final TextView nameToolbar;

  @NonNull
  public final FrameLayout newsFragment;

  @NonNull
  public final FrameLayout newsFragmentLayout;

  @NonNull
  public final TextView newsTitle;

  /**
   * Not found by id. bind sets it by casting the root view, so it always refers to the same
   * instance as rootView and getRoot().
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final MyRecyclerView rvActivity;

  @NonNull
  public final XYScrollView svXy;

  @NonNull
  public final TextView todayBad;

  @NonNull
  public final TextView todayGood;

  @NonNull
  public final TextView todayText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView txtHowMakeCoin;

  @NonNull
  public final TextView txtWalkNumber;

  @NonNull
  public final TextView txtWalkNumberTip;

  @NonNull
  public final TextView txtWalkToday;

  @NonNull
  public final ImageView walkBg;

  private FragmentWalkBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout actionLayout, @NonNull MyRecyclerView activityBanner,
      @NonNull ImageView activityCoin, @NonNull TextView activityCoinText,
      @NonNull InfiniteIconPageIndicator activityIndicator, @NonNull TextView activityTitle,
      @NonNull MyViewPager activityViewpager, @NonNull TextView btnWalkCoin,
      @NonNull LinearLayout card0, @NonNull DialCircleView circlePercentProgress,
      @NonNull TextView coin0, @NonNull TextView coin1, @NonNull TextView coin2,
      @NonNull TextView coin3, @NonNull TextView floatCoin0, @NonNull TextView floatCoin1,
      @NonNull TextView floatCoin2, @NonNull TextView floatCoin3,
      @NonNull ImageView imgHowMakeCoin, @NonNull TextView nameToolbar,
      @NonNull FrameLayout newsFragment, @NonNull FrameLayout newsFragmentLayout,
      @NonNull TextView newsTitle, @NonNull CoordinatorLayout rootLayout,
      @NonNull MyRecyclerView rvActivity, @NonNull XYScrollView svXy, @NonNull TextView todayBad,
      @NonNull TextView todayGood, @NonNull TextView todayText, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView txtHowMakeCoin,
      @NonNull TextView txtWalkNumber, @NonNull TextView txtWalkNumberTip,
      @NonNull TextView txtWalkToday, @NonNull ImageView walkBg) {
    // Only stores the references, with no null checks. Every argument is non-null because bind
    // builds an instance only after all lookups succeed, and the constructor is private, so bind
    // is the only way to create one.
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.activityBanner = activityBanner;
    this.activityCoin = activityCoin;
    this.activityCoinText = activityCoinText;
    this.activityIndicator = activityIndicator;
    this.activityTitle = activityTitle;
    this.activityViewpager = activityViewpager;
    this.btnWalkCoin = btnWalkCoin;
    this.card0 = card0;
    this.circlePercentProgress = circlePercentProgress;
    this.coin0 = coin0;
    this.coin1 = coin1;
    this.coin2 = coin2;
    this.coin3 = coin3;
    this.floatCoin0 = floatCoin0;
    this.floatCoin1 = floatCoin1;
    this.floatCoin2 = floatCoin2;
    this.floatCoin3 = floatCoin3;
    this.imgHowMakeCoin = imgHowMakeCoin;
    this.nameToolbar = nameToolbar;
    this.newsFragment = newsFragment;
    this.newsFragmentLayout = newsFragmentLayout;
    this.newsTitle = newsTitle;
    this.rootLayout = rootLayout;
    this.rvActivity = rvActivity;
    this.svXy = svXy;
    this.todayBad = todayBad;
    this.todayGood = todayGood;
    this.todayText = todayText;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.txtHowMakeCoin = txtHowMakeCoin;
    this.txtWalkNumber = txtWalkNumber;
    this.txtWalkNumberTip = txtWalkNumberTip;
    this.txtWalkToday = txtWalkToday;
    this.walkBg = walkBg;
  }

  /**
   * The return type is narrowed from View to CoordinatorLayout. Callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container. The caller must add it
    // to a parent or set it as a content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params for the
    // root from the parent without attaching it. Attaching is done on the next lines only when
    // requested.
    View root = inflater.inflate(R.layout.fragment_walk, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException. The view is added before bind runs, so it stays attached even if
      // bind then throws for a missing id.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalkBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id for the error.
    int id;
    // Each failed lookup breaks out of this labeled block to the error code after it. Success
    // returns from inside the block, so the code after it runs only when a view is missing.
    missingId: {
      id = R.id.action_layout;
      // findViewById searches rootView and all of its descendants and returns null when no view
      // has the id. A view of the wrong class fails at the assignment with a ClassCastException,
      // not through this check.
      ConstraintLayout actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.activity_banner;
      MyRecyclerView activityBanner = rootView.findViewById(id);
      if (activityBanner == null) {
        break missingId;
      }

      id = R.id.activity_coin;
      ImageView activityCoin = rootView.findViewById(id);
      if (activityCoin == null) {
        break missingId;
      }

      id = R.id.activity_coin_text;
      TextView activityCoinText = rootView.findViewById(id);
      if (activityCoinText == null) {
        break missingId;
      }

      id = R.id.activity_indicator;
      InfiniteIconPageIndicator activityIndicator = rootView.findViewById(id);
      if (activityIndicator == null) {
        break missingId;
      }

      id = R.id.activity_title;
      TextView activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.activity_viewpager;
      MyViewPager activityViewpager = rootView.findViewById(id);
      if (activityViewpager == null) {
        break missingId;
      }

      id = R.id.btn_walk_coin;
      TextView btnWalkCoin = rootView.findViewById(id);
      if (btnWalkCoin == null) {
        break missingId;
      }

      id = R.id.card_0;
      LinearLayout card0 = rootView.findViewById(id);
      if (card0 == null) {
        break missingId;
      }

      id = R.id.circle_percent_progress;
      DialCircleView circlePercentProgress = rootView.findViewById(id);
      if (circlePercentProgress == null) {
        break missingId;
      }

      id = R.id.coin0;
      TextView coin0 = rootView.findViewById(id);
      if (coin0 == null) {
        break missingId;
      }

      id = R.id.coin1;
      TextView coin1 = rootView.findViewById(id);
      if (coin1 == null) {
        break missingId;
      }

      id = R.id.coin2;
      TextView coin2 = rootView.findViewById(id);
      if (coin2 == null) {
        break missingId;
      }

      id = R.id.coin3;
      TextView coin3 = rootView.findViewById(id);
      if (coin3 == null) {
        break missingId;
      }

      id = R.id.float_coin0;
      TextView floatCoin0 = rootView.findViewById(id);
      if (floatCoin0 == null) {
        break missingId;
      }

      id = R.id.float_coin1;
      TextView floatCoin1 = rootView.findViewById(id);
      if (floatCoin1 == null) {
        break missingId;
      }

      id = R.id.float_coin2;
      TextView floatCoin2 = rootView.findViewById(id);
      if (floatCoin2 == null) {
        break missingId;
      }

      id = R.id.float_coin3;
      TextView floatCoin3 = rootView.findViewById(id);
      if (floatCoin3 == null) {
        break missingId;
      }

      id = R.id.img_how_make_coin;
      ImageView imgHowMakeCoin = rootView.findViewById(id);
      if (imgHowMakeCoin == null) {
        break missingId;
      }

      id = R.id.name_toolbar;
      TextView nameToolbar = rootView.findViewById(id);
      if (nameToolbar == null) {
        break missingId;
      }

      id = R.id.news_fragment;
      FrameLayout newsFragment = rootView.findViewById(id);
      if (newsFragment == null) {
        break missingId;
      }

      id = R.id.news_fragment_layout;
      FrameLayout newsFragmentLayout = rootView.findViewById(id);
      if (newsFragmentLayout == null) {
        break missingId;
      }

      id = R.id.news_title;
      TextView newsTitle = rootView.findViewById(id);
      if (newsTitle == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, so it has no missing-id check. A root that is
      // not a CoordinatorLayout throws a ClassCastException at this point, before the lookups that
      // follow it run.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.rv_activity;
      MyRecyclerView rvActivity = rootView.findViewById(id);
      if (rvActivity == null) {
        break missingId;
      }

      id = R.id.sv_xy;
      XYScrollView svXy = rootView.findViewById(id);
      if (svXy == null) {
        break missingId;
      }

      id = R.id.today_bad;
      TextView todayBad = rootView.findViewById(id);
      if (todayBad == null) {
        break missingId;
      }

      id = R.id.today_good;
      TextView todayGood = rootView.findViewById(id);
      if (todayGood == null) {
        break missingId;
      }

      id = R.id.today_text;
      TextView todayText = rootView.findViewById(id);
      if (todayText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.txt_how_make_coin;
      TextView txtHowMakeCoin = rootView.findViewById(id);
      if (txtHowMakeCoin == null) {
        break missingId;
      }

      id = R.id.txt_walk_number;
      TextView txtWalkNumber = rootView.findViewById(id);
      if (txtWalkNumber == null) {
        break missingId;
      }

      id = R.id.txt_walk_number_tip;
      TextView txtWalkNumberTip = rootView.findViewById(id);
      if (txtWalkNumberTip == null) {
        break missingId;
      }

      id = R.id.txt_walk_today;
      TextView txtWalkToday = rootView.findViewById(id);
      if (txtWalkToday == null) {
        break missingId;
      }

      id = R.id.walk_bg;
      ImageView walkBg = rootView.findViewById(id);
      if (walkBg == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null. The root is cast again for the private
      // rootView field.
      return new FragmentWalkBinding((CoordinatorLayout) rootView, actionLayout, activityBanner,
          activityCoin, activityCoinText, activityIndicator, activityTitle, activityViewpager,
          btnWalkCoin, card0, circlePercentProgress, coin0, coin1, coin2, coin3, floatCoin0,
          floatCoin1, floatCoin2, floatCoin3, imgHowMakeCoin, nameToolbar, newsFragment,
          newsFragmentLayout, newsTitle, rootLayout, rvActivity, svXy, todayBad, todayGood,
          todayText, toolbar, toolbarLayout, txtHowMakeCoin, txtWalkNumber, txtWalkNumberTip,
          txtWalkToday, walkBg);
    }
    // id still holds the lookup that failed. For example, if every view up to news_title is
    // present but rv_activity is absent, the break leaves id equal to R.id.rv_activity.
    // getResourceName turns that id into its full "package:type/entry" name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, not an unchecked resource error, so this is the
    // type to catch when a layout variant may lack a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
