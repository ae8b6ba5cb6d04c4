/* Stand-in for the Xiaomi game centre SDK, which no registry here serves: the exit answer. */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
