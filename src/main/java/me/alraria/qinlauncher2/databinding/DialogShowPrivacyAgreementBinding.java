/*
 * Gives typed access to the dialog_show_privacy_agreement layout: its LinearLayoutCompat root and
 * one close button. The inflate overloads produce the root and pass it to bind, which requires the
 * button to be present and throws otherwise.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

/**
 * A view binding for layout resource R.layout.dialog_show_privacy_agreement.
 */
final public class DialogShowPrivacyAgreementBinding implements ViewBinding {
   private final LinearLayoutCompat rootView;

   /**
    * Same object as rootView; bind fills both from one cast.
    */
   final public LinearLayoutCompat dsaLlRoot;

   final public AppCompatButton dspaBtnClose;

   private DialogShowPrivacyAgreementBinding(@NonNull LinearLayoutCompat rootView,
         @NonNull LinearLayoutCompat dsaLlRoot, @NonNull AppCompatButton dspaBtnClose) {
      this.rootView = rootView;
      this.dsaLlRoot = dsaLlRoot;
      this.dspaBtnClose = dspaBtnClose;
   }

   @Override
   @NonNull
   final public LinearLayoutCompat getRoot() {
      return this.rootView;
   }

   @NonNull
   final public static DialogShowPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   final public static DialogShowPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is used only for layout parameters; addView below does the attaching and needs
      // a non-null parent.
      View root = inflater.inflate(R.layout.dialog_show_privacy_agreement, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   final public static DialogShowPrivacyAgreementBinding bind(@NonNull View rootView) {
         int id;

         // Leaves the block with the id of the first missing view.
         missingId: {
            // The cast comes before the lookup, so a root of another type fails with
            // ClassCastException even if the button exists.
            LinearLayoutCompat dsaLlRoot = (LinearLayoutCompat) rootView;

            id = R.id.dspa_btn_close;
            // Only descendants of rootView are searched.
            AppCompatButton dspaBtnClose = ViewBindings.findChildViewById(rootView, id);
            if (dspaBtnClose == null) {
               break missingId;
            }

            return new DialogShowPrivacyAgreementBinding((LinearLayoutCompat) rootView, dsaLlRoot, dspaBtnClose);
         }
         // dspa_btn_close is the only id checked, so it is always the name reported.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
