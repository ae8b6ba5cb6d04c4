/*
 * Loads ad slot, weight plan and platform parameter settings from the server into three static
 * maps and answers lookups from them. getAdPlanData posts the request and parses the reply in
 * order: plans first, then slots, which each need an existing plan, then per-platform key/value
 * parameters, and finally calls AdManager's initNeedLibs. The maps are created by the constructor,
 * so an instance must exist before getAdPlanData runs, and a later construction replaces them with
 * empty ones. The instance getters read the same static maps, so every instance sees one shared
 * configuration.
 */
package app.pay;

import sdk.callback.JsonCallback;
import sdk.util.AppContext;
import sdk.util.KengLog;
import sdk.util.MapUtils;
import sdk.config.AdExtras;
import sdk.config.AdSlot;
import sdk.config.AdWeightPlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager {
	private static Map<String, AdSlot> pointConfigs = null;
	private static Map<String, AdWeightPlan> plansConfigs = null;
	private static Map<String, AdExtras> _publicizesPlatformConfig = null;
	/**
	 * Set as soon as any server reply reaches onSuccess, before its code is checked.
	 */
	private static Boolean inited = false;// 判断是否已经获取广告位数据

	public AdConfigManager() {
		pointConfigs = new HashMap<String, AdSlot>();
		plansConfigs = new HashMap<String, AdWeightPlan>();
		_publicizesPlatformConfig = new HashMap<String, AdExtras>();
	}

	public static void getAdPlanData() {
		getAdPlanData(null);
	}

	/**
	 * 获取广告配置数据
	 * */
	public static void getAdPlanData(final JsonCallback listener) {
		// 已获取过数据时先回调一次
		if (inited) {
			// When an earlier reply has arrived, the listener hears onSuccess(null) right away,
			// and again with the fresh data once this new request completes.
			if (listener != null) {
				listener.onSuccess(null);
			}
		}

		// The request is always sent, with an empty parameter map; entries from a new reply
		// overwrite same-named ones, and keys absent from it stay in the maps.
		HttpApi.post("kengsdk/api/getAdPointAndPlanList",
				new HashMap<String, Object>(), new JsonCallback() {

					@Override
					public void onSuccess(JSONObject data) {
						KengLog.log("广告位数据:" + data.toString());

						inited = true;

						String libs = "";

						try {
							int code = data.getInt("code");

							// Any code other than 0 passes the whole reply text to onError and
							// leaves the maps untouched.
							if (code == 0) {
								// getJSONObject throws when data or plans is absent; that reaches
								// the catch below and onError, and any entries filled so far are
								// kept.
								JSONObject plansObj = data.getJSONObject(
										"data").getJSONObject("plans");

								if (plansObj != null) {

									Iterator<String> plansIter = plansObj
											.keys();
									while (plansIter.hasNext()) {

										String key = plansIter.next();
										AdWeightPlan plansConfig = new AdWeightPlan();
										JSONArray weights = plansObj
												.getJSONArray(key);
										// Each element maps a platformKey to its int weight; for
										// example plan "p1" with
										// [{platformKey:"a",weight:30},{platformKey:"b",weight:70}]
										// stores a=30 and b=70.
										for (int i = 0; i < weights.length(); i++) {
											JSONObject weight = weights.getJSONObject(i);
											plansConfig.put(
													weight.getString("platformKey"),
													weight.getInt("weight"));

											if (libs.indexOf(weight
													.getString("platformKey")
													+ ",") == -1)
												libs += weight
														.getString("platformKey")
														+ ",";
										}

										plansConfig.name = key;
										
										//加上使用本地广告配置支持。
										if (!AppContext.getMetaDataKey("USE_LOCAL_AD","false").equals("false")) {
											plansConfig.put(AppContext.getMetaDataKey("USE_LOCAL_AD","false"), 100);
											libs += AppContext.getMetaDataKey("USE_LOCAL_AD","false") + "," ;
										}

										plansConfigs.put(key, plansConfig);
									}
								}

								if (libs.length() > 0
										&& libs.lastIndexOf(",") == (libs
												.length() - 1)) {
									libs.substring(0, libs.length() - 1);
								}

								JSONObject pointObj = data.getJSONObject(
										"data").getJSONObject("points");

								if (pointObj != null) {
									Iterator<String> pointIter = pointObj
											.keys();

									while (pointIter.hasNext()) {
										String key = pointIter.next();

										AdSlot pointConfig = new AdSlot();

										JSONObject obj = pointObj
												.getJSONObject(key);
										pointConfig.planKey = obj
												.getString("planKey");
										pointConfig.pointKey = obj
												.getString("pointKey");
										pointConfig.type = obj.getInt("type");

										// Plans are parsed first so this lookup can succeed; a
										// slot whose planKey names no plan is logged and left out
										// of pointConfigs.
										if (!plansConfigs.containsKey(pointConfig.planKey)) {
											KengLog.error("广告位[" + key + "]的方案[" + pointConfig.planKey + "]不存在");
											continue;
										}

										// 拷贝一份权重策略方案
										pointConfig.plan = plansConfigs.get(
												pointConfig.planKey).clone(
												pointConfig.getType());

										pointConfigs.put(key, pointConfig);
									}
								}

								JSONObject paramsObj = data.getJSONObject(
										"data").getJSONObject("params");

								if (paramsObj != null) {
									Iterator<String> paramsIter = paramsObj
											.keys();

									while (paramsIter.hasNext()) {
										String key = paramsIter.next();

										AdExtras platformConfig = new AdExtras();
										platformConfig.name = key;
										JSONArray parmases = paramsObj
												.getJSONArray(key);

										// Each element is a key/value string pair added to this
										// platform's parameters.
										for (int i = 0; i < parmases.length(); i++) {
											JSONObject obj = parmases
													.getJSONObject(i);

											platformConfig.put(
													obj.getString("key"),
													obj.getString("value"));
										}

										_publicizesPlatformConfig.put(key,
												platformConfig);
									}
								}

								// Reached only after all three sections parsed without error, and
								// before the listener's onSuccess.
								AdManager.getInstance().initNeedLibs();

								if (listener != null) {
									listener.onSuccess(data);
								}
							} else if (listener != null) {
								listener.onError(data.toString());
							}

						} catch (JSONException e) {
							// A JSON error reaches the listener as its message, and the stack
							// trace is printed.
							if (listener != null) {
								listener.onError(e.getMessage());
							}

							e.printStackTrace();
						}
					}

					@Override
					public void onError(String err) {
						if (listener != null) {
							listener.onError(err);
						}
					}
				});
	}

	/**
	 * Returns the slot parsed under this key, or null when the key is unknown or no data has
	 * arrived yet.
	 */
	public AdSlot getPointConfig(String adPos) {

		if (pointConfigs.containsKey(adPos)) {
			AdSlot t = pointConfigs.get(adPos);
			if (t != null) {
				return t;
			}
		}

		return null;
	}

	/**
	 * Returns the plan stored on the slot, the clone result, not the map entry that
	 * getPlanConfigByName returns; null for an unknown slot.
	 */
	public AdWeightPlan getPlanConfig(String adPos) {
		AdSlot point = getPointConfig(adPos);

		return point != null ? point.plan : null;
	}

	public AdWeightPlan getPlanConfigByName(String name) {
		if (plansConfigs.containsKey(name)) {
			return plansConfigs.get(name);
		}

		return null;
	}

	public AdExtras getPubliceizesPlatformConfig(String adPlatform) {
		if (_publicizesPlatformConfig.containsKey(adPlatform)) {
			return _publicizesPlatformConfig.get(adPlatform);
		}

		return null;
	}

	/**
	 * Builds its list from pointConfigs, the slots, not from plansConfigs.
	 */
	public ArrayList<String> getPlansArrayList() {
		return MapUtils.mapToArrayList(pointConfigs);
	}

	public ArrayList<String> getPublicizesPlatformConfigArrayList() {
		return MapUtils.mapToArrayList(_publicizesPlatformConfig);
	}

}
