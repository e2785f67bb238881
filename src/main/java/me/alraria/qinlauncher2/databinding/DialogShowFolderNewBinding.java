/*
 * Gives typed access to the dialog_show_folder_new layout: an image view, three nested
 * LinearLayoutCompats, a RecyclerView and two text views under a LinearLayoutCompat root. The
 * inflate overloads produce the root and call bind, which checks seven children by id in field
 * order, throws on the first absent one, and only then constructs the binding. dsfnLlRoot is the
 * root cast, not a looked-up child, so it and getRoot refer to one object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

/**
 * A view binding for layout resource R.layout.dialog_show_folder_new.
 */
final public class DialogShowFolderNewBinding implements ViewBinding {
   private final LinearLayoutCompat rootView;

   final public AppCompatImageView dsfnImgLock;

   final public LinearLayoutCompat dsfnLlFolder;

   final public LinearLayoutCompat dsfnLlLabel;

   final public LinearLayoutCompat dsfnLlLock;

   final public LinearLayoutCompat dsfnLlRoot;

   final public RecyclerView dsfnRvFolder;

   final public AppCompatTextView dsfnTvLabel;

   final public AppCompatTextView dsfnTvNoApp;

   /**
    * Private, so the only way to get an instance is bind, after every reference has been checked
    * non-null.
    */
   private DialogShowFolderNewBinding(@NonNull LinearLayoutCompat rootView,
         @NonNull AppCompatImageView dsfnImgLock, @NonNull LinearLayoutCompat dsfnLlFolder,
         @NonNull LinearLayoutCompat dsfnLlLabel, @NonNull LinearLayoutCompat dsfnLlLock,
         @NonNull LinearLayoutCompat dsfnLlRoot, @NonNull RecyclerView dsfnRvFolder,
         @NonNull AppCompatTextView dsfnTvLabel, @NonNull AppCompatTextView dsfnTvNoApp) {
      this.rootView = rootView;
      this.dsfnImgLock = dsfnImgLock;
      this.dsfnLlFolder = dsfnLlFolder;
      this.dsfnLlLabel = dsfnLlLabel;
      this.dsfnLlLock = dsfnLlLock;
      this.dsfnLlRoot = dsfnLlRoot;
      this.dsfnRvFolder = dsfnRvFolder;
      this.dsfnTvLabel = dsfnTvLabel;
      this.dsfnTvNoApp = dsfnTvNoApp;
   }

   @Override
   @NonNull
   final public LinearLayoutCompat getRoot() {
      return this.rootView;
   }

   @NonNull
   final public static DialogShowFolderNewBinding inflate(@NonNull LayoutInflater inflater) {
      // Null parent and not attached: the caller places getRoot where it is needed.
      return inflate(inflater, null, false);
   }

   @NonNull
   final public static DialogShowFolderNewBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent lends layout parameters only; addView below does the attaching, so parent must
      // not be null when attachToParent is true.
      View root = inflater.inflate(R.layout.dialog_show_folder_new, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   final public static DialogShowFolderNewBinding bind(@NonNull View rootView) {
         int id;
         // Leaves the block with the id of the first missing view.
         missingId: {
            id = R.id.dsfn_img_lock;
            // Lookups search rootView's descendants only. If dsfn_ll_label is absent after the
            // lock image and folder layout are found, id holds R.id.dsfn_ll_label and the
            // remaining four lookups are skipped.
            AppCompatImageView dsfnImgLock = ViewBindings.findChildViewById(rootView, id);
            if (dsfnImgLock == null) {
               break missingId;
            }

            id = R.id.dsfn_ll_folder;
            LinearLayoutCompat dsfnLlFolder = ViewBindings.findChildViewById(rootView, id);
            if (dsfnLlFolder == null) {
               break missingId;
            }

            id = R.id.dsfn_ll_label;
            LinearLayoutCompat dsfnLlLabel = ViewBindings.findChildViewById(rootView, id);
            if (dsfnLlLabel == null) {
               break missingId;
            }

            id = R.id.dsfn_ll_lock;
            LinearLayoutCompat dsfnLlLock = ViewBindings.findChildViewById(rootView, id);
            if (dsfnLlLock == null) {
               break missingId;
            }

            // The cast is placed after four lookups, so a wrong root type surfaces as
            // ClassCastException only when those four children exist.
            LinearLayoutCompat dsfnLlRoot = (LinearLayoutCompat) rootView;

            id = R.id.dsfn_rv_folder;
            RecyclerView dsfnRvFolder = ViewBindings.findChildViewById(rootView, id);
            if (dsfnRvFolder == null) {
               break missingId;
            }

            id = R.id.dsfn_tv_label;
            AppCompatTextView dsfnTvLabel = ViewBindings.findChildViewById(rootView, id);
            if (dsfnTvLabel == null) {
               break missingId;
            }

            id = R.id.dsfn_tv_no_app;
            AppCompatTextView dsfnTvNoApp = ViewBindings.findChildViewById(rootView, id);
            if (dsfnTvNoApp == null) {
               break missingId;
            }

            // Reached only when all seven lookups succeeded; rootView is cast again for the
            // private root field.
            return new DialogShowFolderNewBinding((LinearLayoutCompat) rootView, dsfnImgLock,
                dsfnLlFolder, dsfnLlLabel, dsfnLlLock, dsfnLlRoot, dsfnRvFolder, dsfnTvLabel,
                dsfnTvNoApp);
         }
         // Turns the failing int id into package:type/entry form; getResourceName throws
         // Resources.NotFoundException for an id these resources lack.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
