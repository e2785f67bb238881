/*
 * Wraps the activity_standard_desktop_page_settings layout: a ConstraintLayout root with two
 * required children, the asdps_fab_add floating action button and the
 * standard_desktop_page_settings_fragment container. The inflate overloads build the view tree and
 * delegate to bind. bind looks up both children in a fixed order and returns a binding only when
 * both are found. Otherwise it throws a NullPointerException naming the first id that was missing,
 * so a layout change that drops or renames either view fails immediately at bind time rather than
 * later through a null field.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.alraria.qinlauncher2.R;

/**
 * 类名：ActivityStandardDesktopPageSettingsBinding
 */
public final class ActivityStandardDesktopPageSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton asdpsFabAdd;

  @NonNull
  public final FragmentContainerView standardDesktopPageSettingsFragment;

  private ActivityStandardDesktopPageSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton asdpsFabAdd,
      @NonNull FragmentContainerView standardDesktopPageSettingsFragment) {
    this.rootView = rootView;
    this.asdpsFabAdd = asdpsFabAdd;
    this.standardDesktopPageSettingsFragment = standardDesktopPageSettingsFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStandardDesktopPageSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload that inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStandardDesktopPageSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only contributes layout parameters; attaching then
    // happens explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_standard_desktop_page_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStandardDesktopPageSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups share this labelled block, and id is reassigned before each one, so the throw
    // below reports whichever lookup failed.
    missingId: {
      id = R.id.asdps_fab_add;
      FloatingActionButton asdpsFabAdd = ViewBindings.findChildViewById(rootView, id);
      if (asdpsFabAdd == null) {
        break missingId;
      }

      // Reached only once the button was found; if the button is present but the fragment
      // container is missing, the error names standard_desktop_page_settings_fragment.
      id = R.id.standard_desktop_page_settings_fragment;
      FragmentContainerView standardDesktopPageSettingsFragment = ViewBindings.findChildViewById(rootView, id);
      if (standardDesktopPageSettingsFragment == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityStandardDesktopPageSettingsBinding((ConstraintLayout) rootView,
          asdpsFabAdd, standardDesktopPageSettingsFragment);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
