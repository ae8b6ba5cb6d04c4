/*
 * Stores a named set of string settings for ad switches, falling back to a caller-supplied default
 * for keys never put.
 */
package sdk.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告开关配置参数
 */
public class AdOnlineParams {

    public String name;
    private Map<String, String> _adOnlineMaps;

    public AdOnlineParams(String pName) {
        name = pName;
        _adOnlineMaps = new HashMap<>();
    }

    public void put(String key, String value) {
        _adOnlineMaps.put(key, value);
    }

    public String getParmas(String key, String defaultValue) {
        // A key put with a null value returns null rather than the default, because presence is
        // tested with containsKey.
        return _adOnlineMaps.containsKey(key) ? _adOnlineMaps.get(key) : defaultValue;
    }

}
