/* Stand-in for ActivityCompat of the Android support library (support-v4), which no registry here serves:
 * every device this runs on has the runtime permission methods, so it hands on to the platform's own. */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
