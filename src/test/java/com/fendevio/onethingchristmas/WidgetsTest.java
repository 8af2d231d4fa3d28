/*
 * Places each of the four widget providers in Robolectric's shadow launcher, which calls onUpdate
 * and inflates the resulting RemoteViews, and asserts on the inflated views. Tests that need
 * unlocked widgets first write settings with TestHost.storeUnlocked; with none stored, every
 * widget shows its upgrade prompt. Images are checked by the resource they came from. Text drawn
 * at runtime is checked by having a bitmap wider than zero. Visibility is checked view id by view
 * id.
 */
package com.fendevio.onethingchristmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Each widget as the launcher places it: Robolectric's AppWidgetManager runs onUpdate and shows its views. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * One shadow launcher per test instance; every place call adds another widget to it.
     */
    private final ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(context));

    private View place(Class<? extends AppWidgetProvider> provider, int layout) {
        // createWidget returns the new id, and getViewFor gives the view inflated from what
        // onUpdate pushed for it.
        return launcher.getViewFor(launcher.createWidget(provider, layout));
    }

    private static int drawableId(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertDrawn(View view, int id) {
        // Runtime-drawn text arrives as a BitmapDrawable, so a width above zero shows something
        // was drawn.
        assertTrue(((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap().getWidth() > 0);
    }

    private static void assertVisibility(int visibility, View view, int... ids) {
        for (int id : ids) {
            // The resource name is the failure message, so a failing assertion names the view it
            // checked.
            assertEquals(view.getResources().getResourceName(id), visibility, view.findViewById(id).getVisibility());
        }
    }

    @Test
    public void lockedWidgetsShowTheUpgradePrompt() {
        // No settings are stored in this test, so every widget stays locked.
        String prompt = context.getString(R.string.please_upgrade);
        View baubles = place(BaublesWidget.class, R.layout.baubles_widget);
        View sleeps = place(SleepsWidget.class, R.layout.sleeps_widget);
        View square = place(SquareWidget.class, R.layout.square_widget);
        View classic = place(ChristmasCountdownWidget.class, R.layout.christmas_countdown_widget);

        assertEquals(prompt, ((TextView) baubles.findViewById(R.id.baubles_widget_text)).getText().toString());
        assertEquals(prompt, ((TextView) sleeps.findViewById(R.id.sleeps_widget_text)).getText().toString());
        // The square widget shows its prompt in its loading text view rather than in a separate
        // prompt view.
        assertEquals(prompt, ((TextView) square.findViewById(R.id.square_widget_loading_text)).getText().toString());
        assertEquals(prompt, ((TextView) classic.findViewById(R.id.widget_text)).getText().toString());
        assertVisibility(View.INVISIBLE, baubles, R.id.baubles_widget_countdown_text);
        assertVisibility(View.INVISIBLE, sleeps, R.id.sleeps_widget_countdown_text);
        assertVisibility(View.INVISIBLE, square, R.id.square_widget_countdown_container);
        assertVisibility(View.INVISIBLE, classic, R.id.widget_countdown_text);
    }

    @Test
    public void baublesShowDigitImagesAndLabels() {
        TestHost.storeUnlocked(context, "");
        View view = place(BaublesWidget.class, R.layout.baubles_widget);
        int[] time = CountdownHelper.getTimeUntilChristmas(context);

        // Digit images are picked by offset from baubles_0, which relies on the ten digit
        // drawables having consecutive ids. For 123 days and 7 hours, the tens digit is 123 % 100
        // / 10 = 2, the ones 3 and the hundreds 1, and the hours digits are 0 and 7.
        assertEquals(R.drawable.baubles_0 + time[0] % 100 / 10, drawableId(view, R.id.baubles_widget_days_tens));
        assertEquals(R.drawable.baubles_0 + time[0] % 10, drawableId(view, R.id.baubles_widget_days_ones));
        assertEquals(R.drawable.baubles_0 + time[1] / 10, drawableId(view, R.id.baubles_widget_hours_tens));
        assertEquals(R.drawable.baubles_0 + time[1] % 10, drawableId(view, R.id.baubles_widget_hours_ones));
        // The hundreds digit is shown only from 100 days up; below that it is GONE and takes no
        // space.
        assertVisibility(time[0] >= 100 ? View.VISIBLE : View.GONE, view, R.id.baubles_widget_days_hundreds);
        if (time[0] >= 100) {
            assertEquals(R.drawable.baubles_0 + time[0] / 100, drawableId(view, R.id.baubles_widget_days_hundreds));
        }
        assertDrawn(view, R.id.baubles_widget_days_label);
        assertDrawn(view, R.id.baubles_widget_hours_label);
        assertVisibility(View.VISIBLE, view, R.id.baubles_widget_countdown_text);
        assertVisibility(View.INVISIBLE, view, R.id.baubles_widget_text);
    }

    @Test
    public void sleepsShowDaysAndLabel() {
        TestHost.storeUnlocked(context, "");
        View view = place(SleepsWidget.class, R.layout.sleeps_widget);

        assertDrawn(view, R.id.sleeps_widget_days);
        assertDrawn(view, R.id.sleeps_widget_days_label);
        assertVisibility(View.VISIBLE, view, R.id.sleeps_widget_countdown_text);
        assertVisibility(View.GONE, view, R.id.sleeps_widget_christmas_message);
    }

    @Test
    public void squareFollowsThemeDarkModeTextAndSnow() {
        // The extra JSON starts with a comma because storeUnlocked appends it inside its own
        // object.
        TestHost.storeUnlocked(context, ",\"darkMode\":\"always\",\"snow\":false,\"themes\":{\"background\":\"santa\",\"text\":\"basic\"}");
        View dark = place(SquareWidget.class, R.layout.square_widget);
        // Dark mode picks the santa theme's dark background colour and the dark rounded box. Snow
        // off hides the overlay, and basic text shows the hours image.
        assertEquals(R.drawable.theme_santa, drawableId(dark, R.id.square_widget_background_image));
        assertEquals(context.getColor(R.color.theme_santa_bg_dark), ((ColorDrawable) dark.getBackground()).getColor());
        assertEquals(R.drawable.rounded_rectangle_dark, shadowOf(dark.findViewById(R.id.square_widget_box).getBackground()).getCreatedFromResId());
        assertDrawn(dark, R.id.square_widget_days_image);
        assertDrawn(dark, R.id.square_widget_hours_image);
        assertVisibility(View.VISIBLE, dark, R.id.square_widget_countdown_container, R.id.square_widget_hours_image);
        assertVisibility(View.INVISIBLE, dark, R.id.square_widget_snow_overlay, R.id.square_widget_loading_text);

        // storeUnlocked overwrites the previous settings, so this widget sees only the new JSON.
        // The unknown background falls back to snowman, and never gives the light colours. The
        // sleeps text style hides the hours image, and snow, now unset, shows the overlay.
        TestHost.storeUnlocked(context, ",\"darkMode\":\"never\",\"themes\":{\"background\":\"no-such-theme\",\"text\":\"sleeps\"}");
        View light = place(SquareWidget.class, R.layout.square_widget);
        assertEquals(R.drawable.theme_snowman, drawableId(light, R.id.square_widget_background_image));
        assertEquals(context.getColor(R.color.theme_snowman_bg), ((ColorDrawable) light.getBackground()).getColor());
        assertEquals(R.drawable.rounded_rectangle_light, shadowOf(light.findViewById(R.id.square_widget_box).getBackground()).getCreatedFromResId());
        assertVisibility(View.GONE, light, R.id.square_widget_hours_image);
        assertVisibility(View.VISIBLE, light, R.id.square_widget_snow_overlay, R.id.square_widget_days_image);
    }

    @Test
    public void classicShowsDaysHoursAndLabels() {
        TestHost.storeUnlocked(context, "");
        View view = place(ChristmasCountdownWidget.class, R.layout.christmas_countdown_widget);

        assertDrawn(view, R.id.widget_days);
        assertDrawn(view, R.id.widget_days_label);
        assertDrawn(view, R.id.widget_hours);
        assertDrawn(view, R.id.widget_hours_label);
        assertVisibility(View.VISIBLE, view, R.id.widget_countdown_text);
        assertVisibility(View.GONE, view, R.id.widget_christmas_message);
        assertVisibility(View.INVISIBLE, view, R.id.widget_text);
    }

    @Test
    public void tappingAWidgetOpensTheApp() {
        // Each click fires its widget's PendingIntent, recording one started activity per click.
        place(BaublesWidget.class, R.layout.baubles_widget).findViewById(R.id.baubles_widget_parent).performClick();
        place(SleepsWidget.class, R.layout.sleeps_widget).findViewById(R.id.sleeps_widget_parent).performClick();
        place(SquareWidget.class, R.layout.square_widget).findViewById(R.id.square_widget_parent).performClick();
        place(ChristmasCountdownWidget.class, R.layout.christmas_countdown_widget).findViewById(R.id.widget_parent).performClick();

        // The four starts are read back in turn, and each must name MainActivity.
        for (int i = 0; i < 4; i++) {
            assertEquals(MainActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
