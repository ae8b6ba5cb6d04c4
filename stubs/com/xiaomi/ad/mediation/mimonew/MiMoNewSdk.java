/* Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry here serves:
 * its start-up keeps the app's ad id, name and settings; the ad units below answer on their own. */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

public class MiMoNewSdk {
    private static Context sContext;
    private static String sAppId;
    private static String sAppName;
    private static MIMOAdSdkConfig sConfig;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config) {
        sContext = context.getApplicationContext();
        sAppId = appId;
        sAppName = appName;
        sConfig = config;
    }
}
