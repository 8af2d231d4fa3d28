/*
 * Drives each native plugin through MainActivity's Capacitor bridge on Robolectric, the way the
 * web code would. WidgetUpdate is checked by placing all four widget kinds and reading their
 * views. PhotoPlugin is checked against an in-memory media store provider and the shadow
 * WallpaperManager. UtilPlugin is checked through the intents it starts, the night qualifier and
 * the content view's pre-draw listeners. Work the plugins post to the main looper only shows after
 * idle(), and the splash flag is reset before each test so every app starts behind its splash.
 */
package com.fendevio.onethingchristmas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.getcapacitor.PluginCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Each test plays the web code: it starts MainActivity and calls a plugin through its bridge. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /** The host's part of the media store: rows in memory, each with a file for its bytes. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows are keyed by the id that insert hands out: the first insert gets 1 and the second
         * 2, which the tests read back.
         */
        final Map<Long, ContentValues> rows = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = rows.size() + 1;
            // The values are copied, so a later change to the caller's object does not alter the
            // stored row.
            rows.put(id, new ContentValues(values));
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Merges the new values into the row, so a later update such as clearing IS_PENDING
            // overwrites just that key.
            rows.get(ContentUris.parseId(uri)).putAll(values);
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Reports 0 rows for an id it does not hold and 1 otherwise.
            return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The row's bytes live in a cache file named after its id, opened in whatever mode the
            // caller asks for.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        File file(Uri uri) {
            return new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every item is reported as a PNG, whatever its uri.
            return "image/png";
        }
    }

    @Before
    public void showSplashAgain() throws Exception {
        // SplashscreenHandler is a process-wide object; a new process starts with the splash active.
        Field active = SplashscreenHandler.class.getDeclaredField("isSplashActive");
        active.setAccessible(true);
        // A null receiver works because the field is static; the setAccessible call before it lets
        // reflection write the field whatever its access.
        active.setBoolean(null, true);
    }

    /** A real PNG in the app's files, taken from the app's own drawables. */
    private File image() throws Exception {
        File file = new File(context.getFilesDir(), "card.png");
        try (InputStream in = context.getResources().openRawResource(R.drawable.baubles_1)) {
            // Files.copy without REPLACE_EXISTING fails if card.png already exists, so a test
            // calls image() at most once.
            Files.copy(in, file.toPath());
        }
        return file;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, where the widget refresh and the corner radii
        // result are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetUpdateStoresDataAndRefreshesEveryWidget() throws Exception {
        MainActivity app = TestHost.startApp();
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(context));
        // createWidget runs each provider's onUpdate at once, so these start out locked until
        // settings are stored.
        int baubles = launcher.createWidget(BaublesWidget.class, R.layout.baubles_widget);
        int sleeps = launcher.createWidget(SleepsWidget.class, R.layout.sleeps_widget);
        int square = launcher.createWidget(SquareWidget.class, R.layout.square_widget);
        int classic = launcher.createWidget(ChristmasCountdownWidget.class, R.layout.christmas_countdown_widget);

        // Data stored elsewhere is shown on a refresh without "data", and stays as it was.
        TestHost.storeUnlocked(context, "");
        // Captured before the call so the test can show that an update without data leaves the
        // stored string unchanged.
        String stored = context.getSharedPreferences("Widget", Context.MODE_PRIVATE).getString("data", null);
        TestHost.assertResolved(TestHost.call(app, "WidgetUpdate", "update"));
        idle();
        assertEquals(stored, context.getSharedPreferences("Widget", Context.MODE_PRIVATE).getString("data", null));
        assertEquals(View.VISIBLE, launcher.getViewFor(baubles).findViewById(R.id.baubles_widget_countdown_text).getVisibility());
        assertEquals(View.VISIBLE, launcher.getViewFor(sleeps).findViewById(R.id.sleeps_widget_countdown_text).getVisibility());
        assertEquals(View.VISIBLE, launcher.getViewFor(square).findViewById(R.id.square_widget_countdown_container).getVisibility());
        // Each widget's countdown group is visible, so all four were refreshed from the stored
        // unlock.
        assertEquals(View.VISIBLE, launcher.getViewFor(classic).findViewById(R.id.widget_countdown_text).getVisibility());

        // premium true alone unlocks, and the santa background then shows on the square widget's
        // image.
        String data = "{\"premium\":true,\"themes\":{\"background\":\"santa\"}}";
        TestHost.assertResolved(TestHost.call(app, "WidgetUpdate", "update", "data", data));
        idle();
        assertEquals(data, context.getSharedPreferences("Widget", Context.MODE_PRIVATE).getString("data", null));
        View squareView = launcher.getViewFor(square).findViewById(R.id.square_widget_background_image);
        assertEquals(R.drawable.theme_santa, shadowOf(((ImageView) squareView).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void saveToPhotosCopiesTheFileIntoTheMediaStore() throws Exception {
        // Registered under MediaStore.AUTHORITY, so the plugin's ContentResolver calls on media
        // uris land in this provider.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File image = image();
        MainActivity app = TestHost.startApp();

        PluginCall call = TestHost.call(app, "PhotoPlugin", "saveToPhotos", "path", image.getPath(), "album", "Christmas", "filename", "card.png");
        TestHost.assertResolved(call);
        ContentValues row = media.rows.get(1L);
        assertEquals("card.png", row.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // The album becomes a folder under Pictures: album Christmas gives Pictures/Christmas.
        assertEquals("Pictures/Christmas", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        // IS_PENDING of 0 shows the item was left published, not pending.
        assertEquals(0, (int) row.getAsInteger(MediaStore.Images.Media.IS_PENDING));
        // The bytes in the provider's file for id 1 must equal the source image exactly.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(media.file(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)).toPath()));

        PluginCall missing = TestHost.call(app, "PhotoPlugin", "saveToPhotos", "path", "/no/such.png", "album", "Christmas", "filename", "x.png");
        assertTrue(missing.isRejected());
        // A failed save leaves no second row behind, whether or not one was inserted first.
        assertNull(media.rows.get(2L));
        assertEquals(1, media.rows.size());
    }

    @Test
    public void setWallpaperOpensTheCropScreenOrFallsBackToLegacy() throws Exception {
        File image = image();
        MainActivity app = TestHost.startApp();

        TestHost.assertResolved(TestHost.call(app, "PhotoPlugin", "setWallpaper", "path", image.getPath()));
        // With no crop activity on the device, setWallpaper sets the system wallpaper itself and
        // starts nothing.
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(context).getNextStartedActivity());

        ComponentName cropper = new ComponentName("com.android.wallpapercropper", "com.android.wallpapercropper.CropActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(cropper);
        // The filter makes the registered cropper answer ACTION_CROP_AND_SET_WALLPAPER, so the
        // second call takes the crop path.
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        // Robolectric matches the intent without resolving its type, so the filter names the scheme.
        filter.addDataScheme("content");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(cropper, filter);

        TestHost.assertResolved(TestHost.call(app, "PhotoPlugin", "setWallpaper", "path", image.getPath()));
        Intent crop = shadowOf(context).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, crop.getAction());
        // The image is shared as a FileProvider uri under the package name plus .fileprovider.
        assertEquals(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", image), crop.getData());
    }

    @Test
    public void setWallpaperLegacySetsHomeAndLockWallpapers() throws Exception {
        MainActivity app = TestHost.startApp();
        TestHost.assertResolved(TestHost.call(app, "PhotoPlugin", "setWallpaperLegacy", "path", image().getPath()));
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The legacy path sets both the home (FLAG_SYSTEM) and lock (FLAG_LOCK) wallpapers.
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_LOCK));

        assertTrue(TestHost.call(app, "PhotoPlugin", "setWallpaperLegacy", "path", "/no/such.png").isRejected());
    }

    @Test
    public void isDarkModeEnabledFollowsNightMode() throws Exception {
        PluginCall day = TestHost.call(TestHost.startApp(), "Util", "isDarkModeEnabled");
        assertFalse(day.getResult().getBoolean("isEnabled"));
        RuntimeEnvironment.setQualifiers("+night");
        // A new activity is started after the qualifier change so the call runs under the night
        // configuration.
        PluginCall night = TestHost.call(TestHost.startApp(), "Util", "isDarkModeEnabled");
        assertTrue(night.getResult().getBoolean("isEnabled"));
    }

    @Test
    public void backToHomeScreenStartsHome() throws Exception {
        MainActivity app = TestHost.startApp();
        TestHost.assertResolved(TestHost.call(app, "Util", "backToHomeScreen"));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Compared with assertEquals, so NEW_TASK must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }

    @Test
    public void hideSplashScreenLetsTheContentDraw() throws Exception {
        MainActivity app = TestHost.startApp();
        View content = app.findViewById(android.R.id.content);
        // dispatchOnPreDraw tells whether a listener cancelled the draw.
        assertTrue(content.getViewTreeObserver().dispatchOnPreDraw());
        // Hiding removes the hold on drawing, so the true seen before the call turns to false
        // after it.
        TestHost.assertResolved(TestHost.call(app, "Util", "hideSplashScreen"));
        assertFalse(content.getViewTreeObserver().dispatchOnPreDraw());
    }

    @Test
    public void splashIsReleasedAfterFiveSeconds() {
        MainActivity app = TestHost.startApp();
        View content = app.findViewById(android.R.id.content);
        // At 4900 ms the draw is still held; the next 100 ms reaches 5000 ms, and the splash lets
        // go with no plugin call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(content.getViewTreeObserver().dispatchOnPreDraw());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(content.getViewTreeObserver().dispatchOnPreDraw());
    }

    @Test
    public void openLanguageSettingsOpensThisAppsLocaleSettings() throws Exception {
        MainActivity app = TestHost.startApp();
        TestHost.assertResolved(TestHost.call(app, "Util", "openLanguageSettings"));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, settings.getAction());
        // The data uri names this app's package, so the settings screen opens for this app alone.
        assertEquals(Uri.parse("package:" + context.getPackageName()), settings.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, settings.getFlags());
    }

    @Test
    public void getScreenCornerRadiiResolvesOnTheMainThread() throws Exception {
        PluginCall call = TestHost.call(TestHost.startApp(), "Util", "getScreenCornerRadii");
        // The result is posted to the main thread, so right after the call it is not yet resolved.
        assertFalse(call.isResolved());
        idle();
        TestHost.assertResolved(call);
        for (String corner : new String[] {"topLeft", "topRight", "bottomLeft", "bottomRight"}) {
            // The host reports 0.0 for each of the four corners.
            assertEquals(0.0, call.getResult().getDouble(corner), 0.0);
        }
    }
}
