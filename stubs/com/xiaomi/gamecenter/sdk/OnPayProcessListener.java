/* Stand-in for the Xiaomi game centre SDK, which no registry here serves: the pay answer. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
