/*
 * Inflates the noti_banner layout and exposes its required ImageView together with the root. The
 * inflate overloads only build the view tree; bind does the lookup and either returns a complete
 * binding or throws. The constructor is private, so a binding exists only after that check has
 * passed. Its final fields keep a binding tied to the views it was created with.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zm.module.walk.R;

public final class NotiBannerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bannerImage;

    private NotiBannerBinding(@NonNull LinearLayout rootView, @NonNull ImageView bannerImage) {
        this.rootView = rootView;
        this.bannerImage = bannerImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotiBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotiBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only for layout params; attaching is done below. With attachToParent
        // true and a null parent, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.noti_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotiBannerBinding bind(@NonNull View rootView) {
        int id;
        // When the lookup finds nothing, break skips the return and falls through to the throw,
        // reporting the ID in id.
        missingId: {
            id = R.id.bannerImage;
            ImageView bannerImage = (ImageView) rootView.findViewById(id);
            if (bannerImage == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so binding a root of any other view type fails
            // with ClassCastException.
            return new NotiBannerBinding((LinearLayout) rootView, bannerImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
