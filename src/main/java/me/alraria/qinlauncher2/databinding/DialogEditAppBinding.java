/*
 * Gives typed access to the dialog_edit_app layout: four buttons, an edit text, an image view and
 * a switch under a LinearLayoutCompat root. The inflate overloads inflate the layout and delegate
 * to bind. bind looks up the seven children in the order the fields are declared, stops at the
 * first one not found and throws an exception naming it. Only when all seven are present does it
 * build the binding through the private constructor, and every field is final and set once there,
 * so a binding never holds a null view reference.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

final public class DialogEditAppBinding implements ViewBinding {
   /**
    * Held privately and returned by getRoot; it is the same object bind received.
    */
   private final LinearLayoutCompat rootView;

   final public AppCompatButton deaBtnAppMsg;

   final public AppCompatButton deaBtnCancel;

   final public AppCompatButton deaBtnDelete;

   final public AppCompatButton deaBtnSave;

   final public AppCompatEditText deaEtLabel;

   final public AppCompatImageView deaImgIcon;

   final public SwitchCompat deaScUseCustomIcon;

   private DialogEditAppBinding(@NonNull LinearLayoutCompat rootView,
         @NonNull AppCompatButton deaBtnAppMsg, @NonNull AppCompatButton deaBtnCancel,
         @NonNull AppCompatButton deaBtnDelete, @NonNull AppCompatButton deaBtnSave,
         @NonNull AppCompatEditText deaEtLabel, @NonNull AppCompatImageView deaImgIcon,
         @NonNull SwitchCompat deaScUseCustomIcon) {
      this.rootView = rootView;
      this.deaBtnAppMsg = deaBtnAppMsg;
      this.deaBtnCancel = deaBtnCancel;
      this.deaBtnDelete = deaBtnDelete;
      this.deaBtnSave = deaBtnSave;
      this.deaEtLabel = deaEtLabel;
      this.deaImgIcon = deaImgIcon;
      this.deaScUseCustomIcon = deaScUseCustomIcon;
   }

   @Override
   @NonNull
   final public LinearLayoutCompat getRoot() {
      return this.rootView;
   }

   @NonNull
   final public static DialogEditAppBinding inflate(@NonNull LayoutInflater inflater) {
      // Null parent and no attach: the caller adds getRoot to a container itself.
      return inflate(inflater, null, false);
   }

   @NonNull
   final public static DialogEditAppBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false and calling addView below keeps the return value the layout root rather than
      // the parent; with attachToParent true the parent must be non-null.
      View root = inflater.inflate(R.layout.dialog_edit_app, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   final public static DialogEditAppBinding bind(@NonNull View rootView) {
         int id;
         // Leaves the block with the id of the first missing view.
         missingId: {
            id = R.id.dea_btn_app_msg;
            // Each lookup overwrites id before the search, so after a break it holds the id that
            // failed. With the first three buttons present and dea_btn_save absent, the exception
            // names dea_btn_save and the remaining three lookups never run.
            AppCompatButton deaBtnAppMsg = ViewBindings.findChildViewById(rootView, id);
            if (deaBtnAppMsg == null) {
               break missingId;
            }

            id = R.id.dea_btn_cancel;
            AppCompatButton deaBtnCancel = ViewBindings.findChildViewById(rootView, id);
            if (deaBtnCancel == null) {
               break missingId;
            }

            id = R.id.dea_btn_delete;
            AppCompatButton deaBtnDelete = ViewBindings.findChildViewById(rootView, id);
            if (deaBtnDelete == null) {
               break missingId;
            }

            id = R.id.dea_btn_save;
            AppCompatButton deaBtnSave = ViewBindings.findChildViewById(rootView, id);
            if (deaBtnSave == null) {
               break missingId;
            }

            id = R.id.dea_et_label;
            AppCompatEditText deaEtLabel = ViewBindings.findChildViewById(rootView, id);
            if (deaEtLabel == null) {
               break missingId;
            }

            id = R.id.dea_img_icon;
            AppCompatImageView deaImgIcon = ViewBindings.findChildViewById(rootView, id);
            if (deaImgIcon == null) {
               break missingId;
            }

            id = R.id.dea_sc_use_custom_icon;
            SwitchCompat deaScUseCustomIcon = ViewBindings.findChildViewById(rootView, id);
            if (deaScUseCustomIcon == null) {
               break missingId;
            }

            // Reached only when all seven lookups returned non-null; the cast fails if the root is
            // not a LinearLayoutCompat.
            return new DialogEditAppBinding((LinearLayoutCompat) rootView, deaBtnAppMsg,
                deaBtnCancel, deaBtnDelete, deaBtnSave, deaEtLabel, deaImgIcon, deaScUseCustomIcon);
         }

         // getResourceName can itself throw Resources.NotFoundException if id has no entry in
         // these resources.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
