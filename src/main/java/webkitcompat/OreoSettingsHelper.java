/*
 * Turns Safe Browsing on. setSafeBrowsingEnabled exists only from API 26, so this must be called
 * only on such devices.
 */
package webkitcompat;

import android.webkit.WebSettings;

/**
 * The WebSettings call that API 26 added.
 */
public final class OreoSettingsHelper {
    public static void configure(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }
}
