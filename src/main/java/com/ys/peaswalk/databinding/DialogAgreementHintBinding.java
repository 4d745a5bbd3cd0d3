/*
 * Binds the dialog_agreement_hint layout. inflate creates the tree and hands its root to bind,
 * which looks up the message and title text views by id and returns a binding holding them
 * together with the root. A missing view makes bind throw a NullPointerException naming its
 * resource, and the root must be a ConstraintLayout.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class DialogAgreementHintBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvMsg;

    @NonNull
    public final AppCompatTextView tvTitle;

    private DialogAgreementHintBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView tvMsg, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.tvMsg = tvMsg;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAgreementHintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAgreementHintBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new root. The parent, if any, only
        // supplies layout params, and attaching is done by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_agreement_hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAgreementHintBinding bind(@NonNull View rootView) {
        int id;
        // If tvMsg is absent, the break fires before tvTitle is checked, so id names tvMsg in the
        // error.
        missingId: {
            id = R.id.tvMsg;
            AppCompatTextView tvMsg = (AppCompatTextView) rootView.findViewById(id);
            if (tvMsg == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = (AppCompatTextView) rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogAgreementHintBinding((ConstraintLayout) rootView, tvMsg, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
