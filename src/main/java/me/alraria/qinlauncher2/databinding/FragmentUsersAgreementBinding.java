/*
 * Inflates the fragment_users_agreement layout and keeps typed references to its
 * LinearLayoutCompat root and the WebView with ID fua_webview. Both inflate overloads lead into
 * bind, which looks up the WebView beneath the root and builds the binding, or throws if the
 * WebView is absent. Callers then use fuaWebview directly and hand getRoot() to the fragment as
 * its content view.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

public final class FragmentUsersAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final WebView fuaWebview;

  private FragmentUsersAgreementBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull WebView fuaWebview) {
    this.rootView = rootView;
    this.fuaWebview = fuaWebview;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsersAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsersAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the inflater return the inflated root rather than the
    // parent, while a non-null parent still supplies its layout parameters; attaching happens
    // separately through addView.
    View root = inflater.inflate(R.layout.fragment_users_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsersAgreementBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fua_webview;
      WebView fuaWebview = ViewBindings.findChildViewById(rootView, id);
      if (fuaWebview == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top view is not a LinearLayoutCompat
      // fails here with ClassCastException.
      return new FragmentUsersAgreementBinding((LinearLayoutCompat) rootView, fuaWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
