/*
 * Wraps the activity_short_line layout: a ConstraintLayout root holding the shortcut_fragment
 * container. Inflation and binding form one path, since both inflate overloads finish in bind.
 * bind looks up the container by id and throws a NullPointerException naming the id when it is
 * missing.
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

import me.alraria.qinlauncher2.R;

/**
 * 类名：ActivityShortLineBinding
 */
public final class ActivityShortLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView shortcutFragment;

  private ActivityShortLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView shortcutFragment) {
    this.rootView = rootView;
    this.shortcutFragment = shortcutFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShortLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShortLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when attachToParent is true, in
    // which case parent must not be null.
    View root = inflater.inflate(R.layout.activity_short_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShortLineBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the return and reaches the throw, with id holding
    // the lookup that failed.
    missingId: {
      id = R.id.shortcut_fragment;
      FragmentContainerView shortcutFragment = ViewBindings.findChildViewById(rootView, id);
      if (shortcutFragment == null) {
        break missingId;
      }

      // Here the root must be a ConstraintLayout rather than a LinearLayoutCompat; any other type
      // fails with ClassCastException.
      return new ActivityShortLineBinding((ConstraintLayout) rootView, shortcutFragment);
    }
    // getResourceName supplies a readable id for the message, such as one ending in
    // id/shortcut_fragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
