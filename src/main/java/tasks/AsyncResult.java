/*
 * Only AsyncResultSource, in the same package, writes these fields. Check isComplete() first,
 * since a null value also follows a successful null result.
 */
package tasks;

/**
 * The result of a call that completes later: a value, or the error it failed with.
 */
public final class AsyncResult {
    boolean complete;
    Object value;
    Exception exception;

    public boolean isComplete() {
        return complete;
    }

    public Object getResult() {
        return value;
    }

    public Exception getException() {
        return exception;
    }
}
