/*
 * Inflates the item_short_line_linear layout and exposes an icon image, a label text view and the
 * item container. bind looks up the icon and then the label beneath the root, and throws naming
 * the first one not found. The container field holds the root itself, so isllLlItem and getRoot()
 * are the same object. Each lookup overwrites id before its check, so the reported name always
 * matches the view that was missing.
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

public final class ItemShortLineLinearBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView isllImgIcon;

  @NonNull
  public final LinearLayoutCompat isllLlItem;

  @NonNull
  public final AppCompatTextView isllTvLabel;

  private ItemShortLineLinearBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView isllImgIcon, @NonNull LinearLayoutCompat isllLlItem,
      @NonNull AppCompatTextView isllTvLabel) {
    this.rootView = rootView;
    this.isllImgIcon = isllImgIcon;
    this.isllLlItem = isllLlItem;
    this.isllTvLabel = isllTvLabel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShortLineLinearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShortLineLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot returns the inflated item root instead of the parent, and a
    // non-null parent still contributes layout parameters; addView attaches the item only when
    // asked.
    View root = inflater.inflate(R.layout.item_short_line_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShortLineLinearBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.isll_img_icon;
      AppCompatImageView isllImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (isllImgIcon == null) {
        break missingId;
      }

      // The container is the root cast rather than searched for, so id still holds
      // R.id.isll_img_icon at this point and no failure can come from this step.
      LinearLayoutCompat isllLlItem = (LinearLayoutCompat) rootView;

      id = R.id.isll_tv_label;
      AppCompatTextView isllTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (isllTvLabel == null) {
        break missingId;
      }

      return new ItemShortLineLinearBinding((LinearLayoutCompat) rootView, isllImgIcon, isllLlItem,
          isllTvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
