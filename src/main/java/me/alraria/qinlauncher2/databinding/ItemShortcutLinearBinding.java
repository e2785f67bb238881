/*
 * Inflates the item_shortcut_linear layout and exposes an icon image, a label text view and the
 * item container. bind finds the icon, then the label, beneath the root by ID, and builds the
 * binding only when both exist. The container field is the root itself, so islLlItem and getRoot()
 * return the same object. With both the icon and the label absent, the exception names
 * isl_img_icon, since the icon is checked first.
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

public final class ItemShortcutLinearBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView islImgIcon;

  @NonNull
  public final LinearLayoutCompat islLlItem;

  @NonNull
  public final AppCompatTextView islTvLabel;

  private ItemShortcutLinearBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView islImgIcon, @NonNull LinearLayoutCompat islLlItem,
      @NonNull AppCompatTextView islTvLabel) {
    this.rootView = rootView;
    this.islImgIcon = islImgIcon;
    this.islLlItem = islLlItem;
    this.islTvLabel = islTvLabel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShortcutLinearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShortcutLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the item root that bind expects, with layout
    // parameters from any non-null parent; addView attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.item_shortcut_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShortcutLinearBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.isl_img_icon;
      AppCompatImageView islImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (islImgIcon == null) {
        break missingId;
      }

      // No ID lookup is needed for the container because it is the root itself; a root of another
      // type throws ClassCastException here.
      LinearLayoutCompat islLlItem = (LinearLayoutCompat) rootView;

      id = R.id.isl_tv_label;
      AppCompatTextView islTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (islTvLabel == null) {
        break missingId;
      }

      return new ItemShortcutLinearBinding((LinearLayoutCompat) rootView, islImgIcon, islLlItem,
          islTvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
