// Stand-in for Play Core's OnSuccessListener (shrunk name): told the result of a task that succeeded.
package i.a.a.d.a.e;

public interface c_2<T> {
    void onSuccess(T result);
}
