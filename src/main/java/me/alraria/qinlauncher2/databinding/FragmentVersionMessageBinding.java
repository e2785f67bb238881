/*
 * Inflates the fragment_version_message layout and wraps only its LinearLayoutCompat root, because
 * no child view is bound. inflate passes the new root to bind, which checks it for null and casts
 * it, so a root of any other type fails with ClassCastException.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import me.alraria.qinlauncher2.R;

public final class FragmentVersionMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private FragmentVersionMessageBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVersionMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVersionMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root itself; when attachToParent
    // is true the parent gets it through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_version_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVersionMessageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentVersionMessageBinding((LinearLayoutCompat) rootView);
  }
}
