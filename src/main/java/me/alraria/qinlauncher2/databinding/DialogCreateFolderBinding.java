/*
 * Gives typed access to the dialog_create_folder layout: a LinearLayoutCompat root and one
 * AppCompatEditText. inflate inflates the layout and passes the root to bind, which finds the edit
 * text by id and throws if it is absent, so any binding returned has both references set.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

final public class DialogCreateFolderBinding implements ViewBinding {
   private final LinearLayoutCompat rootView;

   final public AppCompatEditText dcfEtFolderName;

   private DialogCreateFolderBinding(@NonNull LinearLayoutCompat rootView,
         @NonNull AppCompatEditText dcfEtFolderName) {
      this.rootView = rootView;
      this.dcfEtFolderName = dcfEtFolderName;
   }

   @Override
   @NonNull
   final public LinearLayoutCompat getRoot() {
      return this.rootView;
   }

   @NonNull
   final public static DialogCreateFolderBinding inflate(
         @NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   final public static DialogCreateFolderBinding inflate(
         @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent serves only for layout parameters; a null parent with attachToParent true makes
      // addView throw.
      View root = inflater.inflate(R.layout.dialog_create_folder, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   final public static DialogCreateFolderBinding bind(@NonNull View rootView) {
         int id;

         // Leaves the block with the id of the first missing view.
         missingId: {
            id = R.id.dcf_et_folder_name;
            // findChildViewById searches only below rootView, so the edit text must be a
            // descendant, not the root itself.
            AppCompatEditText dcfEtFolderName = ViewBindings.findChildViewById(rootView, id);
            if (dcfEtFolderName == null) {
               break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayoutCompat.
            return new DialogCreateFolderBinding((LinearLayoutCompat) rootView, dcfEtFolderName);
         }

         // Only one view is checked, so id always holds R.id.dcf_et_folder_name here and the
         // message always names it.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
