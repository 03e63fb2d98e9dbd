// Stand-in for Play Core's OnCompleteListener (shrunk name): told when a task finishes, either way.
package i.a.a.d.a.e;

public interface a_2<T> {
    void onComplete(e_2<T> task);
}
