package com.galrimex.ear.util;

import android.content.Context;

public final class DisplayUtil {

    /**
     * Converts dip to pixels with the display density, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
