// Stand-in for Play Core's OnFailureListener (shrunk name): told the exception of a failed task.
package i.a.a.d.a.e;

public interface b_2 {
    void onFailure(Exception e);
}
