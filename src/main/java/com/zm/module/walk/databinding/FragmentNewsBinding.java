/*
 * Binds the fragment_news layout: its root ConstraintLayout plus a single FrameLayout found by the
 * ID news_fragment. inflate builds the layout and passes its root to bind. bind wraps the root
 * only if news_fragment is present and otherwise throws, naming that ID.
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

public final class FragmentNewsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout newsFragment;

    private FragmentNewsBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout newsFragment) {
        this.rootView = rootView;
        this.newsFragment = newsFragment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout parameters from the XML are dropped and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the root rather than parent is returned and bound; parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.news_fragment;
            // A view with this ID that is not a FrameLayout throws ClassCastException instead of
            // reaching the missing-view message.
            FrameLayout newsFragment = (FrameLayout) rootView.findViewById(id);
            if (newsFragment == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout without a check, so another root type throws
            // ClassCastException.
            return new FragmentNewsBinding((ConstraintLayout) rootView, newsFragment);
        }
        // Only news_fragment is ever looked up, so the message always names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
