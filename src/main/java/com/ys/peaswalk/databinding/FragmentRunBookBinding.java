/*
 * Binds the fragment_run_book layout, whose root must be a LinearLayout, and exposes its single
 * RecyclerView. inflate creates the tree and passes its root to bind, which finds the list by id
 * or throws a NullPointerException naming the missing id.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class FragmentRunBookBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView hwRankList;

    private FragmentRunBookBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView hwRankList) {
        this.rootView = rootView;
        this.hwRankList = hwRankList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRunBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRunBookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the root itself comes back. A non-null parent only
        // supplies layout params, and addView attaches the root when asked.
        View root = inflater.inflate(R.layout.fragment_run_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRunBookBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.hw_rank_list;
            RecyclerView hwRankList = (RecyclerView) rootView.findViewById(id);
            if (hwRankList == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a LinearLayout, even when
            // the list was found.
            return new FragmentRunBookBinding((LinearLayout) rootView, hwRankList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
