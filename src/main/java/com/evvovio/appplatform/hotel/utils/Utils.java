package com.evvovio.appplatform.hotel.utils;

import android.graphics.Paint;

/**
 * Checks and measures used by the hotel screens.
 */
public class Utils {

    /** True for an 11-digit mainland mobile number (1, then 3-9, then nine digits). */
    public static boolean isMobileNO(String mobile) {
        // matches() needs the whole string to fit, so spaces or a country prefix fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** Width in pixels of the text drawn with the paint, rounded up. */
    public static int computeMaxStringWidth(String text, Paint paint) {
        // Rounded up so a view sized to this width never clips the text.
        return (int) Math.ceil(paint.measureText(text));
    }
}
