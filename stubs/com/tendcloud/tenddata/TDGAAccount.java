/* Stand-in for the TalkingData game analytics SDK, which no registry here serves:
 * the player account; each call is recorded in TalkingDataGA.records. */
package com.tendcloud.tenddata;

public class TDGAAccount {

    public enum Gender {
        UNKNOW
    }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.records.add("setAccount:" + accountId);
        return new TDGAAccount(accountId);
    }

    public void setLevel(int level) {
        TalkingDataGA.records.add("setLevel:" + accountId + ":" + level);
    }

    public void setGameServer(String gameServer) {
        TalkingDataGA.records.add("setGameServer:" + accountId + ":" + gameServer);
    }

    public void setAccountName(String accountName) {
        TalkingDataGA.records.add("setAccountName:" + accountId + ":" + accountName);
    }

    public void setGender(Gender gender) {
        TalkingDataGA.records.add("setGender:" + accountId + ":" + gender);
    }
}
