/*
 * Binds the fragment_hidden_drawer layout, whose root is a ConstraintLayout, to seven typed,
 * non-null child views: a Toolbar, a RecyclerView, two LinearLayoutCompat containers, two
 * AppCompatTextView labels and a nested ConstraintLayout. inflate loads the layout and passes it
 * to bind. bind finds each child by ID in a fixed order and either constructs the binding or
 * throws, naming the first ID not found. The fields are final and set once in the private
 * constructor, so a binding always refers to the view tree it was bound to.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

public final class FragmentHiddenDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fhdClSearchAndMenu;

  @NonNull
  public final LinearLayoutCompat fhdLlBack;

  @NonNull
  public final LinearLayoutCompat fhdLlMenu;

  @NonNull
  public final RecyclerView fhdRvAppList;

  /**
   * The view with this ID must be an androidx.appcompat Toolbar, because the lookup result is
   * assigned to this type and a platform Toolbar would fail with ClassCastException.
   */
  @NonNull
  public final Toolbar fhdToolbar;

  @NonNull
  public final AppCompatTextView fhdTvBack;

  @NonNull
  public final AppCompatTextView fhdTvMenu;

  private FragmentHiddenDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fhdClSearchAndMenu, @NonNull LinearLayoutCompat fhdLlBack,
      @NonNull LinearLayoutCompat fhdLlMenu, @NonNull RecyclerView fhdRvAppList,
      @NonNull Toolbar fhdToolbar, @NonNull AppCompatTextView fhdTvBack,
      @NonNull AppCompatTextView fhdTvMenu) {
    this.rootView = rootView;
    this.fhdClSearchAndMenu = fhdClSearchAndMenu;
    this.fhdLlBack = fhdLlBack;
    this.fhdLlMenu = fhdLlMenu;
    this.fhdRvAppList = fhdRvAppList;
    this.fhdToolbar = fhdToolbar;
    this.fhdTvBack = fhdTvBack;
    this.fhdTvMenu = fhdTvMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHiddenDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout attributes get no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHiddenDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so attachToParent true with a null parent fails with
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_hidden_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHiddenDrawerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its ID and breaks out, so id is always assigned before the throw
    // is reached.
    missingId: {
      ConstraintLayout fhdClSearchAndMenu = ViewBindings.findChildViewById(rootView, R.id.fhd_cl_search_and_menu);
      if (fhdClSearchAndMenu == null) {
        id = R.id.fhd_cl_search_and_menu;
        break missingId;
      }

      LinearLayoutCompat fhdLlBack = ViewBindings.findChildViewById(rootView, R.id.fhd_ll_back);
      if (fhdLlBack == null) {
        id = R.id.fhd_ll_back;
        break missingId;
      }

      LinearLayoutCompat fhdLlMenu = ViewBindings.findChildViewById(rootView, R.id.fhd_ll_menu);
      if (fhdLlMenu == null) {
        id = R.id.fhd_ll_menu;
        break missingId;
      }

      RecyclerView fhdRvAppList = ViewBindings.findChildViewById(rootView, R.id.fhd_rv_app_list);
      if (fhdRvAppList == null) {
        id = R.id.fhd_rv_app_list;
        break missingId;
      }

      Toolbar fhdToolbar = ViewBindings.findChildViewById(rootView, R.id.fhd_toolbar);
      if (fhdToolbar == null) {
        id = R.id.fhd_toolbar;
        break missingId;
      }

      AppCompatTextView fhdTvBack = ViewBindings.findChildViewById(rootView, R.id.fhd_tv_back);
      if (fhdTvBack == null) {
        id = R.id.fhd_tv_back;
        break missingId;
      }

      AppCompatTextView fhdTvMenu = ViewBindings.findChildViewById(rootView, R.id.fhd_tv_menu);
      if (fhdTvMenu == null) {
        id = R.id.fhd_tv_menu;
        break missingId;
      }

      // The rootView cast runs after all seven lookups, so a wrong root type shows up as
      // ClassCastException only once every child has been found.
      return new FragmentHiddenDrawerBinding((ConstraintLayout) rootView, fhdClSearchAndMenu,
          fhdLlBack, fhdLlMenu, fhdRvAppList, fhdToolbar, fhdTvBack, fhdTvMenu);
    }
    // Turns the numeric ID into its resource name for the exception message, for example
    // me.alraria.qinlauncher2:id/fhd_toolbar when the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
