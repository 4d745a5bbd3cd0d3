/*
 * Holds typed references to the child views of the app_widget_layout resource, so callers avoid
 * repeated findViewById lookups and casts. Callers reach it through inflate, which creates the
 * view tree and passes its root to bind, or through bind directly on a tree inflated elsewhere.
 * bind looks up twenty-two views by id in a fixed order and either builds the binding or throws,
 * naming the first id it could not find. The root and every view reference are final and set once
 * by the private constructor.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class AppWidgetLayoutBinding implements ViewBinding {
    /**
     * Top of the inflated tree. bind requires it to be a RelativeLayout, and getRoot returns it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView iconToday;

    @NonNull
    public final TextView iconToday2;

    @NonNull
    public final ImageView imgWeather;

    @NonNull
    public final TextView line1;

    @NonNull
    public final TextView line2;

    @NonNull
    public final RelativeLayout stepLayout;

    @NonNull
    public final TextView temperature;

    @NonNull
    public final TextView temperature2;

    @NonNull
    public final TextView tvLocation;

    @NonNull
    public final TextView tvQuLingReliang;

    @NonNull
    public final TextView tvSetup;

    @NonNull
    public final TextView tvSetupBu;

    @NonNull
    public final TextView weather;

    @NonNull
    public final TextView weather2;

    @NonNull
    public final LinearLayout weatherLayout;

    @NonNull
    public final ImageView widgetActivityIcon;

    @NonNull
    public final LinearLayout widgetActivityLayout;

    @NonNull
    public final TextView widgetActivityName;

    @NonNull
    public final TextView widgetActivityTips;

    @NonNull
    public final TextView widgetBadDay;

    @NonNull
    public final TextView widgetGoodDay;

    /**
     * Not looked up by id: bind stores the root view here, so it is the same object that getRoot
     * returns.
     */
    @NonNull
    public final RelativeLayout widgetLayout;

    @NonNull
    public final TextView widgetToday;

    /**
     * Private, so instances come only from bind after every lookup has succeeded. It just stores
     * the arguments in the order bind passes them.
     */
    private AppWidgetLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView iconToday,
            @NonNull TextView iconToday2, @NonNull ImageView imgWeather, @NonNull TextView line1,
            @NonNull TextView line2, @NonNull RelativeLayout stepLayout,
            @NonNull TextView temperature, @NonNull TextView temperature2,
            @NonNull TextView tvLocation, @NonNull TextView tvQuLingReliang,
            @NonNull TextView tvSetup, @NonNull TextView tvSetupBu, @NonNull TextView weather,
            @NonNull TextView weather2, @NonNull LinearLayout weatherLayout,
            @NonNull ImageView widgetActivityIcon, @NonNull LinearLayout widgetActivityLayout,
            @NonNull TextView widgetActivityName, @NonNull TextView widgetActivityTips,
            @NonNull TextView widgetBadDay, @NonNull TextView widgetGoodDay,
            @NonNull RelativeLayout widgetLayout, @NonNull TextView widgetToday) {
        this.rootView = rootView;
        this.iconToday = iconToday;
        this.iconToday2 = iconToday2;
        this.imgWeather = imgWeather;
        this.line1 = line1;
        this.line2 = line2;
        this.stepLayout = stepLayout;
        this.temperature = temperature;
        this.temperature2 = temperature2;
        this.tvLocation = tvLocation;
        this.tvQuLingReliang = tvQuLingReliang;
        this.tvSetup = tvSetup;
        this.tvSetupBu = tvSetupBu;
        this.weather = weather;
        this.weather2 = weather2;
        this.weatherLayout = weatherLayout;
        this.widgetActivityIcon = widgetActivityIcon;
        this.widgetActivityLayout = widgetActivityLayout;
        this.widgetActivityName = widgetActivityName;
        this.widgetActivityTips = widgetActivityTips;
        this.widgetBadDay = widgetBadDay;
        this.widgetGoodDay = widgetGoodDay;
        this.widgetLayout = widgetLayout;
        this.widgetToday = widgetToday;
    }

    /**
     * Satisfies ViewBinding by returning the stored root, narrowed to RelativeLayout so callers
     * need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent: the tree is inflated detached, and its root gets no layout
     * params from a parent.
     */
    @NonNull
    public static AppWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When a parent is given, it is passed to the inflater only so the root gets layout params
     * suited to that parent. Attaching is done here by addView rather than by the inflater, so
     * parent must be non-null whenever attachToParent is true.
     */
    @NonNull
    public static AppWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the new root rather than the
        // parent, which is the view bind expects.
        View root = inflater.inflate(R.layout.app_widget_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the tree for each required view in declaration order and stops at the first absent
     * one; it neither creates nor modifies views. rootView must itself be a RelativeLayout, or the
     * casts at construction fail.
     */
    @NonNull
    public static AppWidgetLayoutBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. It is assigned before each lookup, so after a break it
        // names the view that was missing.
        int id;
        // Labelled block used as a single failure exit: any null lookup breaks out to the throw
        // below, and only a complete set of views reaches the return inside.
        missingId: {
            id = R.id.icon_today;
            TextView iconToday = (TextView) rootView.findViewById(id);
            if (iconToday == null) {
                break missingId;
            }

            id = R.id.icon_today_2;
            TextView iconToday2 = (TextView) rootView.findViewById(id);
            if (iconToday2 == null) {
                break missingId;
            }

            id = R.id.img_weather;
            ImageView imgWeather = (ImageView) rootView.findViewById(id);
            if (imgWeather == null) {
                break missingId;
            }

            id = R.id.line_1;
            TextView line1 = (TextView) rootView.findViewById(id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line_2;
            TextView line2 = (TextView) rootView.findViewById(id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.step_layout;
            RelativeLayout stepLayout = (RelativeLayout) rootView.findViewById(id);
            if (stepLayout == null) {
                break missingId;
            }

            id = R.id.temperature;
            TextView temperature = (TextView) rootView.findViewById(id);
            if (temperature == null) {
                break missingId;
            }

            id = R.id.temperature_2;
            TextView temperature2 = (TextView) rootView.findViewById(id);
            if (temperature2 == null) {
                break missingId;
            }

            id = R.id.tv_location;
            TextView tvLocation = (TextView) rootView.findViewById(id);
            if (tvLocation == null) {
                break missingId;
            }

            id = R.id.tv_qu_ling_reliang;
            TextView tvQuLingReliang = (TextView) rootView.findViewById(id);
            if (tvQuLingReliang == null) {
                break missingId;
            }

            id = R.id.tv_setup;
            TextView tvSetup = (TextView) rootView.findViewById(id);
            if (tvSetup == null) {
                break missingId;
            }

            id = R.id.tv_setup_bu;
            TextView tvSetupBu = (TextView) rootView.findViewById(id);
            if (tvSetupBu == null) {
                break missingId;
            }

            id = R.id.weather;
            TextView weather = (TextView) rootView.findViewById(id);
            if (weather == null) {
                break missingId;
            }

            id = R.id.weather_2;
            TextView weather2 = (TextView) rootView.findViewById(id);
            if (weather2 == null) {
                break missingId;
            }

            id = R.id.weather_layout;
            LinearLayout weatherLayout = (LinearLayout) rootView.findViewById(id);
            if (weatherLayout == null) {
                break missingId;
            }

            id = R.id.widget_activity_icon;
            ImageView widgetActivityIcon = (ImageView) rootView.findViewById(id);
            if (widgetActivityIcon == null) {
                break missingId;
            }

            id = R.id.widget_activity_layout;
            LinearLayout widgetActivityLayout = (LinearLayout) rootView.findViewById(id);
            if (widgetActivityLayout == null) {
                break missingId;
            }

            id = R.id.widget_activity_name;
            TextView widgetActivityName = (TextView) rootView.findViewById(id);
            if (widgetActivityName == null) {
                break missingId;
            }

            id = R.id.widget_activity_tips;
            TextView widgetActivityTips = (TextView) rootView.findViewById(id);
            if (widgetActivityTips == null) {
                break missingId;
            }

            id = R.id.widget_bad_day;
            TextView widgetBadDay = (TextView) rootView.findViewById(id);
            if (widgetBadDay == null) {
                break missingId;
            }

            id = R.id.widget_good_day;
            TextView widgetGoodDay = (TextView) rootView.findViewById(id);
            if (widgetGoodDay == null) {
                break missingId;
            }

            // The root itself serves as widgetLayout, so it needs no lookup or null check, and id
            // is left unchanged at this step.
            RelativeLayout widgetLayout = (RelativeLayout) rootView;

            id = R.id.widget_today;
            TextView widgetToday = (TextView) rootView.findViewById(id);
            if (widgetToday == null) {
                break missingId;
            }

            // Reached only when all twenty-two lookups have returned non-null views.
            return new AppWidgetLayoutBinding((RelativeLayout) rootView, iconToday, iconToday2,
                    imgWeather, line1, line2, stepLayout, temperature, temperature2, tvLocation,
                    tvQuLingReliang, tvSetup, tvSetupBu, weather, weather2, weatherLayout,
                    widgetActivityIcon, widgetActivityLayout, widgetActivityName, widgetActivityTips,
                    widgetBadDay, widgetGoodDay, widgetLayout, widgetToday);
        }
        // Example: if the layout had no view with id weather_2, id still equals R.id.weather_2
        // here, and the message ends with its resource name in the form package:id/weather_2.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view at bind time rather than letting a null reach a field declared
        // NonNull.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
