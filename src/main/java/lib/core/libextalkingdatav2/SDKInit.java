/*
 * Starts TalkingData game analytics when the application-init hook fires, then registers a demo
 * player account tied to this device.
 */
package lib.core.libextalkingdatav2;

import android.app.Activity;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import sdk.ad.AddictionAdapter;
import sdk.util.AppContext;
import sdk.util.KengLog;

public class SDKInit extends AddictionAdapter
{
    @Override
    public void onAddictionApplictionInit(Activity liContext) {
        KengLog.warring("Talkingdata（数据统计）开始初始化");
        // The app ID and channel are read from the manifest meta-data keys TALKINGDATA_APPID and
        // KENG_CHANNEL.
        TalkingDataGA.init(AppContext.getApplication(), AppContext.getMetaDataKey("TALKINGDATA_APPID"),AppContext.getMetaDataKey("KENG_CHANNEL"));
        // The device ID is used as the account ID, so each device is reported as one player.
        TDGAAccount playerAccount = TDGAAccount.setAccount(AppContext.getDeviceId());
        playerAccount.setLevel(1);
        playerAccount.setGameServer("演示玩家服");
        // This runs after setLevel(1), so 2 is the last level sent for the account.
        playerAccount.setLevel(2);
        playerAccount.setAccountName("演示玩家");
        playerAccount.setGender(TDGAAccount.Gender.UNKNOW);
    }
}
