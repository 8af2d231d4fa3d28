/*
 * Keeps the launch splash screen visible until hide runs or five seconds pass.
 */
package com.fendevio.onethingchristmas

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen

object SplashscreenHandler {
  private var isSplashActive = true

  fun init(activity: AppCompatActivity) {
    // Checked before each frame; the splash stays while this returns true.
    SplashScreen.installSplashScreen(activity).setKeepOnScreenCondition {
      isSplashActive
    }

    Handler(Looper.getMainLooper()).postDelayed({
      hide()
    }, 5000)
  }

  fun hide() {
    isSplashActive = false
  }
}
