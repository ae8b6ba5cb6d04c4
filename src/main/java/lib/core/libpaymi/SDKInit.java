/*
 * Initializes the Xiaomi game-center SDK with an app id and key read through
 * AppContext.getMetaDataKey. The completion callback only logs, and liListener is never called.
 */
package lib.core.libpaymi;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import sdk.callback.SimpleCallback;
import sdk.ad.SdkAdapter;
import sdk.util.AppContext;
import sdk.util.KengLog;

import java.util.List;

//小米支付
public class SDKInit extends SdkAdapter {
	@Override
	public void onInit(SimpleCallback liListener) {
		KengLog.log("小米支付application开始初始化");
		MiAppInfo appInfo = new MiAppInfo();
    	appInfo.setAppId(AppContext.getMetaDataKey("MI_APPID"));
    	appInfo.setAppKey(AppContext.getMetaDataKey("MI_APPKEY"));
    	// onMiSplashEnd, called when the platform splash ends, is left empty.
    	MiCommplatform.Init(AppContext.getContext(), appInfo, new OnInitProcessListener(){
			@Override
			public void finishInitProcess(List<String> messages, int code) {
				KengLog.log("小米支付sdk初始化成功");
			}
			@Override
			public void onMiSplashEnd() {// 小米平台闪屏结束时回调
			}});
	}
}
