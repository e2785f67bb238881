/*
 * Inflates the item_folder_grid layout and exposes an icon image, a label text view and the item
 * container. bind searches beneath the root for the icon and then the label, failing on the first
 * one missing. The container field is the root itself, so iafgLlItem and getRoot() return the same
 * object. If the icon is present and the label absent, id holds R.id.iafg_tv_label when the block
 * is left, and that name appears in the exception.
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

public final class ItemFolderGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView iafgImgIcon;

  @NonNull
  public final LinearLayoutCompat iafgLlItem;

  @NonNull
  public final AppCompatTextView iafgTvLabel;

  private ItemFolderGridBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView iafgImgIcon, @NonNull LinearLayoutCompat iafgLlItem,
      @NonNull AppCompatTextView iafgTvLabel) {
    this.rootView = rootView;
    this.iafgImgIcon = iafgImgIcon;
    this.iafgLlItem = iafgLlItem;
    this.iafgTvLabel = iafgTvLabel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the item root because attachToRoot is false, and bind needs that root;
    // a non-null parent still supplies layout parameters, and addView attaches only when asked.
    View root = inflater.inflate(R.layout.item_folder_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iafg_img_icon;
      AppCompatImageView iafgImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (iafgImgIcon == null) {
        break missingId;
      }

      // Reusing the root needs no ID lookup, so only the icon and label checks can leave the
      // block.
      LinearLayoutCompat iafgLlItem = (LinearLayoutCompat) rootView;

      id = R.id.iafg_tv_label;
      AppCompatTextView iafgTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (iafgTvLabel == null) {
        break missingId;
      }

      return new ItemFolderGridBinding((LinearLayoutCompat) rootView, iafgImgIcon, iafgLlItem,
          iafgTvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
