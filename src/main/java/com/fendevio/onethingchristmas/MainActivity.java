package com.fendevio.onethingchristmas;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

/**
 * The app's start: the web app in Capacitor's bridge, with the native plugins that it calls.
 */
public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(WidgetUpdate.class);
        registerPlugin(PhotoPlugin.class);
        registerPlugin(UtilPlugin.class);

        // The splash screen is installed before super.onCreate, as the splash API asks.
        SplashscreenHandler.INSTANCE.init(this);
        super.onCreate(savedInstanceState);
    }
}
