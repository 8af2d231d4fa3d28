/*
 * Checks CountdownHelper and Settings against JSON written straight into SharedPreferences, in the
 * form the web side stores it. The unlock check is probed at the exact edges of the still clock.
 * Settings are read from the Widget file before NativeStorage. Dark mode is tied both to the
 * stored choice and to the night qualifier.
 */
package com.fendevio.onethingchristmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

/** The rules the widgets rest on: the unlock check, reading settings, and dark mode. */
@RunWith(RobolectricTestRunner.class)
// Instrumenting the app's package lets its System.currentTimeMillis read Robolectric's still clock.
@Config(instrumentedPackages = "com.fendevio.onethingchristmas")
public class CountdownRulesTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private void store(String file, String key, String json) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, json).commit();
    }

    /**
     * Each call overwrites Widget/data, so every assertion sees only the JSON it passes.
     */
    private boolean unlockedBy(String json) {
        store("Widget", "data", json);
        return CountdownHelper.canUseWidgets(context);
    }

    @Test
    public void canUseWidgetsNeedsPremiumLifetimeSubscriptionOrTrial() {
        long now = ShadowSystem.currentTimeMillis();
        assertTrue(unlockedBy("{\"premium\":true}"));
        assertTrue(unlockedBy("{\"premiumState\":{\"hasLifetime\":true}}"));
        // A subscription still counts at the very millisecond it expires: expiresAt equal to now
        // unlocks, and one millisecond earlier does not.
        assertTrue(unlockedBy("{\"premiumState\":{\"expiresAt\":" + now + "}}"));
        assertFalse(unlockedBy("{\"premiumState\":{\"expiresAt\":" + (now - 1) + "}}"));
        // A trial counts from startsAt up to but not including expiresAt: starting now and ending
        // at now + 1 unlocks, while ending exactly at now or starting at now + 1 does not.
        assertTrue(unlockedBy("{\"premiumTrial\":{\"startsAt\":" + now + ",\"expiresAt\":" + (now + 1) + "}}"));
        assertFalse(unlockedBy("{\"premiumTrial\":{\"startsAt\":" + (now - 1) + ",\"expiresAt\":" + now + "}}"));
        assertFalse(unlockedBy("{\"premiumTrial\":{\"startsAt\":" + (now + 1) + ",\"expiresAt\":" + (now + 2) + "}}"));
        // Explicit false flags lock the widgets just as an empty object does.
        assertFalse(unlockedBy("{\"premium\":false,\"premiumState\":{\"hasLifetime\":false}}"));
        assertFalse(unlockedBy("{}"));
    }

    @Test
    public void getSettingsPrefersWidgetDataThenNativeStorageThenDefaults() {
        // With no Widget/data stored yet, settings come from the settings key in NativeStorage.
        store("NativeStorage", "settings", "{\"countdownTarget\":24,\"snow\":false}");
        Settings fromNativeStorage = CountdownHelper.getSettings(context);
        assertEquals(24, fromNativeStorage.getCountdownTarget());
        assertFalse(fromNativeStorage.getSnowEnabled());

        // Once Widget data exists it replaces NativeStorage wholesale: the target 24 and snow
        // false stored there are no longer used, and unset fields fall back to defaults such as
        // 25, snow on and the snowman background.
        store("Widget", "data", "{\"premium\":true,\"darkMode\":\"always\",\"themes\":{\"text\":\"sleeps\"}}");
        Settings fromWidget = CountdownHelper.getSettings(context);
        assertTrue(fromWidget.getPremium());
        assertEquals(25, fromWidget.getCountdownTarget());
        assertTrue(fromWidget.getSnowEnabled());
        assertEquals("always", fromWidget.getDarkMode());
        assertEquals("snowman", fromWidget.getThemeBackground());
        assertEquals("sleeps", fromWidget.getThemeText());
        assertNull(fromWidget.getPremiumTrial());
        assertFalse(fromWidget.getPremiumState().hasLifetime);

        // Unparseable data yields the same defaults instead of an exception.
        store("Widget", "data", "not json");
        Settings unreadable = CountdownHelper.getSettings(context);
        assertFalse(unreadable.getPremium());
        assertEquals(25, unreadable.getCountdownTarget());
        assertEquals("auto", unreadable.getDarkMode());
        assertEquals("basic", unreadable.getThemeText());
    }

    @Test
    public void countdownTargetIsOnly24Or25() {
        // Only the second argument matters here; any target other than 24, such as 26 or 0, reads
        // back as 25.
        assertEquals(24, new Settings(false, 24, null, null, null, true, null, null).getCountdownTarget());
        assertEquals(25, new Settings(false, 25, null, null, null, true, null, null).getCountdownTarget());
        assertEquals(25, new Settings(false, 26, null, null, null, true, null, null).getCountdownTarget());
        assertEquals(25, new Settings(false, 0, null, null, null, true, null, null).getCountdownTarget());
    }

    @Test
    public void darkModeIsAlwaysAutoOrLight() {
        store("Widget", "data", "{\"darkMode\":\"always\"}");
        assertTrue(CountdownHelper.isDarkMode(context));
        store("Widget", "data", "{\"darkMode\":\"never\"}");
        assertFalse(CountdownHelper.isDarkMode(context));
        // auto follows the configuration: off in day mode, and on once the night qualifier is
        // added.
        store("Widget", "data", "{\"darkMode\":\"auto\"}");
        assertFalse(CountdownHelper.isDarkMode(context));
        RuntimeEnvironment.setQualifiers("+night");
        assertTrue(CountdownHelper.isDarkMode(context));
    }
}
