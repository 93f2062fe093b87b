/*
 * from() prefers the application context and falls back to the given context when
 * getApplicationContext() returns null.
 */
package compat;

import android.content.Context;

/**
 * Holds the application context of a context.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public static ContextHolder from(Context context) {
        var app = context.getApplicationContext();
        return new ContextHolder(app != null ? app : context);
    }
}
