/*
 * Gives typed access to the single WebView in the privacy agreement layout and to its
 * LinearLayoutCompat root. inflate builds R.layout.fragment_privacy_agreement and passes the root
 * to bind. bind looks up fpa_webview and either returns a binding holding it or throws a
 * NullPointerException naming the missing id.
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

public final class FragmentPrivacyAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final WebView fpaWebview;

  private FragmentPrivacyAgreementBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull WebView fpaWebview) {
    this.rootView = rootView;
    this.fpaWebview = fpaWebview;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root that bind needs, while still
    // using parent, if given, for layout parameters; parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_privacy_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyAgreementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fpa_webview;
      WebView fpaWebview = ViewBindings.findChildViewById(rootView, id);
      if (fpaWebview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayoutCompat; any other root class throws
      // ClassCastException here.
      return new FragmentPrivacyAgreementBinding((LinearLayoutCompat) rootView, fpaWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
