package com.fendevio.onethingchristmas;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Capacitor plugin that saves images to the gallery and sets the wallpaper.
 */
@CapacitorPlugin(
        name = "PhotoPlugin",
        permissions = {@Permission(alias = "photos", strings = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE})
        }
)
public class PhotoPlugin extends Plugin {

    @PluginMethod
    public void saveToPhotos(PluginCall call) throws Exception {
        String path = call.getString("path");
        String album = call.getString("album");
        String filename = call.getString("filename");

        ContentResolver resolver = getActivity().getApplicationContext().getContentResolver();
        // The primary volume, RELATIVE_PATH and IS_PENDING all need Android 10 or later.
        Uri storage = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

        ContentValues values = new ContentValues();
        // put a title into the meta data
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);

        if (album != null) {
            // add the path to store to the meta data
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + album);
        }

        // Avoid the media gallery picks up an incomplete file
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        // insert a place holder to the meta data
        Uri uri = resolver.insert(storage, values);

        // open a file to write into it
        copyFile(resolver, path, uri);

        // clear the pending flag
        values.clear();
        // Clearing the pending flag makes the image visible to other apps. If copyFile throws, the
        // row is already deleted and this step never runs.
        values.put(MediaStore.Images.Media.IS_PENDING, 0);

        // update the meta data
        resolver.update(uri, values, null, null);
        call.resolve();
    }

    /**
     * Set image as wallpaper
     *
     * @param call
     * @throws Exception
     */
    @PluginMethod
    public void setWallpaper(PluginCall call) throws Exception {
        // Tries the system crop-and-set screen first. Any failure falls back to the legacy method,
        // which resolves or rejects the call itself.
        try {
            Context context = getContext();
            String path = call.getString("path");
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

            // Bare paths get the file scheme so the prefix checks below match.
            if (!path.startsWith("file://")) {
                path = "file://" + path;
            }

            // Assets are not real files and cannot be shared through FileProvider. They are copied
            // into the cache first, under a fixed name overwritten on each call.
            if (path.startsWith("file:///android_asset/")) {
                String targetWallpaper = "file://" + context.getCacheDir() + "/" + "PhotoPluginWallpaper.jpg";

                copyFile(context.getContentResolver(), path, Uri.parse(targetWallpaper));

                path = targetWallpaper;
            }

            // Use wallpaper picker to pick wallpaper
            Uri uri = FileProvider.getUriForFile(getActivity(), context.getPackageName() + ".fileprovider", new File(Uri.parse(path).getPath()));
            Intent intent = wallpaperManager.getCropAndSetWallpaperIntent(uri);
            // NEW_TASK is required because the activity starts from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
            call.resolve();
        } catch (Exception ex) {
            Log.e("PhotoPlugin", "Failed to use wallpaper picker, " + ex.toString());

            try {
                setWallpaperLegacy(call);
            } catch (Exception fallbackEx) {
                call.reject(null);
            }
        }
    }

    /**
     * Set image as wallpaper
     *
     * @param call
     */
    @PluginMethod
    public void setWallpaperLegacy(PluginCall call) {
        // Writes the image straight to both home and lock screens, without a crop screen.
        try {
            String path = call.getString("path");
            Context context = getContext();
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

            if (!path.startsWith("file://")) {
                path = "file://" + path;
            }

            InputStream inputStream = null;

            if (path.startsWith("file:///android_asset/")) {
                String picName = path.replace("file:///android_asset/", "");
                inputStream = context.getAssets().open(picName);
            } else {
                inputStream = new URL(path).openStream();
            }

            // We are always using the public display/lock screen for this
            try {
                wallpaperManager.setStream(
                        inputStream,
                        null,
                        false,
                        WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK
                );
            } finally {
                inputStream.close();
            }

            call.resolve();
        } catch (Exception e) {
            Log.e("PhotoPlugin", "Failed to set wallpaper via legacy method, " + e.toString());

            call.reject(null);
        }
    }

    /***
     * Copies a file to a ContentProvider URI
     * @param resolver Android ContentResolver
     * @param path Path to local file
     * @param uri URI to ContentProvider
     * @throws Exception
     */
    private void copyFile(ContentResolver resolver, String path, Uri uri) throws Exception {
        // On any read or write failure, the target row is deleted and the error is rethrown with
        // the path.
        FileInputStream inputStream;

        try {
            if (path.startsWith("file:///android_asset")) {
                AssetManager assetManager = getContext().getAssets();
                String picName = path.replace("file:///android_asset/", "");
                // openFd works only for assets stored uncompressed in the package.
                AssetFileDescriptor fd = assetManager.openFd(picName);
                inputStream = fd.createInputStream();
            } else {
                File file = new File(path.replace("file://", ""));
                Uri fileUri = Uri.fromFile(file);
                ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(fileUri, "r", null);
                inputStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
            }
        } catch (Exception e) {
            // Something went wrong. Clear up any IDs we might have inserted.
            resolver.delete(uri, null, null);
            throw new Exception("Unable to read file from path " + path + " - " + e.getMessage());
        }

        // The streams and the target's descriptor close on success and on failure alike.
        try (inputStream;
             ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(uri, "w", null);
             FileOutputStream fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor())) {

            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read() returns -1 at end of stream.
            while ((length = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }

            fileOutputStream.flush();
        } catch (Exception e) {
            // Something went wrong. Clear up any IDs we might have inserted.
            resolver.delete(uri, null, null);
            throw new Exception("Unable to write file - " + e.getMessage());
        }
    }
}
