/*
 * Bundles the page-settings layout's RecyclerView and Toolbar with its LinearLayoutCompat root, so
 * callers can use them as non-null fields. Instances come only from bind, called directly or
 * through inflate, which first builds R.layout.fragment_standard_desktop_page_settings. bind
 * checks fsdps_rv_page and then fsdps_toolbar, and throws a NullPointerException naming the first
 * one missing.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

public final class FragmentStandardDesktopPageSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView fsdpsRvPage;

  @NonNull
  public final Toolbar fsdpsToolbar;

  /**
   * Private and unchecked, because bind has already rejected null views before calling it.
   */
  private FragmentStandardDesktopPageSettingsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView fsdpsRvPage, @NonNull Toolbar fsdpsToolbar) {
    this.rootView = rootView;
    this.fsdpsRvPage = fsdpsRvPage;
    this.fsdpsToolbar = fsdpsToolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStandardDesktopPageSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStandardDesktopPageSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so the returned view is the layout root that bind expects, not
    // parent; when attaching is requested, addView does it afterwards.
    View root = inflater.inflate(R.layout.fragment_standard_desktop_page_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStandardDesktopPageSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a break jumps to the throw below with id set to the failed lookup, while
    // success returns from inside the block.
    missingId: {
      id = R.id.fsdps_rv_page;
      RecyclerView fsdpsRvPage = ViewBindings.findChildViewById(rootView, id);
      if (fsdpsRvPage == null) {
        break missingId;
      }

      id = R.id.fsdps_toolbar;
      Toolbar fsdpsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fsdpsToolbar == null) {
        break missingId;
      }

      return new FragmentStandardDesktopPageSettingsBinding((LinearLayoutCompat) rootView,
          fsdpsRvPage, fsdpsToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
