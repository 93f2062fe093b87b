/*
 * Creates String arrays of the requested length, so Stream.toArray yields String[] rather than
 * Object[].
 */
package app.launcher;

import java.util.function.IntFunction;

public final class StringArrayFactory implements IntFunction {
    public StringArrayFactory() {
    }

    @Override
    public final Object apply(int i) {
        return new String[i];
    }
}
