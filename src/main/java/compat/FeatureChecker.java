/*
 * The name is looked up with Enum.valueOf, so an unknown name throws IllegalArgumentException
 * instead of returning false.
 */
package compat;

import webkitcompat.FeatureFlags;

public final class FeatureChecker {
    /**
     * Whether the installed WebView supports the named feature (a FeatureFlags name).
     */
    public static boolean isSupported(String name) {
        return FeatureFlags.valueOf(name).isSupported();
    }
}
