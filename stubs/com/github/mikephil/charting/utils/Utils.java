// Stand-in for MPAndroidChart (not served): number formatting for value texts.
package com.github.mikephil.charting.utils;

import java.util.Locale;

public class Utils {
    /** number with digitCount decimals, grouped by thousands when separateThousands. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(Locale.US, separateThousands ? "%,." + digitCount + "f" : "%." + digitCount + "f", number);
    }
}
