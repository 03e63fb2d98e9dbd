// Stand-in for Play Core's AppUpdateInfo (shrunk name): no update is available (availability 1) and
// no update type is allowed.
package i.a.a.d.a.a;

public final class a {
    a() {
    }

    /** Update availability: 1 = no update available. */
    public int c() {
        return 1;
    }

    /** Whether the given update type is allowed. */
    public boolean a(int updateType) {
        return false;
    }
}
