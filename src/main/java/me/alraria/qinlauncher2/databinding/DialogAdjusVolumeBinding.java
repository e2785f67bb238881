/*
 * Gives typed access to the views of the dialog_adjus_volume layout, whose LinearLayoutCompat root
 * holds three seek bars and three text views. Either inflate overload inflates the layout and
 * passes the root to bind. bind looks up each required child by id in a fixed order, throws on the
 * first one not found, and only then calls the private constructor. Callers show getRoot and reach
 * the controls through the public final fields, none of which can be null.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

final public class DialogAdjusVolumeBinding implements ViewBinding {
   /**
    * Same object that davLlRoot refers to, because bind passes the one root view for both.
    */
   private final LinearLayoutCompat rootView;

   final public LinearLayoutCompat davLlRoot;

   final public AppCompatSeekBar davSbAlarm;

   final public AppCompatSeekBar davSbMedia;

   final public AppCompatSeekBar davSbRing;

   final public AppCompatTextView davTvAlarm;

   final public AppCompatTextView davTvMedia;

   final public AppCompatTextView davTvRing;

   private DialogAdjusVolumeBinding(@NonNull LinearLayoutCompat rootView,
         @NonNull LinearLayoutCompat davLlRoot, @NonNull AppCompatSeekBar davSbAlarm,
         @NonNull AppCompatSeekBar davSbMedia, @NonNull AppCompatSeekBar davSbRing,
         @NonNull AppCompatTextView davTvAlarm, @NonNull AppCompatTextView davTvMedia,
         @NonNull AppCompatTextView davTvRing) {
      this.rootView = rootView;
      this.davLlRoot = davLlRoot;
      this.davSbAlarm = davSbAlarm;
      this.davSbMedia = davSbMedia;
      this.davSbRing = davSbRing;
      this.davTvAlarm = davTvAlarm;
      this.davTvMedia = davTvMedia;
      this.davTvRing = davTvRing;
   }

   @Override
   @NonNull
   final public LinearLayoutCompat getRoot() {
      return this.rootView;
   }

   @NonNull
   final public static DialogAdjusVolumeBinding inflate(
         @NonNull LayoutInflater inflater) {
      // With a null parent, the root's layout_ attributes get no container to build layout
      // parameters from.
      return inflate(inflater, null, false);
   }

   @NonNull
   final public static DialogAdjusVolumeBinding inflate(
         @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is given only so LayoutInflater can build layout parameters for the root;
      // attaching is done by hand below, so parent must be non-null whenever attachToParent is
      // true or addView throws.
      View root = inflater.inflate(R.layout.dialog_adjus_volume, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   final public static DialogAdjusVolumeBinding bind(@NonNull View rootView) {
         // The cast runs before any lookup, so a root that is not a LinearLayoutCompat fails with
         // ClassCastException rather than the missing-view exception.
         LinearLayoutCompat davLlRoot = (LinearLayoutCompat) rootView;

         int id;
         // Leaves the block with the id of the first missing view.
         missingId: {
            id = R.id.dav_sb_alarm;
            // If the alarm and media seek bars are found but dav_sb_ring is not, id still holds
            // R.id.dav_sb_ring when the block is left, and the message names that id.
            AppCompatSeekBar davSbAlarm = ViewBindings.findChildViewById(rootView, id);
            if (davSbAlarm == null) {
               break missingId;
            }

            id = R.id.dav_sb_media;
            AppCompatSeekBar davSbMedia = ViewBindings.findChildViewById(rootView, id);
            if (davSbMedia == null) {
               break missingId;
            }

            id = R.id.dav_sb_ring;
            AppCompatSeekBar davSbRing = ViewBindings.findChildViewById(rootView, id);
            if (davSbRing == null) {
               break missingId;
            }

            id = R.id.dav_tv_alarm;
            AppCompatTextView davTvAlarm = ViewBindings.findChildViewById(rootView, id);
            if (davTvAlarm == null) {
               break missingId;
            }

            id = R.id.dav_tv_media;
            AppCompatTextView davTvMedia = ViewBindings.findChildViewById(rootView, id);
            if (davTvMedia == null) {
               break missingId;
            }

            id = R.id.dav_tv_ring;
            AppCompatTextView davTvRing = ViewBindings.findChildViewById(rootView, id);
            if (davTvRing == null) {
               break missingId;
            }

            return new DialogAdjusVolumeBinding((LinearLayoutCompat) rootView, davLlRoot, davSbAlarm,
                davSbMedia, davSbRing, davTvAlarm, davTvMedia, davTvRing);
         }

         // getResourceName turns the int id into its full package:type/entry name for the message.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
