/*
 * Inflates or wraps the item_news_ad layout and keeps references to its LinearLayoutCompat root, a
 * FrameLayout and a TextView. inflate inflates the layout, attaches it to a parent if asked, and
 * passes the view to bind. bind looks up frame_ad and then line, and throws on the first id that
 * is missing.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.zm.module.walk.R;

public final class ItemNewsAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout frameAd;

  @NonNull
  public final TextView lineText;

  private ItemNewsAdBinding(@NonNull LinearLayoutCompat rootView, @NonNull FrameLayout frameAd,
      @NonNull TextView lineText) {
    this.rootView = rootView;
    this.frameAd = frameAd;
    this.lineText = lineText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so parent only shapes the layout params. When
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.item_news_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsAdBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id for the error.
    int id;
    missingId: {
      id = R.id.frame_ad;
      FrameLayout frameAd = rootView.findViewById(id);
      if (frameAd == null) {
        break missingId;
      }

      // The field lineText is looked up by the id named line. A rename on either side must keep
      // this pairing.
      id = R.id.line;
      TextView lineText = rootView.findViewById(id);
      if (lineText == null) {
        break missingId;
      }

      // Both lookups succeeded. The root must be a LinearLayoutCompat or the cast throws a
      // ClassCastException.
      return new ItemNewsAdBinding((LinearLayoutCompat) rootView, frameAd, lineText);
    }
    // id holds frame_ad or line, whichever failed first. The message names it in the full
    // "package:type/entry" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
