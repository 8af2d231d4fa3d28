/*
 * Gives the web layer of a Capacitor app a few device and app utilities through the plugin named
 * Util. Each method reads state or starts a system activity and then resolves its call, returning
 * values as JSObject fields. hideSplashScreen clears the flag that SplashscreenHandler uses to
 * hold the splash screen. Corner radii are read from the decor view's root insets on the main
 * thread and turned into dp by cornerRadius.
 */
package com.fendevio.onethingchristmas

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.RoundedCorner
import android.view.WindowInsets
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "Util")
class UtilPlugin : Plugin() {
    @PluginMethod
    fun isDarkModeEnabled(call: PluginCall) {
        // Masking keeps only the night bits, so an undefined night mode reads as not enabled.
        val nightModeFlags =
            context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK

        val ret = JSObject()
        ret.put("isEnabled", nightModeFlags == Configuration.UI_MODE_NIGHT_YES)
        call.resolve(ret)
    }

    @PluginMethod
    fun backToHomeScreen(call: PluginCall) {
        val intent =
            Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        context.startActivity(intent)

        call.resolve()
    }

    @PluginMethod
    fun hideSplashScreen(call: PluginCall) {
        SplashscreenHandler.hide()
        call.resolve()
    }

    @PluginMethod
    fun openLanguageSettings(call: PluginCall) {
        val action =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Settings.ACTION_APP_LOCALE_SETTINGS
            } else {
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            }

        val intent =
            Intent(action).apply {
                // The package URI tells either settings screen which app to show.
                data = Uri.fromParts("package", context.packageName, null)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        context.startActivity(intent)

        call.resolve()
    }

    @PluginMethod
    fun getScreenCornerRadii(call: PluginCall) {
        // Window insets are read on the main thread, and the call resolves only once this block
        // has run.
        bridge.executeOnMainThread {
            val rootWindowInsets =
                activity.window.decorView.rootWindowInsets
            val density = context.resources.displayMetrics.density

            val ret = JSObject()
            ret.put("topLeft", cornerRadius(rootWindowInsets, density, RoundedCorner.POSITION_TOP_LEFT))
            ret.put("topRight", cornerRadius(rootWindowInsets, density, RoundedCorner.POSITION_TOP_RIGHT))
            ret.put("bottomLeft", cornerRadius(rootWindowInsets, density, RoundedCorner.POSITION_BOTTOM_LEFT))
            ret.put("bottomRight", cornerRadius(rootWindowInsets, density, RoundedCorner.POSITION_BOTTOM_RIGHT))

            call.resolve(ret)
        }
    }

    // Corner radius in dp; 0 where the insets or the API (below 31) are not available
    private fun cornerRadius(insets: WindowInsets?, density: Float, position: Int): Float {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && insets != null) {
            // For example, an 88 px radius at density 2.75 gives 32 dp, and a corner the display
            // lacks gives 0.
            return (insets.getRoundedCorner(position)?.radius ?: 0) / density
        }

        return 0f
    }
}
