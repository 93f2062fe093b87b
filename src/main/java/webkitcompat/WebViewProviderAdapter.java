/*
 * Wraps the provider that WebViewHelper creates for one WebView. Its cache keeps one adapter per
 * WebView, so callers share the same delegate.
 */
package webkitcompat;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * The glue's provider for one WebView.
 */
public final class WebViewProviderAdapter {
    public final WebViewProviderBoundaryInterface delegate;

    public WebViewProviderAdapter(WebViewProviderBoundaryInterface delegate) {
        this.delegate = delegate;
    }
}
