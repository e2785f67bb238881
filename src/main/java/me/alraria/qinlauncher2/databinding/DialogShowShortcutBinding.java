/*
 * Binds the dialog_show_shortcut layout to typed, non-null references: its root
 * LinearLayoutCompat, a nested LinearLayoutCompat and a RecyclerView. Both inflate overloads load
 * the layout and hand it to bind. bind looks up each child by ID and either builds the binding or
 * throws, naming the first ID it could not find.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

public final class DialogShowShortcutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Same object as rootView: the root itself is cast and stored here, not looked up by ID.
   */
  @NonNull
  public final LinearLayoutCompat dssLlRoot;

  @NonNull
  public final LinearLayoutCompat dssLlShortcut;

  @NonNull
  public final RecyclerView dssRvShortcut;

  private DialogShowShortcutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat dssLlRoot, @NonNull LinearLayoutCompat dssLlShortcut,
      @NonNull RecyclerView dssRvShortcut) {
    this.rootView = rootView;
    this.dssLlRoot = dssLlRoot;
    this.dssLlShortcut = dssLlShortcut;
    this.dssRvShortcut = dssRvShortcut;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done by addView below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_show_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowShortcutBinding bind(@NonNull View rootView) {
    // The root must itself be a LinearLayoutCompat, or this cast throws ClassCastException before
    // any child lookup.
    LinearLayoutCompat dssLlRoot = (LinearLayoutCompat) rootView;

    int id;
    // Breaking out skips the return and leaves id holding the missing view's ID for the throw
    // below.
    missingId: {
      LinearLayoutCompat dssLlShortcut = ViewBindings.findChildViewById(rootView, R.id.dss_ll_shortcut);
      if (dssLlShortcut == null) {
        id = R.id.dss_ll_shortcut;
        break missingId;
      }

      RecyclerView dssRvShortcut = ViewBindings.findChildViewById(rootView, R.id.dss_rv_shortcut);
      if (dssRvShortcut == null) {
        id = R.id.dss_rv_shortcut;
        break missingId;
      }

      return new DialogShowShortcutBinding((LinearLayoutCompat) rootView, dssLlRoot, dssLlShortcut,
          dssRvShortcut);
    }
    // getResourceName gives the full name, so a missing RecyclerView yields a message ending in
    // me.alraria.qinlauncher2:id/dss_rv_shortcut.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
