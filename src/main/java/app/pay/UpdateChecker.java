/*
 * Asks the server for the latest version and, when its versionCode is above the installed one,
 * offers an upgrade dialog that hands the package name and URL to the SDK's app store download.
 */
package app.pay;

import sdk.callback.JsonCallback;
import sdk.callback.DialogListener;
import app.dialog.MessageDialog;
import sdk.util.AppContext;
import sdk.util.KengLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.core.KengSDK;

public class UpdateChecker{
	public void cheakUpdate() {
		HttpApi.post("kengsdk/api/getLastVersionInfo", new HashMap<String, Object>(), new JsonCallback() {
					@Override
					public void onSuccess(JSONObject data) {
						try {
							int code = data.getInt("code");
							if (code == 0) {
								int currentVersion = AppContext.getVersionCode();
								// pkg and url are read before comparing, so a reply missing either
								// field throws and is only printed, even when no update is due.
								int onlineVersion = data.getJSONObject("data").getInt("versionCode");
								final String pkg = data.getJSONObject("data").getString("channelPackageName");
								final String url = data.getJSONObject("data").getString("url");
								// For example installed 12 and online 15 shows the dialog; equal
								// or lower online values only log.
								if (currentVersion < onlineVersion) {
									MessageDialog.show("新内容更新", "最新版本为"+ onlineVersion+ "，是否将当前版本进行升级？",
									 "升级", "取消", new DialogListener(){
										@Override
										public Boolean onOk(MessageDialog alert) {
											KengSDK.getInstance().getAppStore().downloadApp(pkg,url);
											return true;
										}
							
										@Override
										public Boolean onCannel(MessageDialog alert) {
											return true;
										}
									});
								} else {
									KengLog.warring("检查更新成功：当前最新版本为"+ currentVersion + "，无需更新。");
								}
							} else {
								KengLog.warring("检测更新失败：" + data.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String err) {
						KengLog.warring("检测更新失败：" + err);
					}

				});
	}
}
