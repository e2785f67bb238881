/*
 * Inflates the item_drawer_linear layout and exposes an icon image, a label text view and the item
 * container. bind looks up the icon, then the label, beneath the root by ID, and throws naming the
 * first one absent. The container field holds the root view itself, so iadlLlItem and getRoot()
 * refer to one object and setting a listener on either affects the same view.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

public final class ItemDrawerLinearBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView iadlImgIcon;

  @NonNull
  public final LinearLayoutCompat iadlLlItem;

  @NonNull
  public final AppCompatTextView iadlTvLabel;

  private ItemDrawerLinearBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView iadlImgIcon, @NonNull LinearLayoutCompat iadlLlItem,
      @NonNull AppCompatTextView iadlTvLabel) {
    this.rootView = rootView;
    this.iadlImgIcon = iadlImgIcon;
    this.iadlLlItem = iadlLlItem;
    this.iadlTvLabel = iadlTvLabel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrawerLinearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrawerLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, comes back and is passed to
    // bind; a non-null parent still gives it layout parameters, and addView attaches it only on
    // request.
    View root = inflater.inflate(R.layout.item_drawer_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrawerLinearBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iadl_img_icon;
      AppCompatImageView iadlImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (iadlImgIcon == null) {
        break missingId;
      }

      // The container is the root cast to LinearLayoutCompat rather than a looked-up child, so it
      // is never reported as missing; a root of another type throws ClassCastException here.
      LinearLayoutCompat iadlLlItem = (LinearLayoutCompat) rootView;

      id = R.id.iadl_tv_label;
      AppCompatTextView iadlTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (iadlTvLabel == null) {
        break missingId;
      }

      return new ItemDrawerLinearBinding((LinearLayoutCompat) rootView, iadlImgIcon, iadlLlItem,
          iadlTvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
