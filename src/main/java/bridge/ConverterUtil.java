/*
 * Static helpers for the page bridge: one checks a URL against the store origin, and the other
 * turns a glue handler into a typed boundary interface.
 */
package bridge;

import android.net.Uri;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public final class ConverterUtil {
    /**
     * Gives the url when it is an https URL on the store origin (LauncherActivity.HTTPS_ORIGIN,
     * https://shop.example, default port), else the fallback; a null url gives the fallback.
     */
    public static String validateUrl(String url, String fallback) {
        if (url == null)
            return fallback;
        var uri = Uri.parse(url);
        return "https".equals(uri.getScheme()) && "shop.example".equals(uri.getHost()) && uri.getPort() == -1
                ? url : fallback;
    }

    /**
     * Turns an InvocationHandler from the WebView's glue into the boundary interface it stands for.
     */
    public static <T> T castTo(Class<T> type, InvocationHandler handler) {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(type, handler);
    }
}
