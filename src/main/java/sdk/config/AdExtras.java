/*
 * Holds named key-value settings for one ad marker. Lookups fall back to a default, and toString
 * prints them one per line.
 */
package sdk.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 广告标示
 */
public class AdExtras {

    public String name;
    private Map<String, String> _keys;

    public AdExtras() {
        _keys = new HashMap<>();
    }

    public void put(String key, String value) {
        _keys.put(key, value);
    }

    public String getValue(String key) {
        return getValue(key, null);
    }

    public String getValue(String key, String defaultValue) {
        // containsKey is tested so that a key stored with a null value returns null and not the
        // default.
        return _keys.containsKey(key) ? _keys.get(key) : defaultValue;
    }

    @Override
    public String toString() {
        String msg = "";
        Iterator<String> keys = _keys.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            // Pairs are joined by newlines with none after the last, in HashMap order.
            msg += key + "=" + _keys.get(key) + (keys.hasNext() ? "\n" : "");
        }
        return "广告标示:" + name + "\n" + msg;
    }
}
