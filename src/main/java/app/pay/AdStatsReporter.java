/*
 * Sends an error report with title, message, platform, type and level to the statistics endpoint
 * through HttpApi.
 */
package app.pay;

import sdk.callback.JsonCallback;
import sdk.util.KengLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 错误日志上报
 */
public class AdStatsReporter {
	public static void reportErrorLog(String title, String msg, String platform, String type, int level) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("title", title);
		params.put("msg", msg);
		params.put("platform", platform);
		params.put("type", type);
		params.put("level", level);

		HttpApi.post("statistics/api/reportErrorLog", params, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				// Logs the response's code field, or -1 when it is absent; a failure only logs a
				// warning, with no retry.
				KengLog.log("[错误日志已上报]" + data.optInt("code", -1));
			}

			@Override
			public void onError(String err) {
				KengLog.warring("错误日志上报失败：" + err);
			}
		});
	}
}
