package org.chromium.support_lib_glue;

import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.chromium.support_lib_boundary.util.Features;

/**
 * Stand-in for the support-library glue that ships in the installed WebView (a host part these
 * machines lack), found by name in the WebView's class loader. It reports its features, converts
 * WebSettings, and gives each WebView a provider that keeps its message listeners and
 * document-start scripts; post() hands a page message to a listener, as the WebView does when a
 * page of an allowed origin calls postMessage.
 */
public final class SupportLibReflectionUtil {
    /** The features reported; a test may take one away and put it back. */
    public static final Set<String> features = new LinkedHashSet<>(
            List.of(Features.WEB_AUTHENTICATION, Features.WEB_MESSAGE_LISTENER, Features.DOCUMENT_START_SCRIPT));
    /** Per WebView: listener name to its allowed origins and its handler. */
    public static final Map<WebView, Map<String, Object[]>> listeners = new WeakHashMap<>();
    public static final Map<WebView, List<String>> documentStartScripts = new WeakHashMap<>();
    /** The web-authentication support set on each converted WebSettings. */
    public static final Map<WebSettings, Integer> webauthnSupport = new WeakHashMap<>();

    public static InvocationHandler createWebViewProviderFactory() {
        return (proxy, method, args) -> switch (method.getName()) {
            case "getSupportedFeatures" -> features.toArray(new String[0]);
            case "getWebkitToCompatConverter" -> (InvocationHandler) (p, convert, settings) ->
                    (InvocationHandler) (p2, set, support) -> webauthnSupport.put((WebSettings) settings[0], (Integer) support[0]);
            case "createWebView" -> provider((WebView) args[0]);
            // Any other factory call throws here, while the WebView's own glue serves it.
            default -> throw new UnsupportedOperationException(method.getName());
        };
    }

    private static InvocationHandler provider(WebView webView) {
        return (proxy, method, args) -> switch (method.getName()) {
            case "addWebMessageListener" -> listeners.computeIfAbsent(webView, view -> new HashMap<>())
                    .put((String) args[0], new Object[]{args[1], args[2]});
            case "addDocumentStartJavaScript" -> {
                var scripts = documentStartScripts.computeIfAbsent(webView, view -> new ArrayList<>());
                scripts.add((String) args[0]);
                // The ScriptHandler: remove() takes the script away again.
                yield (InvocationHandler) (p, remove, none) -> scripts.remove(args[0]);
            }
            default -> throw new UnsupportedOperationException(method.getName());
        };
    }

    /**
     * Posts a page message from a main frame of the given origin to the named listener; frames of
     * origins the listener was not added for are not heard.
     */
    public static void post(WebView webView, String name, String origin, String data) {
        Object[] listener = listeners.get(webView).get(name);
        // Origins are matched as exact strings; the WebView also accepts rules with a wildcard
        // subdomain.
        if (!Arrays.asList((String[]) listener[0]).contains(origin))
            return;
        InvocationHandler message = (proxy, method, args) -> "getData".equals(method.getName()) ? data : null;
        // This always reports a main frame and no reply proxy, and the message answers only
        // getData; the WebView passes the frame's real kind and a proxy for replies.
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageListenerBoundaryInterface.class, (InvocationHandler) listener[1])
                .onPostMessage(webView, message, Uri.parse(origin), true, null);
    }
}
