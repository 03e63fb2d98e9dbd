// Stand-in for Play Core's Task (under the shrunk name the app calls): a task that is already complete,
// so listeners run at once when added.
package i.a.a.d.a.e;

public final class e_2<T> {
    private final T result;
    private final Exception exception;

    private e_2(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> e_2<T> forResult(T result) {
        return new e_2<>(result, null);
    }

    public static <T> e_2<T> forException(Exception exception) {
        return new e_2<>(null, exception);
    }

    /** Adds a complete listener. */
    public e_2<T> a(a_2<T> listener) {
        listener.onComplete(this);
        return this;
    }

    /** Adds a failure listener. */
    public e_2<T> b(b_2 listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }

    /** Adds a success listener. */
    public e_2<T> d(c_2<? super T> listener) {
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    /** The result; throws if the task failed. */
    public T g() {
        if (exception != null) throw new IllegalStateException("The task failed", exception);
        return result;
    }

    /** Whether the task succeeded. */
    public boolean i() {
        return exception == null;
    }
}
