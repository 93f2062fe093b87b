package host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the installed WebView's class loader, which Robolectric lacks: it is the one
 * that holds the glue stand-in in stubs/.
 */
@Implements(WebView.class)
public class ShadowWebViewHost extends ShadowWebView {
    @Implementation
    protected static ClassLoader getWebViewClassLoader() {
        // The test's own loader, not the installed WebView package's.
        return ShadowWebViewHost.class.getClassLoader();
    }
}
