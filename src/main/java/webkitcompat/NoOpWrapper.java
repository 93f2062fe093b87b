/*
 * Example: new NoOpWrapper(settings).apply() leaves settings unchanged.
 */
package webkitcompat;

/**
 * Stands in for the settings wrapper where WebSettings can't be converted: apply does nothing.
 */
public final class NoOpWrapper extends Wrapper {
    public NoOpWrapper(Object value) {
        super(value);
    }

    @Override
    public void apply() {
    }
}
