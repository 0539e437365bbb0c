/*
 * Converts density-independent sizes to pixel sizes for Android layouts.
 */
package com.beldania.common.utils;

import android.content.Context;

/**
 * Display unit conversions.
 */
public class DisplayUtils {

    /**
     * Turns dp into pixels by the display's density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds, so 1.3 dp at density 1.5 gives 1.95, which
        // becomes 2.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
