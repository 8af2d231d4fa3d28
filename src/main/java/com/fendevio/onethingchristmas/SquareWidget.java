package com.fendevio.onethingchristmas;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of App Widget functionality.
 */
public class SquareWidget extends AppWidgetProvider {

    void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.square_widget);

        // Attach an on-click listener to the widget
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 and the same intent give every instance the same PendingIntent.
        // FLAG_IMMUTABLE sets the mutability that Android 12 and later require.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.square_widget_parent, pendingIntent);

        // Check if this widget can be shown
        if (CountdownHelper.canUseWidgets(context)) {

            // Widget is permitted. Update view.
            updateView(context, views);
        } else {
            // Widget is not permitted. Show upgrade required message.
            showUpgradePrompt(context, views);
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Settings, dark mode and time are read once, so every part of one refresh agrees. Days are at
     * index 0 and hours at index 1. Days below 0 mean Christmas has passed.
     */
    void updateView(Context context, RemoteViews views) {

        // Get settings record for this component
        Settings settings = CountdownHelper.getSettings(context);

        // Get the dark mode value, according to the value passed from the settings
        Boolean isDarkMode = CountdownHelper.isDarkMode(context);

        // Get the remaining time until Christmas
        int[] timeUntilChristmas = CountdownHelper.getTimeUntilChristmas(context);

        // Days
        int countdownDays = timeUntilChristmas[0];

        // Hours
        int countdownHours = timeUntilChristmas[1];

        // Get the background image resource ID according to the chosen theme
        Integer[] backgroundResourceIds = getBackgroundResourceIds(settings.getThemeBackground(), isDarkMode);

        // Background resource ID, index 0
        int backgroundResourceId = backgroundResourceIds[0];

        // Parent background resource ID, index 1
        int parentBackgroundResourceId = backgroundResourceIds[1];

        // Set background and parent background image resources
        views.setImageViewResource(R.id.square_widget_background_image, backgroundResourceId);
        // Index 1 is a color resource; setBackgroundResource accepts color IDs as well as
        // drawables.
        views.setInt(R.id.square_widget_parent, "setBackgroundResource", parentBackgroundResourceId);

        // Set snow overlay image resource ID
        views.setImageViewResource(R.id.square_widget_snow_overlay, R.drawable.snow_overlay);

        // Set square widget box background
        int widgetBoxBgId = isDarkMode ? R.drawable.rounded_rectangle_dark : R.drawable.rounded_rectangle_light;
        // The box and the text color both follow dark mode: white text on the dark box, black on
        // the light one.
        views.setInt(R.id.square_widget_box, "setBackgroundResource", widgetBoxBgId);

        // Set font paths
        Typeface causeBold = new Typeface.Builder(context.getAssets(), "public/fonts/Cause-VariableFont_wght.ttf").setFontVariationSettings("'wght' 600").build();
        // Both weights come from one variable font file: 600 for numbers, 400 for labels.
        // Typeface.Builder needs API 26 or later.
        Typeface causeRegular = new Typeface.Builder(context.getAssets(), "public/fonts/Cause-VariableFont_wght.ttf").setFontVariationSettings("'wght' 400").build();

        // Text color
        int textColor = isDarkMode ? Color.WHITE : Color.BLACK;

        // Are we counting down to Christmas OR is it Christmas or later?
        if (countdownDays >= 0) {

            // Sleeps text size
            int daysSize = 30;

            // Hours text size
            int hoursSize = 22;

            // Check whether the configured text style is "basic" or "sleeps"
            if (settings.getThemeText().equals("sleeps")) {

                // Counting days until the 24th Dec

                // Increment days
                countdownDays++;

                // Create the days text string
                String daysText = String.valueOf(countdownDays);

                // Create the label text
                String labelText = countdownDays == 1 ? context.getResources().getString(R.string.SLEEP) : context.getResources().getString(R.string.SLEEPS);

                // Create bold days text and non-bold "sleep(s)" label string fixture
                Bitmap daysWithLabel = CountdownHelper.drawText(daysText, " " + labelText, context, causeBold, causeRegular, daysSize, textColor, false);
                // In sleeps mode the count is one higher: 0 days gives "1 sleep" and 3 days gives
                // "4 sleeps". The label starts with a space so number and word stay apart in one
                // bitmap.
                views.setImageViewBitmap(R.id.square_widget_days_image, daysWithLabel);

                // Hours image is not required
                views.setViewVisibility(R.id.square_widget_hours_image, View.GONE);
            } else {

                // Counting days/hours until 25th Dec

                // Create the days text string
                String daysText = String.valueOf(countdownDays);

                // Create the label text
                String labelText = countdownDays == 1 ? context.getResources().getString(R.string.DAY) : context.getResources().getString(R.string.DAYS);

                // Create bold days text and non-bold "day(s)" label string fixture
                Bitmap daysWithLabel = CountdownHelper.drawText(daysText, " " + labelText + ",", context, causeBold, causeRegular, 26, textColor, false);
                // Basic mode draws days at 26 rather than 30 and ends the label with a comma, e.g.
                // "3 days," above "5 hours". Sleeps mode removes the hours view with GONE so the
                // days line can use the freed space.
                views.setImageViewBitmap(R.id.square_widget_days_image, daysWithLabel);

                // Create the hours text string
                String hoursText = String.valueOf(countdownHours);

                // Create the label text
                String hoursLabelText = countdownHours == 1 ? context.getResources().getString(R.string.HOUR) : context.getResources().getString(R.string.HOURS);

                // Create bold hours text and non-bold "hour(s)" label string fixture
                Bitmap hoursWithLabel = CountdownHelper.drawText(hoursText, " " + hoursLabelText, context, causeBold, causeRegular, hoursSize, textColor, false);
                // The singular label is used only at exactly 1, so 0 hours reads "0 hours".
                views.setImageViewBitmap(R.id.square_widget_hours_image, hoursWithLabel);

                // Hours image is required
                views.setViewVisibility(R.id.square_widget_hours_image, View.VISIBLE);
            }

            // Show the days text
            views.setViewVisibility(R.id.square_widget_days_image, View.VISIBLE);

            // Show the background image
            views.setViewVisibility(R.id.square_widget_background_image, View.VISIBLE);

            // Set snow overlay visibility
            int snowVisibility = settings.getSnowEnabled() ? View.VISIBLE : View.INVISIBLE;
            // Settings stores snow from a primitive boolean, so this unboxing never meets null for
            // a constructed Settings.
            views.setViewVisibility(R.id.square_widget_snow_overlay, snowVisibility);
        } else {
            // It is past Christmas day

            // Create the Christmas message text
            Bitmap christmasMessage = CountdownHelper.drawText(context.getResources().getString(R.string.christmas_message), context, causeBold, 30, textColor, false);
            // Past Christmas the message reuses the days image view, and the hours view is removed
            // with GONE.
            views.setImageViewBitmap(R.id.square_widget_days_image, christmasMessage);

            // Show the background image
            views.setViewVisibility(R.id.square_widget_background_image, View.VISIBLE);

            // Set snow overlay visibility
            int snowVisibility = settings.getSnowEnabled() ? View.VISIBLE : View.INVISIBLE;
            views.setViewVisibility(R.id.square_widget_snow_overlay, snowVisibility);

            // Show the message text
            views.setViewVisibility(R.id.square_widget_days_image, View.VISIBLE);

            // Hide the hours text
            views.setViewVisibility(R.id.square_widget_hours_image, View.GONE);
        }

        // Show the widget container
        views.setViewVisibility(R.id.square_widget_countdown_container, View.VISIBLE);

        // Hide the loading text
        views.setViewVisibility(R.id.square_widget_loading_text, View.INVISIBLE);
    }

    /**
     * The loading text view doubles as the upgrade prompt. Background, snow and countdown are
     * hidden and the parent is made transparent, so only the prompt shows.
     */
    void showUpgradePrompt(Context context, RemoteViews views) {
        // Show the upgrade prompt text
        views.setTextViewText(R.id.square_widget_loading_text, context.getResources().getString(R.string.please_upgrade));
        views.setViewVisibility(R.id.square_widget_loading_text, View.VISIBLE);
        views.setViewVisibility(R.id.square_widget_countdown_container, View.INVISIBLE);
        views.setViewVisibility(R.id.square_widget_background_image, View.INVISIBLE);
        views.setViewVisibility(R.id.square_widget_snow_overlay, View.INVISIBLE);
        views.setInt(R.id.square_widget_parent, "setBackgroundResource", R.color.transparent);
    }

    /**
     * Returns {theme drawable, parent background color}. Flying, pattern and nativity use one
     * color in both modes. The key "default" maps to the reindeer images. An unknown or null theme
     * falls back to snowman, because HashMap.get returns null for a missing key. The map is
     * rebuilt on each call, so darkMode is applied fresh.
     */
    Integer[] getBackgroundResourceIds(String theme, Boolean darkMode) {
        // Map themes to their resource IDs
        Map<String, Integer[]> themeResources = new HashMap<>();

        // Resource IDs for each theme
        themeResources.put("snowman", new Integer[] { R.drawable.theme_snowman, darkMode ? R.color.theme_snowman_bg_dark : R.color.theme_snowman_bg });
        themeResources.put("flying", new Integer[] { R.drawable.theme_flying, R.color.theme_flying_bg });
        themeResources.put("santa", new Integer[] { R.drawable.theme_santa, darkMode ? R.color.theme_santa_bg_dark : R.color.theme_santa_bg });
        themeResources.put("default", new Integer[] { R.drawable.theme_reindeer, darkMode ? R.color.theme_reindeer_bg_dark : R.color.theme_reindeer_bg });
        themeResources.put("pattern", new Integer[] { R.drawable.theme_pattern, R.color.theme_pattern_bg });
        themeResources.put("nativity", new Integer[] { R.drawable.theme_nativity, R.color.theme_nativity_bg });
        themeResources.put("snowy-tree", new Integer[] { R.drawable.theme_snowy_tree, darkMode ? R.color.theme_snowy_tree_bg_dark : R.color.theme_snowy_tree_bg });
        themeResources.put("snowy-house", new Integer[] { R.drawable.theme_snowy_house, darkMode ? R.color.theme_snowy_house_bg_dark : R.color.theme_snowy_house_bg });
        themeResources.put("reindeer2017", new Integer[] { R.drawable.theme_reindeer2017, darkMode ? R.color.theme_reindeer2017_bg_dark : R.color.theme_reindeer2017_bg });
        themeResources.put("fireplace", new Integer[] { R.drawable.theme_fireplace, darkMode ? R.color.theme_fireplace_bg_dark : R.color.theme_fireplace_bg });
        themeResources.put("market", new Integer[] { R.drawable.theme_market, darkMode ? R.color.theme_market_bg_dark : R.color.theme_market_bg });
        themeResources.put("chimney", new Integer[] { R.drawable.theme_chimney, darkMode ? R.color.theme_chimney_bg_dark : R.color.theme_chimney_bg });

        // Look up the IDs for the chosen theme
        Integer[] backgroundResourceIds = themeResources.get(theme);

        // Return the resource IDs, or if the theme does not exist, default to snowman.
        return backgroundResourceIds != null ? backgroundResourceIds : themeResources.get("snowman");
    }

    /**
     * appWidgetIds comes from getAppWidgetIds in onReceive, so it lists only instances that exist.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Every broadcast reaching this provider refreshes all placed instances, whatever its action
     * or extras. super is not called, so onUpdate runs only through this path.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        AppWidgetManager mgr = AppWidgetManager.getInstance(context.getApplicationContext());

        // Get this widget provider's component
        ComponentName cn = new ComponentName(context.getApplicationContext(), SquareWidget.class);

        // Get the IDs of all instances of this widget
        int[] appWidgetIds = mgr.getAppWidgetIds(cn);

        // If any instances of this widget exist
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            onUpdate(context, mgr, appWidgetIds);
        }
    }

    @Override
    public void onDisabled(Context context) {
    }
}
