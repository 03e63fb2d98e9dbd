// Stand-in for Play Core's AppUpdateManagerFactory (shrunk name): makes the update manager.
package i.a.a.d.a.a;

import android.content.Context;

public final class c_2 {
    private c_2() {
    }

    public static b_2 a(Context context) {
        return new b_2();
    }
}
