/*
 * Binds the review_frag_guide layout, rooted at a ConstraintLayout, to one object carrying its
 * background image, app bar and two TextViews. inflate builds the layout without attaching it,
 * attaches it on request, then calls bind, which finds the four children by id in order and throws
 * naming the first absent one.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.ys.peaswalk.R;

public final class ReviewFragGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final AppBarLayout rfgAppBarLayout;

  @NonNull
  public final TextView rfgTvNext;

  @NonNull
  public final TextView rfgTvTitle;

  private ReviewFragGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull AppBarLayout rfgAppBarLayout, @NonNull TextView rfgTvNext,
      @NonNull TextView rfgTvTitle) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.rfgAppBarLayout = rfgAppBarLayout;
    this.rfgTvNext = rfgTvNext;
    this.rfgTvTitle = rfgTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewFragGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewFragGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the layout's own root rather than parent,
    // which bind needs in order to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.review_frag_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewFragGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    // If rfg_AppBarLayout is missing, id was last set to it, so getResourceName below yields its
    // name and the lookups after it never run.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = (ImageView) rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.rfg_AppBarLayout;
      // AppBarLayout comes from the Material library; a view under this id of another class throws
      // ClassCastException.
      AppBarLayout rfgAppBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (rfgAppBarLayout == null) {
        break missingId;
      }

      id = R.id.rfg_tv_next;
      TextView rfgTvNext = (TextView) rootView.findViewById(id);
      if (rfgTvNext == null) {
        break missingId;
      }

      id = R.id.rfg_tv_title;
      TextView rfgTvTitle = (TextView) rootView.findViewById(id);
      if (rfgTvTitle == null) {
        break missingId;
      }

      // Every child is non-null at this point, matching the NonNull fields.
      return new ReviewFragGuideBinding((ConstraintLayout) rootView, ivBg, rfgAppBarLayout,
          rfgTvNext, rfgTvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
