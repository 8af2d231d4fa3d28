/*
 * Lets the web layer store widget data and redraw the home-screen widgets in one call. The update
 * method writes the optional "data" string to the "Widget" shared preferences, then sends an
 * explicit update broadcast to each of the four widget providers and resolves the call. When no
 * data is passed, the stored value stays as it was and the widgets still refresh.
 */
package com.fendevio.onethingchristmas;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "WidgetUpdate")
public class WidgetUpdate extends Plugin {

    @PluginMethod
    public void update(PluginCall call) {

        // Get application context
        Context context = getActivity().getApplicationContext();

        // Get widget data from JavaScript
        String widgetData = call.getString("data");

        // Store widget data in shared preferences, if available
        if (widgetData != null) {

            // Write the data to the "Widget" shared preferences
            SharedPreferences sharedPref = context.getSharedPreferences("Widget", Context.MODE_PRIVATE);
            // commit writes synchronously, so the new value is saved before the broadcasts below
            // reach the widgets.
            sharedPref.edit().putString("data", widgetData).commit();
        }

        // Start widget updates
        // Update countdown widget (classic)
        Intent countdownIntent = new Intent(context, ChristmasCountdownWidget.class);
        // Each intent names its provider class, so only that provider receives the broadcast.
        countdownIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // SleepsWidget and SquareWidget ignore this extra: their onReceive asks AppWidgetManager
        // for all of their own instance IDs and updates those.
        countdownIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {R.xml.christmas_countdown_widget_info });
        context.sendBroadcast(countdownIntent);

        // Update baubles countdown widget
        Intent baublesIntent = new Intent(context, BaublesWidget.class);
        baublesIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        baublesIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {R.xml.baubles_widget_info });
        context.sendBroadcast(baublesIntent);

        // Update sleeps countdown widget
        Intent sleepsIntent = new Intent(context, SleepsWidget.class);
        sleepsIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sleepsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {R.xml.sleeps_widget_info });
        context.sendBroadcast(sleepsIntent);

        // Update square widget
        Intent squareIntent = new Intent(context, SquareWidget.class);
        squareIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        squareIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {R.xml.square_widget_info });
        // Resolves even when no data was given.
        context.sendBroadcast(squareIntent);

        // Resolve plugin promise
        call.resolve();
    }
}
