/*
 * Binds the views of the layout_standard_clock_and_app layout to typed fields. The layout has a
 * ConstraintLayout root holding date and time TextClocks and four slots, each made of a
 * LinearLayoutCompat, an AppCompatImageView and an AppCompatTextView numbered 0 to 3. Callers
 * either inflate the layout through one of the inflate overloads or pass an already inflated view
 * to bind. Both paths end in bind, which looks up every view by id and then calls the private
 * constructor. A returned binding always has all seventeen views non-null, because bind throws
 * instead of returning a partial binding.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

/**
 * Every field is final and set once in the constructor, so a binding keeps the view references it
 * was built with for its whole life.
 */
public final class LayoutStandardClockAndAppBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot. bind casts the given view to ConstraintLayout,
     * so the layout's root must be of that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Slot 0 image; the number ties it to lscaaLlApp0 and lscaaTvApp0, and slots 1 to 3 follow the
     * same pattern.
     */
    @NonNull
    public final AppCompatImageView lscaaImgApp0;

    @NonNull
    public final AppCompatImageView lscaaImgApp1;

    @NonNull
    public final AppCompatImageView lscaaImgApp2;

    @NonNull
    public final AppCompatImageView lscaaImgApp3;

    @NonNull
    public final LinearLayoutCompat lscaaLlApp0;

    @NonNull
    public final LinearLayoutCompat lscaaLlApp1;

    @NonNull
    public final LinearLayoutCompat lscaaLlApp2;

    @NonNull
    public final LinearLayoutCompat lscaaLlApp3;

    @NonNull
    public final LinearLayoutCompat lscaaLlc;

    @NonNull
    public final LinearLayoutCompat lscaaLlcAppArea;

    @NonNull
    public final TextClock lscaaTcDate;

    @NonNull
    public final TextClock lscaaTcTime;

    @NonNull
    public final AppCompatTextView lscaaTvApp0;

    @NonNull
    public final AppCompatTextView lscaaTvApp1;

    @NonNull
    public final AppCompatTextView lscaaTvApp2;

    @NonNull
    public final AppCompatTextView lscaaTvApp3;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private LayoutStandardClockAndAppBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView lscaaImgApp0, @NonNull AppCompatImageView lscaaImgApp1, @NonNull AppCompatImageView lscaaImgApp2, @NonNull AppCompatImageView lscaaImgApp3, @NonNull LinearLayoutCompat lscaaLlApp0, @NonNull LinearLayoutCompat lscaaLlApp1, @NonNull LinearLayoutCompat lscaaLlApp2, @NonNull LinearLayoutCompat lscaaLlApp3, @NonNull LinearLayoutCompat lscaaLlc, @NonNull LinearLayoutCompat lscaaLlcAppArea, @NonNull TextClock lscaaTcDate, @NonNull TextClock lscaaTcTime, @NonNull AppCompatTextView lscaaTvApp0, @NonNull AppCompatTextView lscaaTvApp1, @NonNull AppCompatTextView lscaaTvApp2, @NonNull AppCompatTextView lscaaTvApp3) {
        this.rootView = rootView;
        this.lscaaImgApp0 = lscaaImgApp0;
        this.lscaaImgApp1 = lscaaImgApp1;
        this.lscaaImgApp2 = lscaaImgApp2;
        this.lscaaImgApp3 = lscaaImgApp3;
        this.lscaaLlApp0 = lscaaLlApp0;
        this.lscaaLlApp1 = lscaaLlApp1;
        this.lscaaLlApp2 = lscaaLlApp2;
        this.lscaaLlApp3 = lscaaLlApp3;
        this.lscaaLlc = lscaaLlc;
        this.lscaaLlcAppArea = lscaaLlcAppArea;
        this.lscaaTcDate = lscaaTcDate;
        this.lscaaTcTime = lscaaTcTime;
        this.lscaaTvApp0 = lscaaTvApp0;
        this.lscaaTvApp1 = lscaaTvApp1;
        this.lscaaTvApp2 = lscaaTvApp2;
        this.lscaaTvApp3 = lscaaTvApp3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and stays
     * detached; same as inflate(inflater, null, false).
     */
    @NonNull
    public static LayoutStandardClockAndAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStandardClockAndAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true. parent is
        // still passed so the root's layout parameters are built for that container, and attaching
        // is done by hand below.
        View root = inflater.inflate(R.layout.layout_standard_clock_and_app, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, because addView is
        // called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStandardClockAndAppBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Every lookup that returns null breaks out of this labeled block with id still holding
        // that view's resource id, and only the full success path reaches the return inside.
        // Lookups run in a fixed order, so when several views are missing only the first in this
        // order is reported.
        missingId: {
            id = R.id.lscaa_img_app0;
            // ViewBindings.findChildViewById searches only the children of rootView and returns
            // null when rootView is not a ViewGroup. For such a root, this first lookup fails and
            // lscaa_img_app0 is the id named in the error.
            AppCompatImageView lscaaImgApp0 = ViewBindings.findChildViewById(rootView, id);
            if (lscaaImgApp0 == null) {
                break missingId;
            }

            id = R.id.lscaa_img_app1;
            AppCompatImageView lscaaImgApp1 = ViewBindings.findChildViewById(rootView, id);
            if (lscaaImgApp1 == null) {
                break missingId;
            }

            id = R.id.lscaa_img_app2;
            AppCompatImageView lscaaImgApp2 = ViewBindings.findChildViewById(rootView, id);
            if (lscaaImgApp2 == null) {
                break missingId;
            }

            id = R.id.lscaa_img_app3;
            AppCompatImageView lscaaImgApp3 = ViewBindings.findChildViewById(rootView, id);
            if (lscaaImgApp3 == null) {
                break missingId;
            }

            id = R.id.lscaa_ll_app0;
            LinearLayoutCompat lscaaLlApp0 = ViewBindings.findChildViewById(rootView, id);
            if (lscaaLlApp0 == null) {
                break missingId;
            }

            id = R.id.lscaa_ll_app1;
            LinearLayoutCompat lscaaLlApp1 = ViewBindings.findChildViewById(rootView, id);
            if (lscaaLlApp1 == null) {
                break missingId;
            }

            id = R.id.lscaa_ll_app2;
            LinearLayoutCompat lscaaLlApp2 = ViewBindings.findChildViewById(rootView, id);
            if (lscaaLlApp2 == null) {
                break missingId;
            }

            id = R.id.lscaa_ll_app3;
            LinearLayoutCompat lscaaLlApp3 = ViewBindings.findChildViewById(rootView, id);
            if (lscaaLlApp3 == null) {
                break missingId;
            }

            id = R.id.lscaa_llc;
            LinearLayoutCompat lscaaLlc = ViewBindings.findChildViewById(rootView, id);
            if (lscaaLlc == null) {
                break missingId;
            }

            id = R.id.lscaa_llc_app_area;
            LinearLayoutCompat lscaaLlcAppArea = ViewBindings.findChildViewById(rootView, id);
            if (lscaaLlcAppArea == null) {
                break missingId;
            }

            id = R.id.lscaa_tc_date;
            TextClock lscaaTcDate = ViewBindings.findChildViewById(rootView, id);
            if (lscaaTcDate == null) {
                break missingId;
            }

            id = R.id.lscaa_tc_time;
            TextClock lscaaTcTime = ViewBindings.findChildViewById(rootView, id);
            if (lscaaTcTime == null) {
                break missingId;
            }

            id = R.id.lscaa_tv_app0;
            AppCompatTextView lscaaTvApp0 = ViewBindings.findChildViewById(rootView, id);
            if (lscaaTvApp0 == null) {
                break missingId;
            }

            id = R.id.lscaa_tv_app1;
            AppCompatTextView lscaaTvApp1 = ViewBindings.findChildViewById(rootView, id);
            if (lscaaTvApp1 == null) {
                break missingId;
            }

            id = R.id.lscaa_tv_app2;
            AppCompatTextView lscaaTvApp2 = ViewBindings.findChildViewById(rootView, id);
            if (lscaaTvApp2 == null) {
                break missingId;
            }

            id = R.id.lscaa_tv_app3;
            AppCompatTextView lscaaTvApp3 = ViewBindings.findChildViewById(rootView, id);
            if (lscaaTvApp3 == null) {
                break missingId;
            }

            // The root is cast only after all lookups succeed. A root that is not a
            // ConstraintLayout therefore throws ClassCastException here, not the missing-view
            // message.
            return new LayoutStandardClockAndAppBinding((ConstraintLayout) rootView, lscaaImgApp0,
                    lscaaImgApp1, lscaaImgApp2, lscaaImgApp3, lscaaLlApp0, lscaaLlApp1,
                    lscaaLlApp2, lscaaLlApp3, lscaaLlc, lscaaLlcAppArea, lscaaTcDate, lscaaTcTime,
                    lscaaTvApp0, lscaaTvApp1, lscaaTvApp2, lscaaTvApp3);
        }
        // getResourceName gives the full resource name, so a missing lscaa_tv_app2, after the
        // earlier lookups succeed, yields a message ending in the form package:id/lscaa_tv_app2.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, the same exception type a caller
        // would see for a null reference.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
