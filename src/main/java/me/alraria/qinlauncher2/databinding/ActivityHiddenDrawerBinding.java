/*
 * Wraps the activity_hidden_drawer layout: a LinearLayoutCompat root whose hidden_drawer_fragment
 * child is exposed as a field. inflate builds the views and passes the root to bind. bind searches
 * the root's children for that id and returns the binding, or throws a NullPointerException naming
 * the missing id.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

/**
 * 类名：ActivityHiddenDrawerBinding
 */
public final class ActivityHiddenDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FragmentContainerView hiddenDrawerFragment;

  private ActivityHiddenDrawerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FragmentContainerView hiddenDrawerFragment) {
    this.rootView = rootView;
    this.hiddenDrawerFragment = hiddenDrawerFragment;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHiddenDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHiddenDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that parent only supplies layout parameters; with
    // attachToParent true it is then added explicitly, so parent must not be null.
    View root = inflater.inflate(R.layout.activity_hidden_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHiddenDrawerBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this labelled block to the throw below, with id recording
    // which lookup failed.
    missingId: {
      id = R.id.hidden_drawer_fragment;
      FragmentContainerView hiddenDrawerFragment = ViewBindings.findChildViewById(rootView, id);
      if (hiddenDrawerFragment == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat, so the layout must keep that root type or binding
      // fails with ClassCastException.
      return new ActivityHiddenDrawerBinding((LinearLayoutCompat) rootView, hiddenDrawerFragment);
    }
    // getResourceName turns the int id into a readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
