/*
 * Holds typed references to the views that the launcher screen's layout requires, so callers can
 * use fields instead of repeated id lookups. Callers get an instance only through the static
 * inflate or bind methods. inflate builds the tree from R.layout.fragment_launcher and hands its
 * root to bind. bind finds each required child by id, in a fixed order, and passes them all to the
 * private constructor. If any required child is absent, bind throws a NullPointerException naming
 * the first missing id, so a partly filled binding is never returned.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

/**
 * Implements ViewBinding, whose getRoot exposes the top ConstraintLayout; every public field is a
 * view found beneath that root.
 */
public final class FragmentLauncherBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts the view it receives to ConstraintLayout before
   * storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Five image views, each bound from the id with the same number (dock_icon_1 to dock_icon_5);
   * all are non-null once a binding exists.
   */
  @NonNull
  public final AppCompatImageView dockIcon1;

  @NonNull
  public final AppCompatImageView dockIcon2;

  @NonNull
  public final AppCompatImageView dockIcon3;

  @NonNull
  public final AppCompatImageView dockIcon4;

  @NonNull
  public final AppCompatImageView dockIcon5;

  /**
   * Layouts bound from dock_ll_1 to dock_ll_5; they are distinct from the dockLlIcon group below,
   * which binds dock_ll_icon_1 to dock_ll_icon_5.
   */
  @NonNull
  public final LinearLayoutCompat dockLl1;

  @NonNull
  public final LinearLayoutCompat dockLl2;

  @NonNull
  public final LinearLayoutCompat dockLl3;

  @NonNull
  public final LinearLayoutCompat dockLl4;

  @NonNull
  public final LinearLayoutCompat dockLl5;

  @NonNull
  public final LinearLayoutCompat dockLlIcon1;

  @NonNull
  public final LinearLayoutCompat dockLlIcon2;

  @NonNull
  public final LinearLayoutCompat dockLlIcon3;

  @NonNull
  public final LinearLayoutCompat dockLlIcon4;

  @NonNull
  public final LinearLayoutCompat dockLlIcon5;

  /**
   * Text views bound from launcher_btn_left_function_key and launcher_btn_right_function_key.
   */
  @NonNull
  public final AppCompatTextView launcherBtnLeftFunctionKey;

  @NonNull
  public final AppCompatTextView launcherBtnRightFunctionKey;

  /**
   * Three layouts whose names add a numeric suffix only from the second one on, mirroring the ids
   * launcher_counter, launcher_counter2 and launcher_counter3.
   */
  @NonNull
  public final LinearLayoutCompat launcherCounter;

  @NonNull
  public final LinearLayoutCompat launcherCounter2;

  @NonNull
  public final LinearLayoutCompat launcherCounter3;

  /**
   * Card view bound from launcher_cv_dock; launcherDock below is a separate LinearLayoutCompat
   * bound from its own id, launcher_dock.
   */
  @NonNull
  public final CardView launcherCvDock;

  @NonNull
  public final LinearLayoutCompat launcherDesktop;

  @NonNull
  public final LinearLayoutCompat launcherDock;

  /**
   * The only child field typed as ConstraintLayout, so the view with id launcher_function_key must
   * be of that class for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout launcherFunctionKey;

  /**
   * Both desktop containers, launcher_simple_desktop and launcher_standard_desktop, are required,
   * so every binding holds both.
   */
  @NonNull
  public final LinearLayoutCompat launcherSimpleDesktop;

  @NonNull
  public final LinearLayoutCompat launcherStandardDesktop;

  /**
   * Cards bound from the three launcher_standard_desktop_counter ids and the three
   * launcher_standard_desktop_edit ids; as with launcherCounter, the first of each set has no
   * suffix.
   */
  @NonNull
  public final CardView launcherStandardDesktopCounter;

  @NonNull
  public final CardView launcherStandardDesktopCounter2;

  @NonNull
  public final CardView launcherStandardDesktopCounter3;

  @NonNull
  public final CardView launcherStandardDesktopEdit;

  @NonNull
  public final CardView launcherStandardDesktopEdit2;

  @NonNull
  public final CardView launcherStandardDesktopEdit3;

  @NonNull
  public final LinearLayoutCompat launcherStandardDesktopPage;

  /**
   * TextClock views bound from launcher_tc_date and launcher_tc_time; a TextClock redraws the
   * current date or time itself, with no updates needed from code.
   */
  @NonNull
  public final TextClock launcherTcDate;

  @NonNull
  public final TextClock launcherTcTime;

  /**
   * Names copy the layout ids linearLayoutCompat and linearLayoutCompat2 exactly as written.
   */
  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat2;

  private FragmentLauncherBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView dockIcon1, @NonNull AppCompatImageView dockIcon2,
      @NonNull AppCompatImageView dockIcon3, @NonNull AppCompatImageView dockIcon4,
      @NonNull AppCompatImageView dockIcon5, @NonNull LinearLayoutCompat dockLl1,
      @NonNull LinearLayoutCompat dockLl2, @NonNull LinearLayoutCompat dockLl3,
      @NonNull LinearLayoutCompat dockLl4, @NonNull LinearLayoutCompat dockLl5,
      @NonNull LinearLayoutCompat dockLlIcon1, @NonNull LinearLayoutCompat dockLlIcon2,
      @NonNull LinearLayoutCompat dockLlIcon3, @NonNull LinearLayoutCompat dockLlIcon4,
      @NonNull LinearLayoutCompat dockLlIcon5,
      @NonNull AppCompatTextView launcherBtnLeftFunctionKey,
      @NonNull AppCompatTextView launcherBtnRightFunctionKey,
      @NonNull LinearLayoutCompat launcherCounter, @NonNull LinearLayoutCompat launcherCounter2,
      @NonNull LinearLayoutCompat launcherCounter3, @NonNull CardView launcherCvDock,
      @NonNull LinearLayoutCompat launcherDesktop, @NonNull LinearLayoutCompat launcherDock,
      @NonNull ConstraintLayout launcherFunctionKey,
      @NonNull LinearLayoutCompat launcherSimpleDesktop,
      @NonNull LinearLayoutCompat launcherStandardDesktop,
      @NonNull CardView launcherStandardDesktopCounter,
      @NonNull CardView launcherStandardDesktopCounter2,
      @NonNull CardView launcherStandardDesktopCounter3,
      @NonNull CardView launcherStandardDesktopEdit, @NonNull CardView launcherStandardDesktopEdit2,
      @NonNull CardView launcherStandardDesktopEdit3,
      @NonNull LinearLayoutCompat launcherStandardDesktopPage,
      @NonNull TextClock launcherTcDate, @NonNull TextClock launcherTcTime,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull LinearLayoutCompat linearLayoutCompat2) {
    // Plain assignments with no checks; all validation has already happened in bind.
    this.rootView = rootView;
    this.dockIcon1 = dockIcon1;
    this.dockIcon2 = dockIcon2;
    this.dockIcon3 = dockIcon3;
    this.dockIcon4 = dockIcon4;
    this.dockIcon5 = dockIcon5;
    this.dockLl1 = dockLl1;
    this.dockLl2 = dockLl2;
    this.dockLl3 = dockLl3;
    this.dockLl4 = dockLl4;
    this.dockLl5 = dockLl5;
    this.dockLlIcon1 = dockLlIcon1;
    this.dockLlIcon2 = dockLlIcon2;
    this.dockLlIcon3 = dockLlIcon3;
    this.dockLlIcon4 = dockLlIcon4;
    this.dockLlIcon5 = dockLlIcon5;
    this.launcherBtnLeftFunctionKey = launcherBtnLeftFunctionKey;
    this.launcherBtnRightFunctionKey = launcherBtnRightFunctionKey;
    this.launcherCounter = launcherCounter;
    this.launcherCounter2 = launcherCounter2;
    this.launcherCounter3 = launcherCounter3;
    this.launcherCvDock = launcherCvDock;
    this.launcherDesktop = launcherDesktop;
    this.launcherDock = launcherDock;
    this.launcherFunctionKey = launcherFunctionKey;
    this.launcherSimpleDesktop = launcherSimpleDesktop;
    this.launcherStandardDesktop = launcherStandardDesktop;
    this.launcherStandardDesktopCounter = launcherStandardDesktopCounter;
    this.launcherStandardDesktopCounter2 = launcherStandardDesktopCounter2;
    this.launcherStandardDesktopCounter3 = launcherStandardDesktopCounter3;
    this.launcherStandardDesktopEdit = launcherStandardDesktopEdit;
    this.launcherStandardDesktopEdit2 = launcherStandardDesktopEdit2;
    this.launcherStandardDesktopEdit3 = launcherStandardDesktopEdit3;
    this.launcherStandardDesktopPage = launcherStandardDesktopPage;
    this.launcherTcDate = launcherTcDate;
    this.launcherTcTime = launcherTcTime;
    this.linearLayoutCompat = linearLayoutCompat;
    this.linearLayoutCompat2 = linearLayoutCompat2;
  }

  /**
   * Returns the same root object on every call, the one bind received and cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's layout_ attributes are not resolved against any
   * container, and the view stays detached until the caller adds it.
   */
  @NonNull
  public static FragmentLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching. Given a parent, LayoutInflater still
    // builds matching layout parameters for the root. With false it also returns the inflated root
    // rather than the parent, and the root is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_launcher, parent, false);
    if (attachToParent) {
      // Attached by hand only after inflation, so root already carries parent-built layout
      // parameters when added.
      parent.addView(root);
    }
    // If bind throws here, root has already been added to parent whenever attachToParent was true,
    // because attaching comes first.
    return bind(root);
  }

  /**
   * Binds an existing tree; rootView must be a ConstraintLayout that contains every required id,
   * or this method throws.
   */
  @NonNull
  public static FragmentLauncherBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Labeled block used as a single failure exit: each null result breaks to the error path
    // below, and reaching the return means every lookup found a view.
    missingId: {
      // Lookups run in field order and stop at the first miss. If dock_icon_3 is absent, id is
      // left as R.id.dock_icon_3, the error names it, and dock_icon_4 onward are never searched.
      id = R.id.dock_icon_1;
      // findChildViewById searches beneath rootView and returns null when nothing matches. The
      // result is cast to the variable's type, so a view with a matching id but a different class
      // raises ClassCastException instead.
      AppCompatImageView dockIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (dockIcon1 == null) {
        break missingId;
      }

      id = R.id.dock_icon_2;
      AppCompatImageView dockIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (dockIcon2 == null) {
        break missingId;
      }

      id = R.id.dock_icon_3;
      AppCompatImageView dockIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (dockIcon3 == null) {
        break missingId;
      }

      id = R.id.dock_icon_4;
      AppCompatImageView dockIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (dockIcon4 == null) {
        break missingId;
      }

      id = R.id.dock_icon_5;
      AppCompatImageView dockIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (dockIcon5 == null) {
        break missingId;
      }

      id = R.id.dock_ll_1;
      LinearLayoutCompat dockLl1 = ViewBindings.findChildViewById(rootView, id);
      if (dockLl1 == null) {
        break missingId;
      }

      id = R.id.dock_ll_2;
      LinearLayoutCompat dockLl2 = ViewBindings.findChildViewById(rootView, id);
      if (dockLl2 == null) {
        break missingId;
      }

      id = R.id.dock_ll_3;
      LinearLayoutCompat dockLl3 = ViewBindings.findChildViewById(rootView, id);
      if (dockLl3 == null) {
        break missingId;
      }

      id = R.id.dock_ll_4;
      LinearLayoutCompat dockLl4 = ViewBindings.findChildViewById(rootView, id);
      if (dockLl4 == null) {
        break missingId;
      }

      id = R.id.dock_ll_5;
      LinearLayoutCompat dockLl5 = ViewBindings.findChildViewById(rootView, id);
      if (dockLl5 == null) {
        break missingId;
      }

      id = R.id.dock_ll_icon_1;
      LinearLayoutCompat dockLlIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (dockLlIcon1 == null) {
        break missingId;
      }

      id = R.id.dock_ll_icon_2;
      LinearLayoutCompat dockLlIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (dockLlIcon2 == null) {
        break missingId;
      }

      id = R.id.dock_ll_icon_3;
      LinearLayoutCompat dockLlIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (dockLlIcon3 == null) {
        break missingId;
      }

      id = R.id.dock_ll_icon_4;
      LinearLayoutCompat dockLlIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (dockLlIcon4 == null) {
        break missingId;
      }

      id = R.id.dock_ll_icon_5;
      LinearLayoutCompat dockLlIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (dockLlIcon5 == null) {
        break missingId;
      }

      id = R.id.launcher_btn_left_function_key;
      AppCompatTextView launcherBtnLeftFunctionKey = ViewBindings.findChildViewById(rootView, id);
      if (launcherBtnLeftFunctionKey == null) {
        break missingId;
      }

      id = R.id.launcher_btn_right_function_key;
      AppCompatTextView launcherBtnRightFunctionKey = ViewBindings.findChildViewById(rootView, id);
      if (launcherBtnRightFunctionKey == null) {
        break missingId;
      }

      id = R.id.launcher_counter;
      LinearLayoutCompat launcherCounter = ViewBindings.findChildViewById(rootView, id);
      if (launcherCounter == null) {
        break missingId;
      }

      id = R.id.launcher_counter2;
      LinearLayoutCompat launcherCounter2 = ViewBindings.findChildViewById(rootView, id);
      if (launcherCounter2 == null) {
        break missingId;
      }

      id = R.id.launcher_counter3;
      LinearLayoutCompat launcherCounter3 = ViewBindings.findChildViewById(rootView, id);
      if (launcherCounter3 == null) {
        break missingId;
      }

      id = R.id.launcher_cv_dock;
      CardView launcherCvDock = ViewBindings.findChildViewById(rootView, id);
      if (launcherCvDock == null) {
        break missingId;
      }

      id = R.id.launcher_desktop;
      LinearLayoutCompat launcherDesktop = ViewBindings.findChildViewById(rootView, id);
      if (launcherDesktop == null) {
        break missingId;
      }

      id = R.id.launcher_dock;
      LinearLayoutCompat launcherDock = ViewBindings.findChildViewById(rootView, id);
      if (launcherDock == null) {
        break missingId;
      }

      id = R.id.launcher_function_key;
      ConstraintLayout launcherFunctionKey = ViewBindings.findChildViewById(rootView, id);
      if (launcherFunctionKey == null) {
        break missingId;
      }

      id = R.id.launcher_simple_desktop;
      LinearLayoutCompat launcherSimpleDesktop = ViewBindings.findChildViewById(rootView, id);
      if (launcherSimpleDesktop == null) {
        break missingId;
      }

      id = R.id.launcher_standard_desktop;
      LinearLayoutCompat launcherStandardDesktop = ViewBindings.findChildViewById(rootView, id);
      if (launcherStandardDesktop == null) {
        break missingId;
      }

      id = R.id.launcher_standard_desktop_counter;
      CardView launcherStandardDesktopCounter = ViewBindings.findChildViewById(rootView, id);
      if (launcherStandardDesktopCounter == null) {
        break missingId;
      }

      id = R.id.launcher_standard_desktop_counter2;
      CardView launcherStandardDesktopCounter2 = ViewBindings.findChildViewById(rootView, id);
      if (launcherStandardDesktopCounter2 == null) {
        break missingId;
      }

      id = R.id.launcher_standard_desktop_counter3;
      CardView launcherStandardDesktopCounter3 = ViewBindings.findChildViewById(rootView, id);
      if (launcherStandardDesktopCounter3 == null) {
        break missingId;
      }

      id = R.id.launcher_standard_desktop_edit;
      CardView launcherStandardDesktopEdit = ViewBindings.findChildViewById(rootView, id);
      if (launcherStandardDesktopEdit == null) {
        break missingId;
      }

      id = R.id.launcher_standard_desktop_edit2;
      CardView launcherStandardDesktopEdit2 = ViewBindings.findChildViewById(rootView, id);
      if (launcherStandardDesktopEdit2 == null) {
        break missingId;
      }

      id = R.id.launcher_standard_desktop_edit3;
      CardView launcherStandardDesktopEdit3 = ViewBindings.findChildViewById(rootView, id);
      if (launcherStandardDesktopEdit3 == null) {
        break missingId;
      }

      id = R.id.launcher_standard_desktop_page;
      LinearLayoutCompat launcherStandardDesktopPage = ViewBindings.findChildViewById(rootView, id);
      if (launcherStandardDesktopPage == null) {
        break missingId;
      }

      id = R.id.launcher_tc_date;
      TextClock launcherTcDate = ViewBindings.findChildViewById(rootView, id);
      if (launcherTcDate == null) {
        break missingId;
      }

      id = R.id.launcher_tc_time;
      TextClock launcherTcTime = ViewBindings.findChildViewById(rootView, id);
      if (launcherTcTime == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat2;
      LinearLayoutCompat linearLayoutCompat2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat2 == null) {
        break missingId;
      }

      // Reached only when all 37 lookups found a view. The cast of rootView to ConstraintLayout is
      // checked only here, after every child lookup, and fails with ClassCastException for any
      // other root class.
      return new FragmentLauncherBinding((ConstraintLayout) rootView, dockIcon1, dockIcon2,
          dockIcon3, dockIcon4, dockIcon5, dockLl1, dockLl2, dockLl3, dockLl4, dockLl5, dockLlIcon1,
          dockLlIcon2, dockLlIcon3, dockLlIcon4, dockLlIcon5, launcherBtnLeftFunctionKey,
          launcherBtnRightFunctionKey, launcherCounter, launcherCounter2, launcherCounter3,
          launcherCvDock, launcherDesktop, launcherDock, launcherFunctionKey,
          launcherSimpleDesktop, launcherStandardDesktop, launcherStandardDesktopCounter,
          launcherStandardDesktopCounter2, launcherStandardDesktopCounter3,
          launcherStandardDesktopEdit, launcherStandardDesktopEdit2, launcherStandardDesktopEdit3,
          launcherStandardDesktopPage, launcherTcDate, launcherTcTime, linearLayoutCompat,
          linearLayoutCompat2);
    }
    // Turns the failing id back into its resource name, in the form package:id/name, so the
    // message identifies the layout element instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so no throws clause is needed; its message is the fixed prefix
    // followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
