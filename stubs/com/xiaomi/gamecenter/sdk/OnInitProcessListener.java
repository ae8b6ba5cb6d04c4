/* Stand-in for the Xiaomi game centre SDK, which no registry here serves: the init answer. */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> messages, int code);

    void onMiSplashEnd();
}
