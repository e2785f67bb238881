/*
 * Wraps the activity_agreement layout: a LinearLayoutCompat root holding the aa_fragment
 * container. The inflate overloads create the view tree and pass it to bind, which finds the
 * container by id and throws if it is missing.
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
 * 类名：ActivityAgreementBinding
 */
public final class ActivityAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FragmentContainerView aaFragment;

  private ActivityAgreementBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FragmentContainerView aaFragment) {
    this.rootView = rootView;
    this.aaFragment = aaFragment;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself; the root is added to
    // parent afterwards only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump to the error code below while id still names
    // the view that was not found.
    missingId: {
      id = R.id.aa_fragment;
      FragmentContainerView aaFragment = ViewBindings.findChildViewById(rootView, id);
      if (aaFragment == null) {
        break missingId;
      }

      return new ActivityAgreementBinding((LinearLayoutCompat) rootView, aaFragment);
    }
    // Turns the numeric id into its full resource name for the message, for example
    // me.alraria.qinlauncher2:id/aa_fragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
