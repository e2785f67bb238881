/*
 * Wraps the layout_standard_fuyiping layout and exposes only its ConstraintLayout root. No child
 * views are looked up, so bind just checks the root for null and casts it.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.alraria.qinlauncher2.R;

public final class LayoutStandardFuyipingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private LayoutStandardFuyipingBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStandardFuyipingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStandardFuyipingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand below, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_standard_fuyiping, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStandardFuyipingBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so without this check a null root would yield a binding
        // whose getRoot returns null. Here it fails at once with message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a ConstraintLayout throws ClassCastException here.
        return new LayoutStandardFuyipingBinding((ConstraintLayout) rootView);
    }
}
