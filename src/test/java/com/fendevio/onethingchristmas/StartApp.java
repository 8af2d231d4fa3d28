/*
 * Boots MainActivity and places one instance of each of the four widget providers in Robolectric's
 * shadow launcher. If the data system property is set, it pushes that data through
 * WidgetUpdate.update. It then prints every visible view of each widget that shows text, an image
 * or a background. A drawable is named by its resource entry when it came from one, by ARGB hex
 * when it is a plain colour, and otherwise by the size of the drawn bitmap.
 */
package com.fendevio.onethingchristmas;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Starts the app in its host, Robolectric, as the launcher would, and prints what each widget shows.
 * Run with: mvn -q test -Dtest=StartApp [-Ddata='widget settings JSON']. The suite does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity app = TestHost.startApp();
        System.out.println("MainActivity started; its bridge holds the plugins " + app.getBridge().getPluginNames());

        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // providers and layouts are parallel arrays: index i pairs a provider with the layout it
        // is placed with.
        Class<?>[] providers = {BaublesWidget.class, SleepsWidget.class, SquareWidget.class, ChristmasCountdownWidget.class};
        int[] layouts = {R.layout.baubles_widget, R.layout.sleeps_widget, R.layout.square_widget, R.layout.christmas_countdown_widget};
        int[] ids = new int[providers.length];
        for (int i = 0; i < providers.length; i++) {
            // asSubclass narrows the Class<?> element to the AppWidgetProvider type that
            // createWidget accepts.
            ids[i] = launcher.createWidget(providers[i].asSubclass(AppWidgetProvider.class), layouts[i]);
        }

        String data = System.getProperty("data");
        // An empty -Ddata is treated like none, so the widgets keep what onUpdate drew with no
        // stored settings.
        if (data != null && !data.isEmpty()) {
            System.out.println("WidgetUpdate.update with data " + data);
            TestHost.assertResolved(TestHost.call(app, "WidgetUpdate", "update", "data", data));
            // Idling the main looper applies the refresh before the views are printed.
            shadowOf(Looper.getMainLooper()).idle();
        }

        for (int i = 0; i < providers.length; i++) {
            System.out.println(providers[i].getSimpleName() + ":");
            describe(launcher.getViewFor(ids[i]));
        }
    }

    /** Prints each shown view that shows text, an image or a background. */
    private static void describe(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder shows = new StringBuilder();
        if (view instanceof TextView) {
            shows.append(" text \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            shows.append(" image ").append(describe(view, ((ImageView) view).getDrawable()));
        }
        if (view.getBackground() != null) {
            shows.append(" background ").append(describe(view, view.getBackground()));
        }
        if (shows.length() > 0) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ":" + shows);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String describe(View view, Drawable drawable) {
        int resource = shadowOf(drawable).getCreatedFromResId();
        // A positive id means the drawable was inflated from a resource.
        if (resource > 0) {
            return view.getResources().getResourceEntryName(resource);
        }
        if (drawable instanceof ColorDrawable) {
            // Printed as eight hex digits of ARGB, so opaque white prints as #FFFFFFFF.
            return String.format("#%08X", ((ColorDrawable) drawable).getColor());
        }
        // Any other drawable is taken to be a drawn bitmap and described by its pixel size.
        BitmapDrawable drawn = (BitmapDrawable) drawable;
        return "drawn " + drawn.getBitmap().getWidth() + "x" + drawn.getBitmap().getHeight();
    }
}
