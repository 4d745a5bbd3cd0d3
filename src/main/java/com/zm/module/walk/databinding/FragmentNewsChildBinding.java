/*
 * Binds the fragment_news_child layout, whose root is a FrameLayout, to three views: a
 * MyRecyclerView, an ImageView and a SmartRefreshLayout. inflate builds the layout and passes its
 * root to bind. bind looks each view up by ID in a fixed order and builds an instance only when
 * all three are found. Otherwise it throws, naming the first missing ID.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zm.module.walk.R;
import com.zm.module.walk.component.MyRecyclerView;

public final class FragmentNewsChildBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MyRecyclerView recyclerView;

    /**
     * The field named refreshLayout is typed ImageView and comes from the ID refresh_layout; the
     * SmartRefreshLayout is held in refreshView.
     */
    @NonNull
    public final ImageView refreshLayout;

    @NonNull
    public final SmartRefreshLayout refreshView;

    private FragmentNewsChildBinding(@NonNull FrameLayout rootView,
            @NonNull MyRecyclerView recyclerView, @NonNull ImageView refreshLayout,
            @NonNull SmartRefreshLayout refreshView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.refreshView = refreshView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewsChildBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewsChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout root is returned for bind; parent must be non-null
        // when attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.fragment_news_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewsChildBinding bind(@NonNull View rootView) {
        // Tracks the ID of the latest lookup so the error message after the block names the view
        // that was not found.
        int id;
        missingId: {
            id = R.id.recyclerView;
            MyRecyclerView recyclerView = (MyRecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // If refresh_layout and refreshView are both absent, the error names refresh_layout,
            // because it is checked first.
            id = R.id.refresh_layout;
            ImageView refreshLayout = (ImageView) rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.refreshView;
            // A view with this ID that is not a SmartRefreshLayout throws ClassCastException
            // rather than the missing-view error.
            SmartRefreshLayout refreshView = (SmartRefreshLayout) rootView.findViewById(id);
            if (refreshView == null) {
                break missingId;
            }

            // The root is cast to FrameLayout without a check, so a root of another type throws
            // ClassCastException.
            return new FragmentNewsChildBinding((FrameLayout) rootView, recyclerView, refreshLayout,
                    refreshView);
        }
        // Converts the ID to its full resource name, such as <package>:id/recyclerView, so the
        // thrown message identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
