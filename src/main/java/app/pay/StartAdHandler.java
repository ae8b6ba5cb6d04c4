/*
 * Shows a start-screen ad chosen by weight from the START_AD plan and reports its end to a
 * SimpleCallback. The chosen platform key is mapped to a class name, and the ad is created from
 * that class only when AppContext finds it; closing the ad counts as success.
 */
package app.pay;

import sdk.callback.AdListener;
import sdk.callback.SimpleCallback;
import sdk.util.AppContext;
import sdk.util.KengLog;
import sdk.config.AdWeightPlan;

public class StartAdHandler {
	private static StartAdHandler mStartAdHandler;
	
	public static StartAdHandler getInstance(){
		if(mStartAdHandler == null){
			mStartAdHandler = new StartAdHandler();
		}
		return mStartAdHandler;
	}
	
	public void requestOtherStartAd(SimpleCallback listener){
		String adTag = null;
		AdWeightPlan plan = AdManager.getInstance().plans.getPlanConfig("START_AD");
		if(plan != null){
			KengLog.log("已配置START_AD广告位，正在查询广告方案可用性");
			adTag = plan.getWeightAdPlatformKey("start");
		}
		// A missing plan, a plan with no weighted pick, an unknown class name and a class that
		// cannot be found each end in onError with code 404.
		if(adTag == null){
			listener.onError(404, "开屏类不存在");
			return ;
		}
		KengLog.log("开屏:"+adTag);
		String pClass = AdManager.getInstance().config.getStartClassName(adTag);
		if(pClass == null){
			listener.onError(404, "开屏类名不存在");
			return;
		}
		if(AppContext.foundClass(pClass)){
			sdk.ads.AdManager.newStartAdInstance(pClass).onInit(new AdListener() {
				
				@Override
				public void onShow() {}
				
				@Override
				public void onError(int code,String msg) {
					 listener.onError(code, msg);
				}
				
				@Override
				public void onDataResuest() {}
				
				@Override
				public void onClose() {
					listener.onSuccess();
				}
				
				@Override
				public void onClick() {}
			});
		
		}else{
			listener.onError(404, "开屏类型不存在:"+pClass);
		}
		
	
	}
}
