/*
 * Splits a millisecond count into countdown fields.
 */
package com.alvania.base.utils;

import android.widget.TextView;

import java.util.Locale;

public class DescCountTime {
    /**
     * Shows the time left as two-digit days, hours, minutes and seconds.
     */
    public static void liveDescCountTime(long ms, TextView day, TextView hour, TextView min, TextView sec) {
        long seconds = ms / 1000;
        day.setText(twoDigits(seconds / 86400));
        // Example: 90061000 ms is 90061 s, which gives days 01, hours 01 (3661 / 3600), minutes 01
        // (61 / 60) and seconds 01; more than 99 days prints three digits.
        hour.setText(twoDigits(seconds % 86400 / 3600));
        min.setText(twoDigits(seconds % 3600 / 60));
        sec.setText(twoDigits(seconds % 60));
    }

    private static String twoDigits(long value) {
        return String.format(Locale.US, "%02d", value);
    }
}
