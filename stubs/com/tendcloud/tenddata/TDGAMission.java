/* Stand-in for the TalkingData game analytics SDK, which no registry here serves:
 * missions begun, completed and failed, recorded in TalkingDataGA.records. */
package com.tendcloud.tenddata;

public class TDGAMission {

    public static void onBegin(String missionId) {
        TalkingDataGA.records.add("onBegin:" + missionId);
    }

    public static void onCompleted(String missionId) {
        TalkingDataGA.records.add("onCompleted:" + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        TalkingDataGA.records.add("onFailed:" + missionId + ":" + cause);
    }
}
