package com.teltavik.account.inner.tools.ext;

import android.content.Context;

/**
 * Converts dp to pixels with the screen density it was initialised with.
 */
public class DensityUtils {

    private static float density = 1.0f;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static float density() {
        return density;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
