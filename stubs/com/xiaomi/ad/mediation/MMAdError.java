/* Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry here serves:
 * the error an ad request or show answers with. */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int POSITION_ID_EMPTY = -1;

    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
