/*
 * The first read of INSTANCE runs the static initialiser, which asks the glue factory for its
 * converter once. Every later read returns that same converter.
 */
package webkitcompat;

import bridge.ConverterUtil;

import common.LazyValue;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import webcompat.WebViewHelper;

/**
 * Holds the glue's WebkitToCompatConverterBoundaryInterface, fetched when this class is first
 * used; only read once a feature check has found the glue.
 */
public final class ConverterHolder {
    public static final LazyValue INSTANCE = new LazyValue(ConverterUtil.castTo(WebkitToCompatConverterBoundaryInterface.class,
            WebViewHelper.factory.getWebkitToCompatConverter()));
}
