/*
 * Binds the noti_bar layout, finding four required TextViews under a LinearLayout root. The
 * inflate overloads inflate the layout resource and pass the tree to bind. bind checks the views
 * in a fixed order and returns a binding only when all four exist. If any are missing, it throws a
 * NullPointerException naming the first missing view instead of returning a binding with null
 * fields.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zm.module.walk.R;

public final class NotiBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView caloriesTxt;

    @NonNull
    public final TextView goBtn;

    @NonNull
    public final TextView kmTxt;

    @NonNull
    public final TextView stepNumTxt;

    private NotiBarBinding(@NonNull LinearLayout rootView, @NonNull TextView caloriesTxt,
            @NonNull TextView goBtn, @NonNull TextView kmTxt, @NonNull TextView stepNumTxt) {
        this.rootView = rootView;
        this.caloriesTxt = caloriesTxt;
        this.goBtn = goBtn;
        this.kmTxt = kmTxt;
        this.stepNumTxt = stepNumTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotiBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotiBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root the parent's layout params without
        // adding it. Attaching is a separate, optional step that needs a non-null parent.
        View root = inflater.inflate(R.layout.noti_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotiBarBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below, skipping the
        // remaining lookups.
        missingId: {
            // Lookups run as calories_txt, go_btn, km_txt, stepNum_txt. If calories_txt is
            // missing, id still equals calories_txt at the break, so that is the name reported
            // even when the other three are missing too.
            id = R.id.calories_txt;
            TextView caloriesTxt = (TextView) rootView.findViewById(id);
            if (caloriesTxt == null) {
                break missingId;
            }

            id = R.id.go_btn;
            TextView goBtn = (TextView) rootView.findViewById(id);
            if (goBtn == null) {
                break missingId;
            }

            id = R.id.km_txt;
            TextView kmTxt = (TextView) rootView.findViewById(id);
            if (kmTxt == null) {
                break missingId;
            }

            id = R.id.stepNum_txt;
            TextView stepNumTxt = (TextView) rootView.findViewById(id);
            if (stepNumTxt == null) {
                break missingId;
            }

            // Casting the root to LinearLayout ties bind to this layout's root type; another root
            // type throws ClassCastException.
            return new NotiBarBinding((LinearLayout) rootView, caloriesTxt, goBtn, kmTxt,
                    stepNumTxt);
        }
        // getResourceName converts the integer ID into a readable "package:type/entry" string for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
