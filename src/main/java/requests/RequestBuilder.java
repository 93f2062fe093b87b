/*
 * CallRunner calls send() on body; body stays null until something sets it.
 */
package requests;

import webkitcompat.Wrapper;

/**
 * Gathers what a call sends; body sends it.
 */
public final class RequestBuilder {
    public Wrapper body;
}
