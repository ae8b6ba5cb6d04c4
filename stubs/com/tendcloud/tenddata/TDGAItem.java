/* Stand-in for the TalkingData game analytics SDK, which no registry here serves:
 * item purchases, recorded in TalkingDataGA.records. */
package com.tendcloud.tenddata;

public class TDGAItem {

    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        TalkingDataGA.records.add("onPurchase:" + item + ":" + itemNumber + ":" + priceInVirtualCurrency);
    }
}
