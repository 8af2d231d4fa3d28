// Stand-in for androidx.core:core-splashscreen's SplashScreen. The real AAR is served, but its resources
// (android:windowSplashScreen* themes) do not link with Debian's aapt (API 29 framework). It keeps the real
// behaviour that the project relies on: while the condition holds, the activity's content does not draw.
package androidx.core.splashscreen;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public final class SplashScreen {

    public interface KeepOnScreenCondition {
        boolean shouldKeepOnScreen();
    }

    private final Activity activity;

    private SplashScreen(Activity activity) {
        this.activity = activity;
    }

    public static SplashScreen installSplashScreen(Activity activity) {
        return new SplashScreen(activity);
    }

    /** Cancels every draw of the content view until the condition no longer holds. */
    public void setKeepOnScreenCondition(KeepOnScreenCondition condition) {
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (condition.shouldKeepOnScreen()) {
                    return false;
                }
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
