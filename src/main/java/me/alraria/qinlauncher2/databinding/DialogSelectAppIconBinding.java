/*
 * Gives typed access to the dialog_select_app_icon layout: two buttons, three nested
 * LinearLayoutCompats, a RecyclerView and an edit text under a LinearLayoutCompat root. The
 * inflate overloads delegate to bind, which checks seven children by id in field order, throws on
 * the first one absent, and then builds the binding through the private constructor. dsaiLlRoot is
 * not looked up; it is the root itself, so it and getRoot refer to the same object.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

/**
 * A view binding for layout resource R.layout.dialog_select_app_icon.
 */
final public class DialogSelectAppIconBinding implements ViewBinding {
   private final LinearLayoutCompat rootView;

   final public AppCompatButton dsaiBtnCancel;

   final public AppCompatButton dsaiBtnDef;

   final public LinearLayoutCompat dsaiLl1;

   final public LinearLayoutCompat dsaiLl2;

   final public LinearLayoutCompat dsaiLl3;

   final public LinearLayoutCompat dsaiLlRoot;

   final public RecyclerView dsaiRvIconList;

   final public AppCompatEditText dsaiSvSearch;

   private DialogSelectAppIconBinding(@NonNull LinearLayoutCompat rootView,
         @NonNull AppCompatButton dsaiBtnCancel, @NonNull AppCompatButton dsaiBtnDef,
         @NonNull LinearLayoutCompat dsaiLl1, @NonNull LinearLayoutCompat dsaiLl2,
         @NonNull LinearLayoutCompat dsaiLl3, @NonNull LinearLayoutCompat dsaiLlRoot,
         @NonNull RecyclerView dsaiRvIconList, @NonNull AppCompatEditText dsaiSvSearch) {
      this.rootView = rootView;
      this.dsaiBtnCancel = dsaiBtnCancel;
      this.dsaiBtnDef = dsaiBtnDef;
      this.dsaiLl1 = dsaiLl1;
      this.dsaiLl2 = dsaiLl2;
      this.dsaiLl3 = dsaiLl3;
      this.dsaiLlRoot = dsaiLlRoot;
      this.dsaiRvIconList = dsaiRvIconList;
      this.dsaiSvSearch = dsaiSvSearch;
   }

   @Override
   @NonNull
   final public LinearLayoutCompat getRoot() {
      return this.rootView;
   }

   @NonNull
   final public static DialogSelectAppIconBinding inflate(@NonNull LayoutInflater inflater) {
      // Without a parent, the root's layout_ attributes are not turned into layout parameters at
      // inflate time.
      return inflate(inflater, null, false);
   }

   @NonNull
   final public static DialogSelectAppIconBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false and then calling addView keeps the return value the binding's own root; with
      // attachToParent true the parent must be non-null.
      View root = inflater.inflate(R.layout.dialog_select_app_icon, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   final public static DialogSelectAppIconBinding bind(@NonNull View rootView) {
         int id;
         // Leaves the block with the id of the first missing view.
         missingId: {
            id = R.id.dsai_btn_cancel;
            // If both buttons and dsai_ll_1 are found but dsai_ll_2 is not, id holds
            // R.id.dsai_ll_2 on leaving the block and the later lookups never run.
            AppCompatButton dsaiBtnCancel = ViewBindings.findChildViewById(rootView, id);
            if (dsaiBtnCancel == null) {
               break missingId;
            }

            id = R.id.dsai_btn_def;
            AppCompatButton dsaiBtnDef = ViewBindings.findChildViewById(rootView, id);
            if (dsaiBtnDef == null) {
               break missingId;
            }

            id = R.id.dsai_ll_1;
            LinearLayoutCompat dsaiLl1 = ViewBindings.findChildViewById(rootView, id);
            if (dsaiLl1 == null) {
               break missingId;
            }

            id = R.id.dsai_ll_2;
            LinearLayoutCompat dsaiLl2 = ViewBindings.findChildViewById(rootView, id);
            if (dsaiLl2 == null) {
               break missingId;
            }

            id = R.id.dsai_ll_3;
            LinearLayoutCompat dsaiLl3 = ViewBindings.findChildViewById(rootView, id);
            if (dsaiLl3 == null) {
               break missingId;
            }

            // The cast sits after three lookups, so if one of those children is absent, the
            // missing-view exception is thrown before any ClassCastException for a wrong root
            // type.
            LinearLayoutCompat dsaiLlRoot = (LinearLayoutCompat) rootView;

            id = R.id.dsai_rv_icon_list;
            RecyclerView dsaiRvIconList = ViewBindings.findChildViewById(rootView, id);
            if (dsaiRvIconList == null) {
               break missingId;
            }

            id = R.id.dsai_sv_search;
            AppCompatEditText dsaiSvSearch = ViewBindings.findChildViewById(rootView, id);
            if (dsaiSvSearch == null) {
               break missingId;
            }

            // The root is passed twice: once as rootView for getRoot and once as dsaiLlRoot.
            return new DialogSelectAppIconBinding((LinearLayoutCompat) rootView, dsaiBtnCancel,
                dsaiBtnDef, dsaiLl1, dsaiLl2, dsaiLl3, dsaiLlRoot, dsaiRvIconList, dsaiSvSearch);
         }
         // Turns the failing id into its full resource name; getResourceName throws
         // Resources.NotFoundException if the id is not in these resources.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
