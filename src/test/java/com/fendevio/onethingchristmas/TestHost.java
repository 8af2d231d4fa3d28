package com.fendevio.onethingchristmas;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.robolectric.Robolectric;

import java.util.Calendar;

/** Plays the web code and the launcher: starts the app and calls its plugins through the bridge. */
final class TestHost {
    private TestHost() {
    }

    static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static PluginCall call(MainActivity app, String plugin, String method, String... keysAndValues) throws Exception {
        JSObject options = new JSObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            options.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        PluginCall call = new PluginCall(options);
        app.getBridge().callPluginMethod(plugin, method, call);
        return call;
    }

    /** Stores settings as WidgetUpdate does: unlocked, with a target day that is not today, so the countdown shows. */
    static void storeUnlocked(Context context, String more) {
        Calendar now = Calendar.getInstance();
        boolean christmasDay = now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) == 25;
        String data = "{\"premium\":true,\"countdownTarget\":" + (christmasDay ? 24 : 25) + more + "}";
        context.getSharedPreferences("Widget", Context.MODE_PRIVATE).edit().putString("data", data).commit();
    }

    static void assertResolved(PluginCall call) {
        assertTrue("rejected: " + call.getErrorMessage(), call.isResolved());
    }
}
