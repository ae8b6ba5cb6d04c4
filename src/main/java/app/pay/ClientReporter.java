/*
 * Sends at most one client-activity report per calendar day for this version code, labelling the
 * client new until a report succeeds and active afterwards. The label and the last reported day
 * are kept in SharedData under keys ending in the version code, and both are written only when the
 * server answers with code 0, so a failed upload is retried on the next call.
 */
package app.pay;

import sdk.callback.JsonCallback;
import sdk.util.AppContext;
import sdk.util.KengLog;
import sdk.util.SharedData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.core.KengSDK;

/**
 * 关于客户端上行动作报告
 */
public class ClientReporter {
	/**
	 * 每天上报一次客户端动作（新用户或活跃用户）
	 */
	public static void reportClientAction(){
		final String action;
		final String nowDay;
		String ac = SharedData.getString("sdk_new_"+AppContext.getVersionCode());
		if(ac == null){
			action = "new";
		}else{
			action = ac;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		nowDay = formatter.format(date); 
		final String oldDay = SharedData.getString("old_day_"+AppContext.getVersionCode());
		KengLog.log("[report]"+nowDay+","+oldDay);
		// Days are compared as local yyyy-MM-dd strings, so the first call ever (no stored day)
		// always reports, and a repeat call on the same date after a success is skipped.
		if(!nowDay.equals(oldDay)){
			//需要上报
			KengLog.log("[report upload]"+action);
			
			Map<String, Object> params = new HashMap<String, Object>();
			
			JsonCallback listener = new JsonCallback() {

				@Override
				public void onSuccess(JSONObject data) {
					try {
						KengLog.log("[report uploaded]"+data.getInt("code"));
						if(data.getInt("code") == 0){
							SharedData.updateKey("sdk_new_"+AppContext.getVersionCode(), "active");
							SharedData.updateKey("old_day_"+AppContext.getVersionCode(), nowDay);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(String err) {
					KengLog.log("[report error]"+err);
				}
			};
			// The v3 route posts to rootv3 and signs with the KENG_V3_APPKEY meta-data value; the
			// older route passes a relative path, which basePost prefixes with root, and uses the
			// default signing key.
			if(KengSDK.getInstance().isV3Support()){
				params.put("key", action);
				params.put("count", 1);
				params.put("value", 0);
				HttpApi.post(HttpApi.rootv3+"statistics/nl/report/event", params, listener, AppContext.getMetaDataKey("KENG_V3_APPKEY"));
			}else{
				params.put("action", action);
				params.put("count", "1");
				HttpApi.post("statistics/api/reportClientAction", params, listener);
			}
		}else{
			KengLog.log("[reported]");
		}
		
		
	}
}
