/*
 * Builds the classic countdown widget's RemoteViews for each placed instance and hands them to
 * AppWidgetManager. Each refresh makes a fresh RemoteViews and points a tap at MainActivity.
 * CountdownHelper.canUseWidgets then picks between the countdown and a plain-text upgrade prompt.
 * The countdown path draws every number and label as a bitmap in the bundled font and switches
 * which layout groups are visible; a negative day count swaps the numbers for a drawn message.
 * onReceive turns any broadcast into an onUpdate over all instances of this provider.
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

/**
 * The classic home-screen widget: days and hours left as text images, or an upgrade prompt when
 * widgets are not unlocked.
 */
public class ChristmasCountdownWidget extends AppWidgetProvider {

    void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                         int appWidgetId) {

        // A new RemoteViews is built on every refresh, so any view a branch below leaves untouched
        // shows the layout's own default visibility, not the state from the previous refresh.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.christmas_countdown_widget);
        // Every instance shares request code 0 and an equal intent, so they all share one
        // PendingIntent; FLAG_IMMUTABLE supplies the mutability flag that recent Android versions
        // require.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_parent, pendingIntent);

        if (CountdownHelper.canUseWidgets(context)) {
            updateView(context, views);
        } else {
            showUpgradePrompt(context, views);
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    void updateView(Context context, RemoteViews views) {

        // Index 0 holds the days and index 1 the hours.
        int[] daysAndHours = CountdownHelper.getTimeUntilChristmas(context);
        int days = daysAndHours[0];
        int hours = daysAndHours[1];
        Typeface font = Typeface.createFromAsset(context.getAssets(), "public/fonts/theboldfont.ttf");

        // Zero days still takes this branch and shows a countdown of 0; only a negative count
        // shows the message.
        if (days >= 0) {
            // Only exactly 1 takes the singular: 1 gives DAY, while 0 or 2 give DAYS, and hours
            // follow the same rule.
            String daysLabel = context.getResources().getString(days == 1 ? R.string.DAY : R.string.DAYS);
            String hoursLabel = context.getResources().getString(hours == 1 ? R.string.HOUR : R.string.HOURS);

            views.setImageViewBitmap(R.id.widget_days, CountdownHelper.drawText(String.valueOf(days), context, font, 72, Color.WHITE, true));
            views.setImageViewBitmap(R.id.widget_days_label, CountdownHelper.drawText(daysLabel.toUpperCase(), context, font, 24, Color.WHITE, true));
            views.setImageViewBitmap(R.id.widget_hours, CountdownHelper.drawText(String.valueOf(hours), context, font, 48, Color.WHITE, true));
            views.setImageViewBitmap(R.id.widget_hours_label, CountdownHelper.drawText(hoursLabel.toUpperCase(), context, font, 24, Color.WHITE, true));

            // GONE removes the message from the layout so it takes no room, while the prompt text
            // is only made INVISIBLE.
            views.setViewVisibility(R.id.widget_countdown_text, View.VISIBLE);
            views.setViewVisibility(R.id.widget_background_image, View.VISIBLE);
            views.setViewVisibility(R.id.widget_christmas_message, View.GONE);
            views.setViewVisibility(R.id.widget_text, View.INVISIBLE);
        } else {
            Bitmap message = CountdownHelper.drawText(context.getResources().getString(R.string.christmas_message), context, font, 72, Color.WHITE, true);
            views.setImageViewBitmap(R.id.widget_christmas_message, message);

            views.setViewVisibility(R.id.widget_background_image, View.VISIBLE);
            views.setViewVisibility(R.id.widget_christmas_message, View.VISIBLE);
            views.setViewVisibility(R.id.widget_countdown_text, View.INVISIBLE);
            views.setViewVisibility(R.id.widget_text, View.INVISIBLE);
        }
    }

    /**
     * The prompt is set as plain text, so it needs neither the font nor the time left.
     */
    void showUpgradePrompt(Context context, RemoteViews views) {
        views.setTextViewText(R.id.widget_text, context.getResources().getString(R.string.please_upgrade));
        views.setViewVisibility(R.id.widget_text, View.VISIBLE);
        views.setViewVisibility(R.id.widget_countdown_text, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_background_image, View.INVISIBLE);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Any intent this receiver gets refreshes every placed instance, as in the sibling widgets.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), ChristmasCountdownWidget.class));
        // With no instance placed there is nothing to refresh, so onUpdate is skipped.
        if (ids != null && ids.length > 0) {
            onUpdate(context, appWidgetManager, ids);
        }
    }

    @Override
    public void onDisabled(Context context) {
    }
}
