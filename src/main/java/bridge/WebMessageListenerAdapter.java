/*
 * Acts as a dynamic-proxy handler: the glue calls boundary methods on it by name. Only
 * onPostMessage and getSupportedFeatures get an answer, and every other method returns null.
 */
package bridge;

import app.launcher.ActivityHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;

import webkitcompat.Wrapper;

/**
 * The listener handed to the WebView's glue as a WebMessageListenerBoundaryInterface: each page
 * message's text goes to the activity in the wrapped ActivityHolder.
 */
public final class WebMessageListenerAdapter implements InvocationHandler {
    /**
     * The wrapped value must be an ActivityHolder, because invoke casts it on every message.
     */
    public final Wrapper wrapper;

    public WebMessageListenerAdapter(Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Only args[1], the glue's message handler, is read; it is cast to WebMessageBoundaryInterface
     * to get the text, and the other arguments are ignored.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // onPostMessage(view, message, sourceOrigin, isMainFrame, replyProxy)
        if ("onPostMessage".equals(method.getName()))
            ((ActivityHolder) wrapper.value).activity.onPageMessage(
                    ConverterUtil.castTo(WebMessageBoundaryInterface.class, (InvocationHandler) args[1]).getData());
        // The listener claims no optional features.
        return "getSupportedFeatures".equals(method.getName()) ? new String[0] : null;
    }
}
