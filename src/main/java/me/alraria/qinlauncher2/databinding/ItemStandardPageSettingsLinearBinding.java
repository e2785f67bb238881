/*
 * Inflates the item_standard_page_settings_linear layout and exposes an icon image, a label text
 * view and the item container. bind looks up the icon and then the label beneath the root, failing
 * on the first one absent with a NullPointerException that carries that view's resource name. The
 * container field is the root cast to LinearLayoutCompat, so ispslLlItem and getRoot() refer to
 * the same view.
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

public final class ItemStandardPageSettingsLinearBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ispslImgIcon;

  @NonNull
  public final LinearLayoutCompat ispslLlItem;

  @NonNull
  public final AppCompatTextView ispslTvLabel;

  private ItemStandardPageSettingsLinearBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ispslImgIcon, @NonNull LinearLayoutCompat ispslLlItem,
      @NonNull AppCompatTextView ispslTvLabel) {
    this.rootView = rootView;
    this.ispslImgIcon = ispslImgIcon;
    this.ispslLlItem = ispslLlItem;
    this.ispslTvLabel = ispslTvLabel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStandardPageSettingsLinearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStandardPageSettingsLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root that bind works on; a non-null
    // parent still supplies layout parameters, and addView attaches only on request.
    View root = inflater.inflate(R.layout.item_standard_page_settings_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStandardPageSettingsLinearBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ispsl_img_icon;
      AppCompatImageView ispslImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (ispslImgIcon == null) {
        break missingId;
      }

      // The root is reused as the container without a lookup, so this step is never reported
      // missing and id keeps the icon's ID until the label check.
      LinearLayoutCompat ispslLlItem = (LinearLayoutCompat) rootView;

      id = R.id.ispsl_tv_label;
      AppCompatTextView ispslTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (ispslTvLabel == null) {
        break missingId;
      }

      return new ItemStandardPageSettingsLinearBinding((LinearLayoutCompat) rootView, ispslImgIcon,
          ispslLlItem, ispslTvLabel);
    }
    // Example: with the icon found and ispsl_tv_label absent, id holds R.id.ispsl_tv_label here,
    // and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
