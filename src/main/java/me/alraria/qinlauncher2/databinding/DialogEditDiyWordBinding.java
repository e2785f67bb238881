/*
 * Inflates or takes the dialog_edit_diy_word layout and holds its LinearLayoutCompat root and one
 * AppCompatEditText; bind refuses to build the binding unless that edit text is found under the
 * root.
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

/**
 * A view binding for layout resource R.layout.dialog_edit_diy_word.
 */
final public class DialogEditDiyWordBinding implements ViewBinding {
   private final LinearLayoutCompat rootView;

   final public AppCompatEditText dedwEtDiyWord;

   /**
    * Private, so instances come only from bind, which has already checked that the edit text
    * exists.
    */
   private DialogEditDiyWordBinding(@NonNull LinearLayoutCompat rootView,
         @NonNull AppCompatEditText dedwEtDiyWord) {
      this.rootView = rootView;
      this.dedwEtDiyWord = dedwEtDiyWord;
   }

   @Override
   @NonNull
   final public LinearLayoutCompat getRoot() {
      return this.rootView;
   }

   @NonNull
   final public static DialogEditDiyWordBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   final public static DialogEditDiyWordBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent supplies layout parameters only; attachment is the explicit addView below,
      // which needs a non-null parent.
      View root = inflater.inflate(R.layout.dialog_edit_diy_word, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   final public static DialogEditDiyWordBinding bind(@NonNull View rootView) {
         int id;

         // Leaves the block with the id of the first missing view.
         missingId: {
            id = R.id.dedw_et_diy_word;
            // The search covers rootView's descendants, not rootView itself.
            AppCompatEditText dedwEtDiyWord = ViewBindings.findChildViewById(rootView, id);
            if (dedwEtDiyWord == null) {
               break missingId;
            }

            // Casting the root here throws ClassCastException if the layout's top view is some
            // other type.
            return new DialogEditDiyWordBinding((LinearLayoutCompat) rootView, dedwEtDiyWord);
         }

         // With one lookup, id is always R.id.dedw_et_diy_word here, and it is turned into its
         // full resource name for the message.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
