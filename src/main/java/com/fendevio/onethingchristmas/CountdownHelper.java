/*
 * Shared helpers for the widgets: reading the stored settings, checking whether widgets may be
 * used, computing the countdown, and drawing text into bitmaps. getSettings parses a JSON string
 * from shared preferences into a Settings object. getTimeUntilChristmas, canUseWidgets and
 * isDarkMode each call it anew, so every call rereads preferences and nothing is cached. Both
 * drawText overloads share buildTextPaint for size, colour and shadow, and use hasHangingLetter to
 * add room at the bottom for descenders.
 */
package com.fendevio.onethingchristmas;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import java.util.Calendar;

import org.json.JSONObject;

public class CountdownHelper {
    private static final float MS_IN_DAY = 86400000.0F;
    private static final float HOURS_IN_DAY = 24.0F;

    static int[] getTimeUntilChristmas(Context context) {

        Settings settings = getSettings(context);
        final int countdownTarget = settings.getCountdownTarget(); // day of December to count down to

        Calendar christmas = Calendar.getInstance();
        Calendar now = Calendar.getInstance();

        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);

        // Rolls to next year only after the target day in December. On the target day itself the
        // target stays in this year and the result goes negative.
        if (now.get(Calendar.DAY_OF_MONTH) > countdownTarget && month == Calendar.DECEMBER) {
            year = now.get(Calendar.YEAR) + 1;
        }

        // The milliseconds field keeps its current value because set() leaves it alone.
        christmas.set(year, Calendar.DECEMBER, countdownTarget, 0, 0, 0);

        int[] returnValues = new int[2];
        // Worked trace: on Dec 23 at 18:30 with target 25 the gap is 29.5 hours, about 1.229 days.
        // That gives 1 day, and 0.229 × 24 = 5.5 floors to 5 hours.
        double days = (christmas.getTimeInMillis() - now.getTimeInMillis()) / MS_IN_DAY;
        int daysInt = (int) Math.floor(days);
        // Using floor rather than truncation keeps hours in 0 to 23 for negative gaps too. At
        // 10:30 on Dec 25 the gap is -0.4375 days, so days is -1 and hours is 13.
        double hours = (days - Math.floor(days)) * HOURS_IN_DAY;
        int hoursInt = (int) Math.floor(hours);
        returnValues[0] = daysInt;
        returnValues[1] = hoursInt;
        return returnValues;
    }

    static Bitmap drawText(String lines, Context context, Typeface typeface, int fontSize, int color, Boolean shadow) {

        TextPaint textPaint = buildTextPaint(context, typeface, fontSize, color, shadow);
        // CENTER replaces the LEFT alignment from buildTextPaint, so an x position of half the
        // bitmap width centres each line.
        textPaint.setTextAlign(Paint.Align.CENTER);

        String[] separatedLines = lines.split("\n");
        int maxHeight = 0;
        int maxWidth = 0;
        Bitmap image;

        Rect[] rect = new Rect[separatedLines.length];

        for (int i = 0; i < separatedLines.length; i++) {
            rect[i] = new Rect();
            textPaint.getTextBounds(separatedLines[i], 0, separatedLines[i].length(), rect[i]);
            maxWidth = Math.max(maxWidth, rect[i].width());
            maxHeight += rect[i].height();
        }

        // Example: lines measuring 100×30 and 140×30 give a 154×66 bitmap, an offset of 77 and
        // baselines at 30 and 60. A descender in the last line makes the height 78 instead.
        int bitmapWidth = (int) (maxWidth * 1.1);
        int bitmapHeight = (int) (maxHeight * (hasHangingLetter(separatedLines[separatedLines.length - 1]) ? 1.3 : 1.1));
        int offset = (int) (bitmapWidth * 0.5);

        image = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);
        int currentHeight = 0;

        for (int i = 0; i < separatedLines.length; i++) {
            canvas.drawText(separatedLines[i], offset, currentHeight + rect[i].height(), textPaint);
            currentHeight += rect[i].height();
        }

        return image;
    }

    static Bitmap drawText(String text1, String text2, Context context, Typeface typeface1, Typeface typeface2, int fontSize, int color, Boolean shadow) {

        TextPaint text1Paint = buildTextPaint(context, typeface1, fontSize, color, shadow);
        TextPaint text2Paint = buildTextPaint(context, typeface2, fontSize, color, shadow);

        Bitmap image;
        Rect text1Rect = new Rect();
        text1Paint.getTextBounds(text1, 0, text1.length(), text1Rect);
        float text1Width = text1Paint.measureText(text1);

        Rect text2Rect = new Rect();
        text2Paint.getTextBounds(text2, 0, text2.length(), text2Rect);
        float text2Width = text2Paint.measureText(text2);

        // create the bitmap with required size
        int maxHeight = Math.max(text1Rect.height(), text2Rect.height());
        // Width adds the two advance widths, so text2 starts exactly where text1's advance ends.
        // Advances of 80 and 120 give a 220-wide bitmap, xPos 10 and text2 drawn at 90.
        float maxWidth = text1Width + text2Width;
        int bitmapWidth = (int) (maxWidth * 1.1);
        int bitmapHeight = (int) (maxHeight * (hasHangingLetter(text2) ? 1.3 : 1.1));

        image = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        float xPos = (bitmapWidth - maxWidth) / 2.0f;
        // Both baselines sit at the taller bounds height, so descenders fall into the extra 10% or
        // 30% below. Only text2 is checked for descenders.
        canvas.drawText(text1, xPos, maxHeight, text1Paint);
        canvas.drawText(text2, xPos + text1Width, maxHeight, text2Paint);

        return image;
    }

    private static TextPaint buildTextPaint(Context context, Typeface typeface, int fontSize, int color, Boolean shadow) {
        TextPaint textPaint = new TextPaint();

        // Treats fontSize as sp: 24 at a scaledDensity of 2.0 becomes 48 px, and the product is
        // truncated to int.
        int scaledFont = (int) (fontSize * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(scaledFont);
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (shadow) {
            // Radius 8 with no offset in semi-transparent black, so the shadow spreads evenly
            // around the glyphs.
            textPaint.setShadowLayer(8, 0, 0, Color.parseColor("#80000000"));
        }

        return textPaint;
    }

    // letters with descenders need extra room below the baseline
    private static boolean hasHangingLetter(String text) {
        // matches requires the whole string to match, hence the .* on both sides. Only lowercase
        // g, j, p, q and y count.
        return text.matches(".*[gjpqy].*");
    }

    /**
     * get settings from shared preferences
     */
    static Settings getSettings(Context context) {
        // These initial values remain when parsing fails. countdownTarget starts at 0 here, while
        // a missing key in valid JSON yields 25.
        boolean premium = false;
        boolean snow = true;
        String darkMode = null;
        int countdownTarget = 0;
        String background = null;
        String text = null;
        PremiumTrial premiumTrial = null;
        PremiumState premiumState = null;

        try {
            SharedPreferences prefs = context.getSharedPreferences("Widget", Context.MODE_PRIVATE);
            // The Widget store wins whenever its data key exists. NativeStorage is read only when
            // that key is absent, and a missing settings key there parses as an empty object,
            // giving all defaults.
            String data = prefs.getString("data", null);

            if (data == null) {
                // no widget data, fall back to the native storage settings
                prefs = context.getSharedPreferences("NativeStorage", Context.MODE_PRIVATE);
                data = prefs.getString("settings", "{}");
            }

            JSONObject json = new JSONObject(data);
            premium = json.optBoolean("premium", false);
            snow = json.optBoolean("snow", true);
            countdownTarget = json.optInt("countdownTarget", 25);
            // optString without a fallback returns an empty string for a missing key, which
            // isDarkMode treats as neither auto nor always.
            darkMode = json.optString("darkMode");

            JSONObject premiumTrialObject = json.optJSONObject("premiumTrial");

            if (premiumTrialObject != null) {
                premiumTrial = new PremiumTrial();
                // getLong throws when a key is missing. The catch then ends parsing: values read
                // so far are kept, the trial object created here stays assigned, and premiumState
                // and the themes stay null.
                premiumTrial.startsAt = premiumTrialObject.getLong("startsAt");
                premiumTrial.expiresAt = premiumTrialObject.getLong("expiresAt");
            }

            JSONObject premiumStateObject = json.optJSONObject("premiumState");

            if (premiumStateObject != null) {
                premiumState = new PremiumState();
                premiumState.hasLifetime = premiumStateObject.optBoolean("hasLifetime", false);
                // expiresAt stays null when absent, and canUseWidgets then skips the subscription
                // check.
                premiumState.expiresAt = premiumStateObject.has("expiresAt") ? premiumStateObject.getLong("expiresAt") : null;
            }

            JSONObject themes = json.optJSONObject("themes");
            if (themes != null) {
                // Each theme name has its own default, but both stay null when the themes object
                // itself is missing.
                background = themes.optString("background", "snowman");
                text = themes.optString("text", "basic");
            }
        } catch (Exception ex) {
            Log.d("CountdownHelper", "getSettings failed ...");
        }
        return new Settings(premium, countdownTarget, background, text, darkMode, snow, premiumTrial, premiumState);
    }

    static boolean canUseWidgets(Context context) {
        Settings settings = getSettings(context);
        PremiumState premiumState = settings.getPremiumState();

        // Checks run in order: the premium flag or a lifetime purchase, then an unexpired
        // subscription, then an active trial.
        if (settings.getPremium() || premiumState.hasLifetime) {
            return true;
        }

        long currentTime = System.currentTimeMillis();

        // The subscription still counts at its exact expiry instant (>=), while the trial's end is
        // exclusive.
        if (premiumState.expiresAt != null && premiumState.expiresAt >= currentTime) {
            return true;
        }

        // when a subscription or lifetime purchase exists, it has precedence over the trial
        PremiumTrial premiumTrial = settings.getPremiumTrial();

        // The trial window runs from startsAt inclusive to expiresAt exclusive: startsAt 1000 and
        // expiresAt 2000 accept times 1000 to 1999.
        if (premiumTrial != null && premiumTrial.expiresAt > currentTime && premiumTrial.startsAt <= currentTime) {
            return true;
        }

        return false;
    }

    static boolean isDarkMode(Context context) {
        String darkMode = getSettings(context).getDarkMode();
        Log.d("CountdownHelper", darkMode);
        // auto follows the night-mode bits of the current configuration. always forces dark, and
        // any other value, including an empty string, gives light.
        if (darkMode.equals("auto")) {
            int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
        } else {
            return darkMode.equals("always");
        }
    }
}
