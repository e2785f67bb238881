/*
 * Binds the fragment_drawer layout, whose root is a ConstraintLayout, to six typed, non-null child
 * views: a ConstraintLayout, two LinearLayoutCompat containers, a RecyclerView and two
 * AppCompatTextView labels. inflate loads the layout, optionally adds it to a parent, and hands it
 * to bind. bind resolves the children by ID in a fixed order and builds the binding only when
 * every one is found. Callers keep the binding and read its public final fields, and getRoot
 * returns the inflated root.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

public final class FragmentDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout drawerClSearchAndMenu;

  @NonNull
  public final LinearLayoutCompat drawerLlBack;

  @NonNull
  public final LinearLayoutCompat drawerLlMenu;

  @NonNull
  public final RecyclerView drawerRvAppList;

  @NonNull
  public final AppCompatTextView drawerTvBack;

  @NonNull
  public final AppCompatTextView drawerTvMenu;

  private FragmentDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout drawerClSearchAndMenu,
      @NonNull LinearLayoutCompat drawerLlBack, @NonNull LinearLayoutCompat drawerLlMenu,
      @NonNull RecyclerView drawerRvAppList, @NonNull AppCompatTextView drawerTvBack,
      @NonNull AppCompatTextView drawerTvMenu) {
    this.rootView = rootView;
    this.drawerClSearchAndMenu = drawerClSearchAndMenu;
    this.drawerLlBack = drawerLlBack;
    this.drawerLlMenu = drawerLlMenu;
    this.drawerRvAppList = drawerRvAppList;
    this.drawerTvBack = drawerTvBack;
    this.drawerTvMenu = drawerTvMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout attributes get no LayoutParams from a
   * container.
   */
  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching happens in the addView call, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first null, so only one missing ID is reported
    // even when several views are absent.
    int id;
    missingId: {
      ConstraintLayout drawerClSearchAndMenu = ViewBindings.findChildViewById(rootView, R.id.drawer_cl_search_and_menu);
      if (drawerClSearchAndMenu == null) {
        id = R.id.drawer_cl_search_and_menu;
        break missingId;
      }

      LinearLayoutCompat drawerLlBack = ViewBindings.findChildViewById(rootView, R.id.drawer_ll_back);
      if (drawerLlBack == null) {
        id = R.id.drawer_ll_back;
        break missingId;
      }

      LinearLayoutCompat drawerLlMenu = ViewBindings.findChildViewById(rootView, R.id.drawer_ll_menu);
      if (drawerLlMenu == null) {
        id = R.id.drawer_ll_menu;
        break missingId;
      }

      RecyclerView drawerRvAppList = ViewBindings.findChildViewById(rootView, R.id.drawer_rv_app_list);
      if (drawerRvAppList == null) {
        id = R.id.drawer_rv_app_list;
        break missingId;
      }

      AppCompatTextView drawerTvBack = ViewBindings.findChildViewById(rootView, R.id.drawer_tv_back);
      if (drawerTvBack == null) {
        id = R.id.drawer_tv_back;
        break missingId;
      }

      AppCompatTextView drawerTvMenu = ViewBindings.findChildViewById(rootView, R.id.drawer_tv_menu);
      if (drawerTvMenu == null) {
        id = R.id.drawer_tv_menu;
        break missingId;
      }

      // The root is cast only here, after all six lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      return new FragmentDrawerBinding((ConstraintLayout) rootView, drawerClSearchAndMenu,
          drawerLlBack, drawerLlMenu, drawerRvAppList, drawerTvBack, drawerTvMenu);
    }
    // For example, a layout without drawer_tv_menu throws NullPointerException with a message
    // ending in me.alraria.qinlauncher2:id/drawer_tv_menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
