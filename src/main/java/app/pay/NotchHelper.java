/*
 * Picks a notch detector for the device and exposes its cutout sizes through static getters:
 * Android P and later use the display cutout implementation, older MIUI devices the MIUI one, and
 * others none. Until notch runs, or when no detector applies, the getters return false or 0.
 */
package app.pay;

import android.content.Context;
import android.os.Build;

import sdk.util.KengLog;
import sdk.util.RomUtil;
import sdk.notch.DisplayCutoutNotch;
import sdk.notch.MiuiNotch;
import sdk.notch.NotchScreen;

public class NotchHelper {
    private static NotchScreen _client;

    public static void notch(Context context) {
        NotchScreen client = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            client = new DisplayCutoutNotch();

        } else if (RomUtil.isMIUI()) {
            client = new MiuiNotch();
        }

        KengLog.warring("Notch Client is " + client + " ,SDK version is " + Build.VERSION.SDK_INT);
        // Replaces any earlier client, so a repeat call detects again with the new context.
        _client = client;
        if (_client != null) {
            _client.init(context);
        }
    }

    public static boolean isNotch() {
        return _client != null ? _client.isNotch() : false;
    }

    public static int getLeftWidth() {
        return _client != null ? _client.getLeftWidth() : 0;
    }

    public static int getRightWidth() {
        return _client != null ? _client.getRightWidth() : 0;
    }

    public static int getTopHeight() {
        return _client != null ? _client.getTopHeight() : 0;
    }

    public static int getBottomHeight() {
        return _client != null ? _client.getBottomHeight() : 0;
    }
}
