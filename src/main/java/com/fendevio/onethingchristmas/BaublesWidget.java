/*
 * Renders a Christmas countdown on home-screen widgets from digit images and text bitmaps. Any
 * broadcast that reaches onReceive looks up every placed instance of this provider and runs
 * onUpdate, which calls updateAppWidget for each id. updateAppWidget builds views with a tap
 * action that opens MainActivity. It asks CountdownHelper.canUseWidgets whether to fill them
 * through updateView or showUpgradePrompt, then pushes them to the AppWidgetManager. updateView
 * takes days and hours from CountdownHelper.getTimeUntilChristmas and draws its labels with
 * CountdownHelper.drawText.
 */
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

public class BaublesWidget extends AppWidgetProvider {

    /**
     * Builds new RemoteViews on every call, so the widget shows only what this call sets on top of
     * the layout's own defaults.
     */
    void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                         int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.baubles_widget);
        // Request code 0 and an identical intent give every widget instance the same
        // PendingIntent. FLAG_IMMUTABLE supplies the mutability flag that newer Android versions
        // require.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.baubles_widget_parent, pendingIntent);

        if (CountdownHelper.canUseWidgets(context)) {
            updateView(context, views);
        } else {
            showUpgradePrompt(context, views);
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    void updateView(Context context, RemoteViews views) {

        int[] daysAndHours = CountdownHelper.getTimeUntilChristmas(context);
        int days = daysAndHours[0];
        int hours = daysAndHours[1];
        Typeface bubblesFont = Typeface.createFromAsset(context.getAssets(), "public/fonts/theboldfont.ttf");
        String daysPlural = (days == 1 ? context.getResources().getString(R.string.DAY) : context.getResources().getString(R.string.DAYS));

        if (days >= 0) {
            // Days
            int daysHundreds = days / 100;
            // Splits days into decimal digits: 123 gives 1, 2, 3 and 42 gives 0, 4, 2.
            int daysTens = (days % 100) / 10;
            int daysOnes = days % 10;

            // Each digit picks the drawable named baubles_ plus the digit, so baubles_0 to
            // baubles_9 must exist. getIdentifier returns 0 when no such resource is found.
            views.setImageViewResource(R.id.baubles_widget_days_hundreds, context.getResources().getIdentifier("baubles_" + daysHundreds, "drawable", context.getPackageName()));
            views.setImageViewResource(R.id.baubles_widget_days_tens, context.getResources().getIdentifier("baubles_" + daysTens, "drawable", context.getPackageName()));
            views.setImageViewResource(R.id.baubles_widget_days_ones, context.getResources().getIdentifier("baubles_" + daysOnes, "drawable", context.getPackageName()));

            // Only the hundreds bauble is hidden when it is zero. A zero tens digit stays visible,
            // so 7 days shows 0 and 7.
            if (daysHundreds > 0) {
                views.setViewVisibility(R.id.baubles_widget_days_hundreds, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.baubles_widget_days_hundreds, View.GONE);
            }

            // The label is upper-cased, so it holds none of the lowercase letters drawText checks
            // for descenders, and it gets the smaller 1.1 height factor.
            Bitmap daysBitmap = CountdownHelper.drawText(daysPlural.toUpperCase(), context, bubblesFont, 24, Color.WHITE, true);
            views.setImageViewBitmap(R.id.baubles_widget_days_label, daysBitmap);

            // Hours
            String hoursPlural = (hours == 1 ? context.getResources().getString(R.string.HOUR) : context.getResources().getString(R.string.HOURS));
            // Hours come from the fractional part of the day count and lie in 0 to 23, so two
            // digits suffice; 5 hours shows 0 and 5.
            int hoursOnes = hours % 10;
            int hoursTens = hours / 10;
            views.setImageViewResource(R.id.baubles_widget_hours_tens, context.getResources().getIdentifier("baubles_" + hoursTens, "drawable", context.getPackageName()));
            views.setImageViewResource(R.id.baubles_widget_hours_ones, context.getResources().getIdentifier("baubles_" + hoursOnes, "drawable", context.getPackageName()));

            Bitmap hoursBitmap = CountdownHelper.drawText(hoursPlural.toUpperCase(), context, bubblesFont, 24, Color.rgb(240, 240, 240), true);
            views.setImageViewBitmap(R.id.baubles_widget_hours_label, hoursBitmap);

            views.setViewVisibility(R.id.baubles_widget_countdown_text, View.VISIBLE);
            views.setViewVisibility(R.id.baubles_widget_background_image, View.VISIBLE);
            views.setViewVisibility(R.id.baubles_widget_christmas_message, View.GONE);
            views.setViewVisibility(R.id.baubles_widget_text, View.INVISIBLE);

        } else {

            // Days turn negative on the target day itself, because the target is midnight of that
            // day. From the next day the helper counts toward the following year.
            Bitmap christmasMessage = CountdownHelper.drawText(context.getResources().getString(R.string.christmas_message), context, bubblesFont, 72, Color.WHITE, true);
            views.setImageViewBitmap(R.id.baubles_widget_christmas_message, christmasMessage);

            views.setViewVisibility(R.id.baubles_widget_background_image, View.VISIBLE);
            views.setViewVisibility(R.id.baubles_widget_christmas_message, View.VISIBLE);
            views.setViewVisibility(R.id.baubles_widget_countdown_text, View.INVISIBLE);
            views.setViewVisibility(R.id.baubles_widget_text, View.INVISIBLE);
        }
    }

    /**
     * Only hides the countdown and background and shows the prompt text. The tap action set in
     * updateAppWidget still applies.
     */
    void showUpgradePrompt(Context context, RemoteViews views) {
        views.setTextViewText(R.id.baubles_widget_text, context.getResources().getString(R.string.please_upgrade));
        views.setViewVisibility(R.id.baubles_widget_text, View.VISIBLE);
        views.setViewVisibility(R.id.baubles_widget_countdown_text, View.INVISIBLE);
        views.setViewVisibility(R.id.baubles_widget_background_image, View.INVISIBLE);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        // Ignores the intent's action and extras and never calls the superclass dispatch. Every
        // broadcast refreshes all instances, which are found by component name.
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), BaublesWidget.class));
        if (ids != null && ids.length > 0) {
            onUpdate(context, appWidgetManager, ids);
        }
    }

    @Override
    public void onDisabled(Context context) {
    }
}
