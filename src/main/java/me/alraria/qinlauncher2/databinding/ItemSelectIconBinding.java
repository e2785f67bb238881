/*
 * Inflates the item_select_icon layout and exposes its single icon image and the item container.
 * bind looks up the icon beneath the root by ID, throwing with its resource name when absent. The
 * container field is the root cast to LinearLayoutCompat, so isiLlItem and getRoot() return the
 * same object and the icon is the only view that can be reported missing.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

public final class ItemSelectIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView isiImgIcon;

  @NonNull
  public final LinearLayoutCompat isiLlItem;

  private ItemSelectIconBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView isiImgIcon, @NonNull LinearLayoutCompat isiLlItem) {
    this.rootView = rootView;
    this.isiImgIcon = isiImgIcon;
    this.isiLlItem = isiLlItem;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root is returned and bound; a non-null parent
    // still provides layout parameters, and addView runs only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_select_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectIconBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.isi_img_icon;
      AppCompatImageView isiImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (isiImgIcon == null) {
        break missingId;
      }

      // Taking the container from the root means no lookup can fail here; a root that is not a
      // LinearLayoutCompat throws ClassCastException instead.
      LinearLayoutCompat isiLlItem = (LinearLayoutCompat) rootView;

      return new ItemSelectIconBinding((LinearLayoutCompat) rootView, isiImgIcon, isiLlItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
