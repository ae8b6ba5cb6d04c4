/* Stand-in for the Android multidex support library, which no registry here serves. */
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    /**
     * Empty on every level. The library installs secondary dex files below Android 5.
     */
    public static void install(Context context) {
        // Nothing to do: since Android 5 the platform (ART) loads every dex file of the app itself.
    }
}
