package lib.core.libextalkingdatav2;

import android.app.Activity;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import gamesdk.base.ApplicationInitBase;
import gamesdk.utils.AppUtils;
import gamesdk.utils.LogUtils;

public class SDKInit extends ApplicationInitBase
{
    @Override
    public void onAddictionApplictionInit(Activity liContext) {
        LogUtils.warring("Talkingdata（数据统计）开始初始化");
        TalkingDataGA.init(AppUtils.getApplication(), AppUtils.getMetaDataKey("TALKINGDATA_APPID"),AppUtils.getMetaDataKey("KENG_CHANNEL"));
        TDGAAccount playerAccount = TDGAAccount.setAccount(AppUtils.getDeviceId());
        playerAccount.setLevel(1);
        playerAccount.setGameServer("演示玩家服");
        playerAccount.setLevel(2);
        playerAccount.setAccountName("演示玩家");
        playerAccount.setGender(TDGAAccount.Gender.UNKNOW);
    }
}
