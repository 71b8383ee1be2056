/* Stand-in: the third-party start-up hook the application calls first. It does nothing here. */
package gmli.rf.fy;

import android.content.Context;

public final class rto {
    public static void cwui(Context context) {
    }
}
