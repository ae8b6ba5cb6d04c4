/* Stand-in for ContextCompat of the Android support library (support-v4), which no registry here serves:
 * hands on to the platform's own permission check. */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23 and skips the library's null-permission exception. The library calls
        // checkPermission with pid and uid.
        return context.checkSelfPermission(permission);
    }
}
