/*
 * The value is made only once because Java runs a holder class's static initialiser on that
 * class's first use.
 */
package common;

/**
 * A value made once, when the holder class that keeps this instance is first used.
 */
public final class LazyValue {
    public final Object value;

    public LazyValue(Object value) {
        this.value = value;
    }
}
