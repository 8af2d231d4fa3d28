package com.fendevio.onethingchristmas;

import static org.junit.Assert.assertTrue;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.robolectric.Robolectric;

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

    static void assertResolved(PluginCall call) {
        assertTrue("rejected: " + call.getErrorMessage(), call.isResolved());
    }
}
