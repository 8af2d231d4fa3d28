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
 * Implementation of App Widget functionality.
 */
public class SleepsWidget extends AppWidgetProvider {

    /**
     * Builds a new view for one instance and pushes it whole. The permission check runs on every
     * refresh, so a change in access shows on the next update.
     */
    void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.sleeps_widget);

        // Attach an on-click listener to the widget
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 and the same intent give every instance the same PendingIntent.
        // FLAG_IMMUTABLE sets the mutability that Android 12 and later require.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.sleeps_widget_parent, pendingIntent);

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
     * The +1 shifts the count: raw day 0 shows 1 sleep and raw day 2 shows 3 sleeps. The countdown
     * therefore shows while raw days are 0 or more; raw -1 becomes 0 and shows the Christmas
     * message.
     */
    void updateView(Context context, RemoteViews views) {

        // Get the remaining time until Christmas
        int days = CountdownHelper.getTimeUntilChristmas(context)[0];

        // Get one more than this to show days until 24th December
        days = days + 1;

        // Set text values
        String daysText;
        String sleepText;

        // Set font paths
        Typeface choko = Typeface.createFromAsset(context.getAssets(), "public/fonts/choko_plain.otf");
        Typeface christmas = Typeface.createFromAsset(context.getAssets(), "public/fonts/a_lot_like_christmas.ttf");

        // Check if the widget should be counting down, or if it's Christmas itself or later
        if (days >= 1) {

            // Show counting down sleeps left until Christmas

            // First, convert the days to a string to be used
            daysText = Integer.toString(days);

            // Now, create an "sleep/sleeps" having the correct grammar
            sleepText = days == 1 ? context.getResources().getString(R.string.SLEEP) : context.getResources().getString(R.string.SLEEPS);

            // Create the text for the days
            Bitmap createdText = CountdownHelper.drawText(daysText, context, choko, 72, Color.WHITE, true);
            views.setImageViewBitmap(R.id.sleeps_widget_days, createdText);

            // Create the sleep text
            Bitmap sleepTextBitmap = CountdownHelper.drawText(sleepText, context, christmas, 30, Color.WHITE, true);
            views.setImageViewBitmap(R.id.sleeps_widget_days_label, sleepTextBitmap);

            // Show this countdown
            views.setViewVisibility(R.id.sleeps_widget_countdown_text, View.VISIBLE);
            // GONE takes the message out of the layout so the countdown can use its space.
            // INVISIBLE on the prompt text keeps its space.
            views.setViewVisibility(R.id.sleeps_widget_christmas_message, View.GONE);
            // sleeps_widget_text carries the upgrade prompt, so it is hidden whenever the widget
            // is permitted.
            views.setViewVisibility(R.id.sleeps_widget_text, View.INVISIBLE);
        } else {

            // Show the Christmas message

            // Create the Christmas message text
            Bitmap createdText = CountdownHelper.drawText(context.getResources().getString(R.string.christmas_message), context, choko, 72, Color.WHITE, true);
            views.setImageViewBitmap(R.id.sleeps_widget_christmas_message, createdText);

            // Show the Christmas message instead of the countdown
            views.setViewVisibility(R.id.sleeps_widget_christmas_message, View.VISIBLE);
            views.setViewVisibility(R.id.sleeps_widget_countdown_text, View.INVISIBLE);
            views.setViewVisibility(R.id.sleeps_widget_text, View.INVISIBLE);
        }
    }

    void showUpgradePrompt(Context context, RemoteViews views) {
        // Show the upgrade prompt text
        views.setTextViewText(R.id.sleeps_widget_text, context.getResources().getString(R.string.please_upgrade));
        views.setViewVisibility(R.id.sleeps_widget_text, View.VISIBLE);
        views.setViewVisibility(R.id.sleeps_widget_countdown_text, View.INVISIBLE);
    }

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
        ComponentName cn = new ComponentName(context.getApplicationContext(), SleepsWidget.class);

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
