/*
 * Binds the layout_standard_clock_and_date layout, whose root is a LinearLayoutCompat holding a
 * date TextClock and a time TextClock. inflate builds the view tree and passes it to bind. bind
 * finds both clocks by id and throws NullPointerException naming the first one it cannot find. A
 * returned binding always has all three views set.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

public final class LayoutStandardClockAndDateBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * The same object as rootView: bind assigns the root itself to this field, so this field and
     * getRoot() refer to one view.
     */
    @NonNull
    public final LinearLayoutCompat fscadLlc;

    @NonNull
    public final TextClock fscadTcDate;

    @NonNull
    public final TextClock fscadTcTime;

    private LayoutStandardClockAndDateBinding(@NonNull LinearLayoutCompat rootView, @NonNull LinearLayoutCompat fscadLlc, @NonNull TextClock fscadTcDate, @NonNull TextClock fscadTcTime) {
        this.rootView = rootView;
        this.fscadLlc = fscadLlc;
        this.fscadTcDate = fscadTcDate;
        this.fscadTcTime = fscadTcTime;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStandardClockAndDateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStandardClockAndDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other inflate overload, the root is inflated unattached and added by hand, so
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_standard_clock_and_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStandardClockAndDateBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        missingId: {
            // The root is taken directly rather than looked up, because findChildViewById searches
            // only below rootView. This cast throws ClassCastException if the root is not a
            // LinearLayoutCompat, before any clock lookup runs.
            LinearLayoutCompat fscadLlc = (LinearLayoutCompat) rootView;

            id = R.id.fscad_tc_date;
            TextClock fscadTcDate = ViewBindings.findChildViewById(rootView, id);
            if (fscadTcDate == null) {
                break missingId;
            }

            id = R.id.fscad_tc_time;
            TextClock fscadTcTime = ViewBindings.findChildViewById(rootView, id);
            if (fscadTcTime == null) {
                break missingId;
            }

            return new LayoutStandardClockAndDateBinding((LinearLayoutCompat) rootView, fscadLlc,
                    fscadTcDate, fscadTcTime);
        }
        // id holds the clock lookup that failed first. Date is checked before time, so when both
        // are missing the date clock is the one named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
