/*
 * Each constant carries the glue's feature string. isSupported() fetches the factory's
 * supported-feature list on every call and checks that the string is in it. It answers false
 * whenever the glue could not be loaded.
 */
package webkitcompat;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.chromium.support_lib_boundary.util.Features;

import webcompat.WebViewHelper;

/**
 * WebView features the app uses, each under the name the WebView's glue reports it by.
 */
public enum FeatureFlags {
    WEB_AUTHENTICATION(Features.WEB_AUTHENTICATION),
    WEB_MESSAGE_LISTENER(Features.WEB_MESSAGE_LISTENER),
    DOCUMENT_START_SCRIPT(Features.DOCUMENT_START_SCRIPT);

    private final String feature;

    FeatureFlags(String feature) {
        this.feature = feature;
    }

    /**
     * True when the installed WebView has the glue and the glue reports this feature.
     */
    public boolean isSupported() {
        var factory = WebViewHelper.factory;
        return factory != null && BoundaryInterfaceReflectionUtil.containsFeature(factory.getSupportedFeatures(), feature);
    }
}
