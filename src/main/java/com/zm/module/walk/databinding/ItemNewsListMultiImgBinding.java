/*
 * Inflates or wraps the item_news_list_multi_img layout and keeps references to its
 * ConstraintLayout root, three image views and two text views. inflate inflates the layout,
 * attaches it to a parent if asked, and passes the view to bind. bind looks up the five ids in
 * order and returns a binding only when every one is found; otherwise it throws a
 * NullPointerException naming the first id that is missing.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zm.module.walk.R;

public final class ItemNewsListMultiImgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * image1 to image3 are looked up by iv_img1 to iv_img3. These are separate ids from iv_image1,
   * which the single-image binding uses.
   */
  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  /**
   * The field names drop the tv_ prefix of their ids, tv_source2 and tv_title2.
   */
  @NonNull
  public final TextView source2;

  @NonNull
  public final TextView title2;

  private ItemNewsListMultiImgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull TextView source2, @NonNull TextView title2) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.source2 = source2;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsListMultiImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsListMultiImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. When attachToParent is true it must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_news_list_multi_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsListMultiImgBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id for the error.
    int id;
    missingId: {
      // Lookups run in field order, so a layout missing both iv_img2 and tv_title2 reports only
      // iv_img2.
      id = R.id.iv_img1;
      ImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.iv_img2;
      ImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.iv_img3;
      ImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.tv_source2;
      TextView source2 = rootView.findViewById(id);
      if (source2 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView title2 = rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException, after all
      // five lookups have passed.
      return new ItemNewsListMultiImgBinding((ConstraintLayout) rootView, image1, image2, image3,
          source2, title2);
    }
    // Reached only after a break, with id set to the failed lookup. getResourceName turns it into
    // the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
