/*
 * Binds the fragment_main layout, whose root must be a ConstraintLayout, to typed references for a
 * bottom navigation bar and a frame container. inflate builds the tree and passes its root to
 * bind. bind finds both views by id, in that order, and throws a NullPointerException naming the
 * first missing id.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ys.peaswalk.R;

public final class FragmentMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final FrameLayout mainPager;

    private FragmentMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout mainPager) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.mainPager = mainPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params; attachment is done by addView, so attachToParent
        // set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The ids are read from the com.sy.jyss R class while the layout comes from
            // com.ys.peaswalk.R, so lookups succeed only if the inflated tree carries those id
            // values.
            id = com.sy.jyss.R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = (BottomNavigationView) rootView.findViewById(id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = com.sy.jyss.R.id.main_pager;
            FrameLayout mainPager = (FrameLayout) rootView.findViewById(id);
            if (mainPager == null) {
                break missingId;
            }

            return new FragmentMainBinding((ConstraintLayout) rootView, bottomNavigation, mainPager);
        }
        // id still holds the failed lookup. For example, it is main_pager when bottom_navigation
        // was found but the container was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
