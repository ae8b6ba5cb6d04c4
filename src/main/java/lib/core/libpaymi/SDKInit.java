package lib.core.libpaymi;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import gamesdk.listener.InitListener;
import gamesdk.base.PaySDKInitBase;
import gamesdk.utils.AppUtils;
import gamesdk.utils.LogUtils;

import java.util.List;

//小米支付
public class SDKInit extends PaySDKInitBase {
	@Override
	public void onInit(InitListener liListener) {
		LogUtils.log("小米支付application开始初始化");
		MiAppInfo appInfo = new MiAppInfo();
    	appInfo.setAppId(AppUtils.getMetaDataKey("MI_APPID"));
    	appInfo.setAppKey(AppUtils.getMetaDataKey("MI_APPKEY"));
    	MiCommplatform.Init(AppUtils.getContext(), appInfo, new OnInitProcessListener(){
			@Override
			public void finishInitProcess(List<String> arg0, int arg1) {
				LogUtils.log("小米支付sdk初始化成功");
			}
			@Override
			public void onMiSplashEnd() {// 小米平台闪屏结束时回调
			}});
	}
}
