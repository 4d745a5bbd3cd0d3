/*
 * Inflates or wraps the item_news_list_single_img layout and keeps references to its
 * ConstraintLayout root, one image view and two text views. inflate inflates the layout, attaches
 * it to a parent if asked, and passes the view to bind. bind looks up iv_image1, tv_source1 and
 * tv_title1 in that order and throws a NullPointerException naming the first one that is missing.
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

public final class ItemNewsListSingleImgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final TextView source1;

  @NonNull
  public final TextView title1;

  private ItemNewsListSingleImgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image1, @NonNull TextView source1, @NonNull TextView title1) {
    this.rootView = rootView;
    this.image1 = image1;
    this.source1 = source1;
    this.title1 = title1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsListSingleImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsListSingleImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only shapes the layout params. A true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_news_list_single_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsListSingleImgBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id for the error.
    int id;
    missingId: {
      // The id here is iv_image1, not the iv_img1 used by the multi-image binding. The two layouts
      // do not share lookup ids.
      id = R.id.iv_image1;
      ImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.tv_source1;
      TextView source1 = rootView.findViewById(id);
      if (source1 == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView title1 = rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      // Reached when all three lookups succeed. The root must be a ConstraintLayout or the cast
      // throws a ClassCastException.
      return new ItemNewsListSingleImgBinding((ConstraintLayout) rootView, image1, source1,
          title1);
    }
    // For example, if tv_source1 is absent, the break leaves id equal to R.id.tv_source1.
    // tv_title1 is never looked up, and the message names only tv_source1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
