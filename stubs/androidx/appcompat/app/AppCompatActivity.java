// Stand-in for androidx.appcompat's AppCompatActivity. The real AAR is served, but its resources do not
// link with Debian's aapt (API 29 framework), so its R class and themes cannot exist here. The project only
// needs an Activity of this type.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
