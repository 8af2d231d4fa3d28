/*
 * Starts MainActivity through TestHost and calls plugins by their bridge names, checking which
 * calls resolve and which the bridge rejects: an unknown plugin, an unknown method, or a method
 * given a path with no file.
 */
package com.fendevio.onethingchristmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.getcapacitor.PluginCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainActivityRegistersThePluginsWithItsBridge() throws Exception {
        MainActivity app = TestHost.startApp();
        // The names are the ones the bridge registers, so UtilPlugin appears as Util while the
        // other two keep their class names.
        assertEquals(new HashSet<>(Arrays.asList("WidgetUpdate", "PhotoPlugin", "Util")), app.getBridge().getPluginNames());

        TestHost.assertResolved(TestHost.call(app, "WidgetUpdate", "update"));
        TestHost.assertResolved(TestHost.call(app, "Util", "isDarkModeEnabled"));
        PluginCall missingFile = TestHost.call(app, "PhotoPlugin", "setWallpaperLegacy", "path", "/no/such/file.png");
        assertTrue(missingFile.isRejected());
    }

    @Test
    public void bridgeRejectsUnknownPluginsAndMethodsAndThrownErrors() throws Exception {
        MainActivity app = TestHost.startApp();
        assertTrue(TestHost.call(app, "Nothing", "update").isRejected());
        // Util has no method called cornerRadius, so the call is rejected.
        assertTrue(TestHost.call(app, "Util", "cornerRadius").isRejected());
        // saveToPhotos throws for a missing file: the bridge rejects the call with the exception's message.
        PluginCall call = TestHost.call(app, "PhotoPlugin", "saveToPhotos", "path", "/no/such/file.png", "filename", "a.png");
        assertTrue(call.getErrorMessage().startsWith("Unable to read file from path /no/such/file.png"));
    }
}
