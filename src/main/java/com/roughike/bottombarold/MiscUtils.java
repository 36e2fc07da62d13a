/*
 * Static helpers for the bottom bar that read values from a Context: a theme attribute's resolved
 * data, a dp size in pixels, the screen width in dp, and whether night mode is on.
 */
package com.roughike.bottombarold;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

class MiscUtils {
    protected static int getColor(Context context, int id) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(id, typedValue, true);
        return typedValue.data;
    }

    protected static int dpToPixel(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float px;
        try {
            // Scale is densityDpi over the 160 dpi baseline, so 24dp at 480 dpi gives 24 * 3 =
            // 72px.
            px = dp * (displayMetrics.densityDpi / 160f);
        } catch (NoSuchFieldError e) {
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp, displayMetrics);
        }
        // Truncates toward zero, so 72.9 becomes 72.
        return (int) px;
    }

    protected static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts pixels back to dp, so 1080px at density 3.0 gives 360.
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    protected static void setTextAppearance(TextView textView, int textAppearance) {
        textView.setTextAppearance(textAppearance);
    }

    protected static boolean isNightMode(Context context) {
        // The mask keeps only the night bits of uiMode.
        int uiMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
