/*
 * Binds the short-line layout's RecyclerView and Toolbar to final fields under a
 * LinearLayoutCompat root. Both inflate overloads end in bind, which looks up fs_rv_short_line and
 * then fs_toolbar. The first id not found is turned into its resource name for a
 * NullPointerException, so a binding never holds a null view.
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

public final class FragmentShortLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView fsRvShortLine;

  @NonNull
  public final Toolbar fsToolbar;

  private FragmentShortLineBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView fsRvShortLine, @NonNull Toolbar fsToolbar) {
    this.rootView = rootView;
    this.fsRvShortLine = fsRvShortLine;
    this.fsToolbar = fsToolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShortLineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShortLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_short_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShortLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fs_rv_short_line;
      RecyclerView fsRvShortLine = ViewBindings.findChildViewById(rootView, id);
      if (fsRvShortLine == null) {
        break missingId;
      }

      // Checked only after the RecyclerView lookup succeeds, so when both views are missing the
      // error reports fs_rv_short_line.
      id = R.id.fs_toolbar;
      Toolbar fsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fsToolbar == null) {
        break missingId;
      }

      return new FragmentShortLineBinding((LinearLayoutCompat) rootView, fsRvShortLine, fsToolbar);
    }
    // id still holds whichever lookup broke out, so the reported name is the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
