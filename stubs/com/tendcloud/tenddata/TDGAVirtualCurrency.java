/* Stand-in for the TalkingData game analytics SDK, which no registry here serves:
 * charge requests, charge successes and rewards, recorded in TalkingDataGA.records. */
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
            double virtualCurrencyAmount, String paymentType) {
        TalkingDataGA.records.add("onChargeRequest:" + orderId + ":" + iapId + ":" + currencyAmount + ":" + currencyType
                + ":" + virtualCurrencyAmount + ":" + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.records.add("onChargeSuccess:" + orderId);
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        TalkingDataGA.records.add("onReward:" + virtualCurrencyAmount + ":" + reason);
    }
}
