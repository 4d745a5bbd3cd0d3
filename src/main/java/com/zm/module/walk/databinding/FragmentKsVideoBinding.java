/*
 * Binds the fragment_ks_video layout, whose root is a ConstraintLayout, together with its
 * FrameLayout child flVideo. inflate builds the layout and passes the root to bind. bind treats
 * the root itself as clContainer and looks up only flVideo by ID, throwing with that resource name
 * if the view is absent.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zm.module.walk.R;

public final class FragmentKsVideoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView: bind assigns the root view itself here, not a lookup result.
     */
    @NonNull
    public final ConstraintLayout clContainer;

    @NonNull
    public final FrameLayout flVideo;

    private FragmentKsVideoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clContainer, @NonNull FrameLayout flVideo) {
        this.rootView = rootView;
        this.clContainer = clContainer;
        this.flVideo = flVideo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentKsVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentKsVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the call returns the layout root and parent only supplies
        // layout parameters; when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_ks_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentKsVideoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // There is no ID lookup for the container, so a root of another type fails with
            // ClassCastException rather than the missing-view error.
            ConstraintLayout clContainer = (ConstraintLayout) rootView;

            id = R.id.flVideo;
            FrameLayout flVideo = (FrameLayout) rootView.findViewById(id);
            if (flVideo == null) {
                break missingId;
            }

            return new FragmentKsVideoBinding((ConstraintLayout) rootView, clContainer, flVideo);
        }
        // Reached only when flVideo is absent, so id is always R.id.flVideo at this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
