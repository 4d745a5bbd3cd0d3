/*
 * Gives typed access to the views of the fragment_splash_ad layout, whose root is a
 * ConstraintLayout. inflate builds the layout and passes its root to bind, which finds the
 * children by id and builds the object only when each one is present, throwing otherwise. The clBg
 * field is not looked up but is the root itself, so clBg and getRoot return the same object.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class FragmentSplashAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Declared as a plain View, so bind takes it without a cast and accepts any view class under
   * this id.
   */
  @NonNull
  public final View bottomBar;

  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final FrameLayout containerSplashAd;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvSplashAdDesc;

  @NonNull
  public final TextView txtAppName;

  private FragmentSplashAdBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomBar,
      @NonNull ConstraintLayout clBg, @NonNull FrameLayout containerSplashAd,
      @NonNull ImageView imgIcon, @NonNull TextView tvSplashAdDesc, @NonNull TextView txtAppName) {
    this.root = rootView;
    this.bottomBar = bottomBar;
    this.clBg = clBg;
    this.containerSplashAd = containerSplashAd;
    this.imgIcon = imgIcon;
    this.tvSplashAdDesc = tvSplashAdDesc;
    this.txtAppName = txtAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSplashAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_splash_ad, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashAdBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      View bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      // No lookup is done for clBg: it is the root cast to ConstraintLayout, so it cannot be
      // missing and never triggers the break.
      ConstraintLayout clBg = (ConstraintLayout) rootView;

      // This id comes from com.sy.jyss.R instead of com.ys.peaswalk.R, which supplies the other
      // ids; a failed lookup is still reported by name through getResourceName.
      id = com.sy.jyss.R.id.container_splash_ad;
      FrameLayout containerSplashAd = (FrameLayout) rootView.findViewById(id);
      if (containerSplashAd == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = (ImageView) rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tv_splash_ad_desc;
      TextView tvSplashAdDesc = (TextView) rootView.findViewById(id);
      if (tvSplashAdDesc == null) {
        break missingId;
      }

      id = R.id.txt_app_name;
      TextView txtAppName = (TextView) rootView.findViewById(id);
      if (txtAppName == null) {
        break missingId;
      }

      // rootView is cast here as it was for clBg above, so both refer to the same
      // ConstraintLayout.
      return new FragmentSplashAdBinding((ConstraintLayout) rootView, bottomBar, clBg,
          containerSplashAd, imgIcon, tvSplashAdDesc, txtAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
