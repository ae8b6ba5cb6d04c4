/*
 * Throttles banner refreshes: isRefresh allows one once intervalRefresh seconds, read from online
 * param ad_interval with default 120, have passed since the last allowed one.
 */
package sdk.ad;

import sdk.config.AdOnlineParams;

import rentebex.core.KengSDK;

public class AdRefreshTimer {
	
	public int intervalRefresh = 120;// 默认间隔时长（秒）
	
	public long closeTime = 0; // 上次允许刷新的时间戳（秒）

	public Boolean isRefresh(){
		// 间隔时长可由在线参数 ad_interval 覆盖
		AdOnlineParams config = KengSDK.getInstance().getAdParamsConfig("BANNER_AD");
		if(config!=null){
			intervalRefresh = Integer.parseInt(config.getParmas("ad_interval", "120"));
		}
		long now = System.currentTimeMillis()/1000 ;
		// closeTime starts at 0, so the first call always passes and stamps the current second.
		Boolean isRefresh = (now-closeTime) >= (intervalRefresh);
		if(isRefresh)closeTime = now;
		return isRefresh ;
	}
}
