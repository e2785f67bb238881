/*
 * Wraps the weather layout's view tree in one object whose final fields hold each required child
 * view, so callers reach views without their own id lookups. Both inflate methods inflate the
 * layout detached, add it to a parent themselves when asked, and pass the root to bind. bind looks
 * up all 25 children in a fixed order and builds the binding only if every one is found. The first
 * absent child ends the search, and the exception names its resource id, so no binding ever holds
 * a null field.
 */
package me.alraria.qinlauncher2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.alraria.qinlauncher2.R;

/**
 * A view binding for the layout/layout_standard_weather layout file.
 */
public final class LayoutStandardWeatherBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to LinearLayoutCompat; getRoot returns it, and the
   * lookups below search under it.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout lswClWeather;

  @NonNull
  public final LinearLayoutCompat lswLlcClock;

  @NonNull
  public final LinearLayoutCompat lswLlcRecentFive;

  /**
   * Both TextClock fields are clocks that show the current date or time in their own format,
   * unlike the plain text views here, which show only what code sets.
   */
  @NonNull
  public final TextClock lswTcDate;

  @NonNull
  public final TextClock lswTcTime;

  @NonNull
  public final AppCompatTextView lswTvCity;

  @NonNull
  public final AppCompatTextView lswTvFengxiangAndFengli;

  /**
   * The Week, Type and Wendu views come in sets numbered 1 to 5, each with its own id and field
   * rather than an array, so code that fills them must name each of the fifteen fields.
   */
  @NonNull
  public final AppCompatTextView lswTvRecentWeek1;

  @NonNull
  public final AppCompatTextView lswTvRecentWeek2;

  @NonNull
  public final AppCompatTextView lswTvRecentWeek3;

  @NonNull
  public final AppCompatTextView lswTvRecentWeek4;

  @NonNull
  public final AppCompatTextView lswTvRecentWeek5;

  @NonNull
  public final AppCompatTextView lswTvRecentWeekType1;

  @NonNull
  public final AppCompatTextView lswTvRecentWeekType2;

  @NonNull
  public final AppCompatTextView lswTvRecentWeekType3;

  @NonNull
  public final AppCompatTextView lswTvRecentWeekType4;

  @NonNull
  public final AppCompatTextView lswTvRecentWeekType5;

  @NonNull
  public final AppCompatTextView lswTvRecentWeekWendu1;

  @NonNull
  public final AppCompatTextView lswTvRecentWeekWendu2;

  @NonNull
  public final AppCompatTextView lswTvRecentWeekWendu3;

  @NonNull
  public final AppCompatTextView lswTvRecentWeekWendu4;

  @NonNull
  public final AppCompatTextView lswTvRecentWeekWendu5;

  @NonNull
  public final AppCompatTextView lswTvSunriseAndSunset;

  @NonNull
  public final AppCompatTextView lswTvUpdateTime;

  @NonNull
  public final AppCompatTextView lswTvWendu;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * succeeded. Most parameters share the type AppCompatTextView, so swapping two in the call from
   * bind would still compile but would store the wrong views.
   */
  private LayoutStandardWeatherBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout lswClWeather, @NonNull LinearLayoutCompat lswLlcClock,
      @NonNull LinearLayoutCompat lswLlcRecentFive, @NonNull TextClock lswTcDate,
      @NonNull TextClock lswTcTime, @NonNull AppCompatTextView lswTvCity,
      @NonNull AppCompatTextView lswTvFengxiangAndFengli,
      @NonNull AppCompatTextView lswTvRecentWeek1, @NonNull AppCompatTextView lswTvRecentWeek2,
      @NonNull AppCompatTextView lswTvRecentWeek3, @NonNull AppCompatTextView lswTvRecentWeek4,
      @NonNull AppCompatTextView lswTvRecentWeek5, @NonNull AppCompatTextView lswTvRecentWeekType1,
      @NonNull AppCompatTextView lswTvRecentWeekType2,
      @NonNull AppCompatTextView lswTvRecentWeekType3,
      @NonNull AppCompatTextView lswTvRecentWeekType4,
      @NonNull AppCompatTextView lswTvRecentWeekType5,
      @NonNull AppCompatTextView lswTvRecentWeekWendu1,
      @NonNull AppCompatTextView lswTvRecentWeekWendu2,
      @NonNull AppCompatTextView lswTvRecentWeekWendu3,
      @NonNull AppCompatTextView lswTvRecentWeekWendu4,
      @NonNull AppCompatTextView lswTvRecentWeekWendu5,
      @NonNull AppCompatTextView lswTvSunriseAndSunset,
      @NonNull AppCompatTextView lswTvUpdateTime, @NonNull AppCompatTextView lswTvWendu) {
    this.rootView = rootView;
    this.lswClWeather = lswClWeather;
    this.lswLlcClock = lswLlcClock;
    this.lswLlcRecentFive = lswLlcRecentFive;
    this.lswTcDate = lswTcDate;
    this.lswTcTime = lswTcTime;
    this.lswTvCity = lswTvCity;
    this.lswTvFengxiangAndFengli = lswTvFengxiangAndFengli;
    this.lswTvRecentWeek1 = lswTvRecentWeek1;
    this.lswTvRecentWeek2 = lswTvRecentWeek2;
    this.lswTvRecentWeek3 = lswTvRecentWeek3;
    this.lswTvRecentWeek4 = lswTvRecentWeek4;
    this.lswTvRecentWeek5 = lswTvRecentWeek5;
    this.lswTvRecentWeekType1 = lswTvRecentWeekType1;
    this.lswTvRecentWeekType2 = lswTvRecentWeekType2;
    this.lswTvRecentWeekType3 = lswTvRecentWeekType3;
    this.lswTvRecentWeekType4 = lswTvRecentWeekType4;
    this.lswTvRecentWeekType5 = lswTvRecentWeekType5;
    this.lswTvRecentWeekWendu1 = lswTvRecentWeekWendu1;
    this.lswTvRecentWeekWendu2 = lswTvRecentWeekWendu2;
    this.lswTvRecentWeekWendu3 = lswTvRecentWeekWendu3;
    this.lswTvRecentWeekWendu4 = lswTvRecentWeekWendu4;
    this.lswTvRecentWeekWendu5 = lswTvRecentWeekWendu5;
    this.lswTvSunriseAndSunset = lswTvSunriseAndSunset;
    this.lswTvUpdateTime = lswTvUpdateTime;
    this.lswTvWendu = lswTvWendu;
  }

  /**
   * Returns the root stored at construction; after the one-argument inflate this view has no
   * parent, and adding it to a hierarchy is left to the caller.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is inflated with no parent to build layout params
   * from, and stays detached.
   */
  @NonNull
  public static LayoutStandardWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null; otherwise parent.addView throws
   * NullPointerException before bind runs.
   */
  @NonNull
  public static LayoutStandardWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets layout params for that parent type, while false
    // keeps the return value as the layout's own root. With true, LayoutInflater would return the
    // parent instead, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.layout_standard_weather, parent, false);
    if (attachToParent) {
      // Adding the view by hand attaches it just as inflate would have, while root still refers to
      // the layout's top view for bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry all 25 ids, such as one inflated elsewhere from this
   * layout. ViewBindings.findChildViewById searches below rootView, and the cast at the end
   * requires rootView to be a LinearLayoutCompat.
   */
  @NonNull
  public static LayoutStandardWeatherBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each failed check breaks out of this labeled block, which skips the return and falls through
    // to the throw while id still holds the failed lookup. For example, if lsw_tv_city is absent,
    // the first five lookups pass, id is set to R.id.lsw_tv_city, and the exception names that id.
    missingId: {
      id = R.id.lsw_cl_weather;
      ConstraintLayout lswClWeather = ViewBindings.findChildViewById(rootView, id);
      // The lookup order fixes which id is reported when several views are missing: only the first
      // missing one in this order is named.
      if (lswClWeather == null) {
        break missingId;
      }

      id = R.id.lsw_llc_clock;
      LinearLayoutCompat lswLlcClock = ViewBindings.findChildViewById(rootView, id);
      if (lswLlcClock == null) {
        break missingId;
      }

      id = R.id.lsw_llc_recent_five;
      LinearLayoutCompat lswLlcRecentFive = ViewBindings.findChildViewById(rootView, id);
      if (lswLlcRecentFive == null) {
        break missingId;
      }

      id = R.id.lsw_tc_date;
      TextClock lswTcDate = ViewBindings.findChildViewById(rootView, id);
      if (lswTcDate == null) {
        break missingId;
      }

      id = R.id.lsw_tc_time;
      TextClock lswTcTime = ViewBindings.findChildViewById(rootView, id);
      if (lswTcTime == null) {
        break missingId;
      }

      id = R.id.lsw_tv_city;
      AppCompatTextView lswTvCity = ViewBindings.findChildViewById(rootView, id);
      if (lswTvCity == null) {
        break missingId;
      }

      id = R.id.lsw_tv_fengxiang_and_fengli;
      AppCompatTextView lswTvFengxiangAndFengli = ViewBindings.findChildViewById(rootView, id);
      if (lswTvFengxiangAndFengli == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_1;
      AppCompatTextView lswTvRecentWeek1 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeek1 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_2;
      AppCompatTextView lswTvRecentWeek2 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeek2 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_3;
      AppCompatTextView lswTvRecentWeek3 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeek3 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_4;
      AppCompatTextView lswTvRecentWeek4 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeek4 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_5;
      AppCompatTextView lswTvRecentWeek5 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeek5 == null) {
        break missingId;
      }

      // Each Type view is found right after the five Week views and before the Wendu views, so
      // with both sets missing the error names lsw_tv_recent_week_type_1 only if all Week views
      // were present.
      id = R.id.lsw_tv_recent_week_type_1;
      AppCompatTextView lswTvRecentWeekType1 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeekType1 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_type_2;
      AppCompatTextView lswTvRecentWeekType2 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeekType2 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_type_3;
      AppCompatTextView lswTvRecentWeekType3 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeekType3 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_type_4;
      AppCompatTextView lswTvRecentWeekType4 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeekType4 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_type_5;
      AppCompatTextView lswTvRecentWeekType5 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeekType5 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_wendu_1;
      AppCompatTextView lswTvRecentWeekWendu1 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeekWendu1 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_wendu_2;
      AppCompatTextView lswTvRecentWeekWendu2 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeekWendu2 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_wendu_3;
      AppCompatTextView lswTvRecentWeekWendu3 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeekWendu3 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_wendu_4;
      AppCompatTextView lswTvRecentWeekWendu4 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeekWendu4 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_recent_week_wendu_5;
      AppCompatTextView lswTvRecentWeekWendu5 = ViewBindings.findChildViewById(rootView, id);
      if (lswTvRecentWeekWendu5 == null) {
        break missingId;
      }

      id = R.id.lsw_tv_sunrise_and_sunset;
      AppCompatTextView lswTvSunriseAndSunset = ViewBindings.findChildViewById(rootView, id);
      if (lswTvSunriseAndSunset == null) {
        break missingId;
      }

      id = R.id.lsw_tv_update_time;
      AppCompatTextView lswTvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (lswTvUpdateTime == null) {
        break missingId;
      }

      // Last of the 25 lookups; passing it means every local below is non-null, which is what lets
      // the constructor's arguments keep their NonNull promise.
      id = R.id.lsw_tv_wendu;
      AppCompatTextView lswTvWendu = ViewBindings.findChildViewById(rootView, id);
      if (lswTvWendu == null) {
        break missingId;
      }

      // The cast comes only after every lookup has passed. So a root that is not a
      // LinearLayoutCompat but has all the children fails here with ClassCastException, not with
      // the missing-view exception.
      return new LayoutStandardWeatherBinding((LinearLayoutCompat) rootView, lswClWeather,
          lswLlcClock, lswLlcRecentFive, lswTcDate, lswTcTime, lswTvCity, lswTvFengxiangAndFengli,
          lswTvRecentWeek1, lswTvRecentWeek2, lswTvRecentWeek3, lswTvRecentWeek4, lswTvRecentWeek5,
          lswTvRecentWeekType1, lswTvRecentWeekType2, lswTvRecentWeekType3, lswTvRecentWeekType4,
          lswTvRecentWeekType5, lswTvRecentWeekWendu1, lswTvRecentWeekWendu2, lswTvRecentWeekWendu3,
          lswTvRecentWeekWendu4, lswTvRecentWeekWendu5, lswTvSunriseAndSunset, lswTvUpdateTime,
          lswTvWendu);
    }
    // Turns the integer id into its resource name through rootView's resources, so the message
    // shows a readable entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException. bind has no partial result: a caller
    // gets either a complete binding or this exception, so it does not need to null-check the
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
