/*
 * Inflates the item_drawer_grid layout and exposes an icon image, a label text view and the item
 * container. bind finds the icon and the label beneath the root by ID. The container field is the
 * root itself, so iadgLlItem and getRoot() return the same object. The icon is checked before the
 * label, so when both are missing the exception names iadg_img_icon.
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

public final class ItemDrawerGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView iadgImgIcon;

  @NonNull
  public final LinearLayoutCompat iadgLlItem;

  @NonNull
  public final AppCompatTextView iadgTvLabel;

  private ItemDrawerGridBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView iadgImgIcon, @NonNull LinearLayoutCompat iadgLlItem,
      @NonNull AppCompatTextView iadgTvLabel) {
    this.rootView = rootView;
    this.iadgImgIcon = iadgImgIcon;
    this.iadgLlItem = iadgLlItem;
    this.iadgTvLabel = iadgTvLabel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrawerGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrawerGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the item root for bind; a non-null
    // parent still provides layout parameters, and addView attaches only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_drawer_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrawerGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iadg_img_icon;
      AppCompatImageView iadgImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (iadgImgIcon == null) {
        break missingId;
      }

      // No lookup is done here: the root is cast and reused, so this step can never be the missing
      // view, and id keeps R.id.iadg_img_icon until the label check replaces it.
      LinearLayoutCompat iadgLlItem = (LinearLayoutCompat) rootView;

      id = R.id.iadg_tv_label;
      AppCompatTextView iadgTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (iadgTvLabel == null) {
        break missingId;
      }

      return new ItemDrawerGridBinding((LinearLayoutCompat) rootView, iadgImgIcon, iadgLlItem,
          iadgTvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
