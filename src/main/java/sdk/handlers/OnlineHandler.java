/*
 * Loads online parameters from the server once, when constructed, and serves them from four maps:
 * plain values, switches, system values and per-placement ad parameters. The request is
 * asynchronous, so the getters see empty maps until the response has been parsed. The maps stay
 * empty if the request fails or the response code is non-zero. Lookups of unknown keys return
 * null, except for switches, which return false.
 */
package sdk.handlers;

import app.pay.HttpApi;
import sdk.callback.JsonCallback;
import sdk.config.AdOnlineParams;
import sdk.util.KengLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线参数
 */
public class OnlineHandler {

    private Map<String, String> _values = new HashMap<>(); // 在线参数

    private Map<String, Boolean> _switchs = new HashMap<>(); // 在线开关

    private Map<String, String> _systems = new HashMap<>(); // 系统参数

    private Map<String, AdOnlineParams> _adParams = new HashMap<>(); // 广告位参数

    public OnlineHandler() {
        KengLog.log("开始加载在线参数");
        HttpApi.post("kengsdk/api/getOnlineParams", new HashMap<String, Object>(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Nothing is stored unless code is 0.
                    if (result.getInt("code") != 0) {
                        KengLog.warring("在线参数加载失败：" + result.optString("message"));
                        return;
                    }
                    JSONObject data = result.getJSONObject("data");

                    // Sections are parsed in the order values, system, switchs, adParams, and a
                    // JSONException stops at the failing one; if adParams is missing, values,
                    // system values and switches are already filled while ad parameters stay
                    // empty.
                    putStrings(data.getJSONObject("values"), _values);
                    putStrings(data.getJSONObject("system"), _systems);

                    JSONObject switchs = data.getJSONObject("switchs");
                    Iterator<String> it = switchs.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // getBoolean also accepts the strings true and false; any other value
                        // throws and ends parsing.
                        _switchs.put(key, switchs.getBoolean(key));
                    }

                    JSONObject adParams = data.getJSONObject("adParams");
                    it = adParams.keys();
                    while (it.hasNext()) {
                        String pos = it.next();
                        // Each placement key gets its own AdOnlineParams, filled with every field
                        // of that placement's object as a string.
                        AdOnlineParams params = new AdOnlineParams(pos);
                        JSONObject obj = adParams.getJSONObject(pos);
                        Iterator<String> keys = obj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            params.put(key, obj.getString(key));
                        }
                        _adParams.put(pos, params);
                    }

                    KengLog.log("在线参数加载完成：参数" + _values.size() + "个，开关" + _switchs.size() + "个，广告位参数" + _adParams.size() + "个");
                } catch (JSONException e) {
                    KengLog.error("在线参数解析失败：" + e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                KengLog.warring("在线参数加载失败：" + error);
            }
        });
    }

    /**
     * Copies each field as a string, with numbers in their string form; keys already in the map
     * are overwritten.
     */
    private static void putStrings(JSONObject obj, Map<String, String> map) throws JSONException {
        Iterator<String> it = obj.keys();
        while (it.hasNext()) {
            String key = it.next();
            map.put(key, obj.getString(key));
        }
    }

    public String getOnlieValue(String key) {
        return _values.get(key);
    }

    public Boolean getSwitchOnlineValue(String key) {
        // A missing key yields false, so a switch absent from the response reads as off.
        return _switchs.containsKey(key) ? _switchs.get(key) : false;
    }

    public String getSystemOnlineValue(String key) {
        return _systems.get(key);
    }

    public AdOnlineParams getAdParmasConfig(String pos) {
        return _adParams.get(pos);
    }

}
