package com.nornetec.flamenco.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Html.fromHtml in the form that suits the running Android version.
 */
public final class FHtml {

    private FHtml() {
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
