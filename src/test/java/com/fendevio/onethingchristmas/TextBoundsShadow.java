package com.fendevio.onethingchristmas;

import android.graphics.Paint;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;

/**
 * Stands in for the device's text measuring, which Robolectric's LEGACY graphics mode lacks: there
 * Paint.getTextBounds leaves the bounds empty. Registered for every run in robolectric.properties.
 * The legacy measureText counts characters; each is taken as 0.6 of the text size wide, and a line
 * as 0.8 of it above the baseline and 0.2 below.
 */
@Implements(Paint.class)
public class TextBoundsShadow extends ShadowPaint {
    @RealObject
    private Paint paint;

    @Implementation
    protected void getTextBounds(String text, int start, int end, Rect bounds) {
        float size = paint.getTextSize();
        int width = Math.round(paint.measureText(text, start, end) * size * 0.6f);
        bounds.set(0, -Math.round(size * 0.8f), width, Math.round(size * 0.2f));
    }
}
