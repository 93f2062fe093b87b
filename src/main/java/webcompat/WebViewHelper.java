/*
 * The glue factory is loaded once, in the static initialiser, by reflecting into the glue class
 * through the WebView's own class loader; any reflective or runtime failure leaves factory null.
 * getProvider asks that factory for one provider per WebView and caches it in a WeakHashMap. A
 * cache entry goes away once its WebView is no longer strongly reachable.
 */
package webcompat;

import android.webkit.WebView;

import bridge.ConverterUtil;

import java.lang.reflect.InvocationHandler;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import webkitcompat.WebViewProviderAdapter;

/**
 * Reaches the support-library glue that ships in the installed WebView, and keeps one glue
 * provider per WebView.
 */
public final class WebViewHelper {
    /**
     * The glue's provider factory, or null when the WebView has no glue (then no feature is
     * supported).
     */
    public static final WebViewProviderFactoryBoundaryInterface factory = loadFactory();
    public static final WeakHashMap<WebView, WebViewProviderAdapter> providerCache = new WeakHashMap<>();

    private static WebViewProviderFactoryBoundaryInterface loadFactory() {
        try {
            // Passing false loads the class without running its static initialiser; the only
            // method invoked on it is createWebViewProviderFactory.
            var glue = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, WebView.getWebViewClassLoader());
            return ConverterUtil.castTo(WebViewProviderFactoryBoundaryInterface.class,
                    (InvocationHandler) glue.getDeclaredMethod("createWebViewProviderFactory").invoke(null));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Precondition: factory is non-null, which a true FeatureFlags.isSupported() implies.
     */
    public static WebViewProviderAdapter getProvider(WebView webView) {
        var provider = providerCache.get(webView);
        if (provider == null) {
            provider = new WebViewProviderAdapter(ConverterUtil.castTo(WebViewProviderBoundaryInterface.class, factory.createWebView(webView)));
            providerCache.put(webView, provider);
        }
        return provider;
    }
}
