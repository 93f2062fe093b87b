/*
 * Example: setResult(null) followed by setException(e) leaves complete true with value and
 * exception both null, so the second call has no effect.
 */
package tasks;

/**
 * Completes its result once; later completions are ignored.
 */
public final class AsyncResultSource {
    public final AsyncResult result = new AsyncResult();

    public void setResult(Object value) {
        complete(value, null);
    }

    public void setException(Exception exception) {
        complete(null, exception);
    }

    private void complete(Object value, Exception exception) {
        if (result.complete)
            return;
        result.value = value;
        result.exception = exception;
        result.complete = true;
    }
}
