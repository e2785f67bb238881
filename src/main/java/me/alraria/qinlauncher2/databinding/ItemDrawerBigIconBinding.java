/*
 * Inflates the item_drawer_big_icon layout and exposes its root plus three child views: an image,
 * a nested LinearLayoutCompat and a text view. inflate hands the new root to bind, which looks up
 * each child by ID in a fixed order and builds the binding only when all three are found. The
 * idbiLlApp0 field is looked up beneath the root by its own ID rather than taken from the root.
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

public final class ItemDrawerBigIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView idbiImgApp0;

  @NonNull
  public final LinearLayoutCompat idbiLlApp0;

  @NonNull
  public final AppCompatTextView idbiTvApp0;

  private ItemDrawerBigIconBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView idbiImgApp0, @NonNull LinearLayoutCompat idbiLlApp0,
      @NonNull AppCompatTextView idbiTvApp0) {
    this.rootView = rootView;
    this.idbiImgApp0 = idbiImgApp0;
    this.idbiLlApp0 = idbiLlApp0;
    this.idbiTvApp0 = idbiTvApp0;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrawerBigIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrawerBigIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the item root, which bind needs, and a given
    // parent still supplies layout parameters; addView attaches it only when asked.
    View root = inflater.inflate(R.layout.item_drawer_big_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrawerBigIconBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.idbi_img_app0;
      AppCompatImageView idbiImgApp0 = ViewBindings.findChildViewById(rootView, id);
      if (idbiImgApp0 == null) {
        break missingId;
      }

      // Example: if the image is found but idbi_ll_app0 is not, id holds R.id.idbi_ll_app0 when
      // the block is left, the text view is never searched for, and the exception names
      // idbi_ll_app0.
      id = R.id.idbi_ll_app0;
      LinearLayoutCompat idbiLlApp0 = ViewBindings.findChildViewById(rootView, id);
      if (idbiLlApp0 == null) {
        break missingId;
      }

      id = R.id.idbi_tv_app0;
      AppCompatTextView idbiTvApp0 = ViewBindings.findChildViewById(rootView, id);
      if (idbiTvApp0 == null) {
        break missingId;
      }

      return new ItemDrawerBigIconBinding((LinearLayoutCompat) rootView, idbiImgApp0, idbiLlApp0,
          idbiTvApp0);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so that the message
    // shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
