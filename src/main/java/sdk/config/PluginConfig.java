/*
 * Loads a plugin JSON asset and indexes its "Plugin" array into instance maps from platform name
 * to class name, one for "init" and one for "plugin". Load failures are logged with the path
 * through KengLog and leave the maps empty. The static _array is filled before getTypeList reads
 * it. The name-list methods return a zero-length array when a map is empty.
 */
package sdk.config;

import sdk.util.AppContext;
import sdk.util.KengLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件配置
 */
public class PluginConfig {

    private static JSONArray _array; // 文件数据

    private Map<String, String> mPluginFullClassName; // 插件平台类名配置

    private Map<String, String> mAppInitClassName; // 初始化类全名

    public PluginConfig(String path) {
        if (mPluginFullClassName == null) {
            // The maps are made empty before reading, so on failure lookups return null and the
            // name lists are empty.
            mPluginFullClassName = new HashMap<>();
            mAppInitClassName = new HashMap<>();
            String json;
            try {
                InputStream is = AppContext.getContext().getResources().getAssets().open(path);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                json = new String(buffer, "GB2312");
                if (json.indexOf("{") == -1) {
                    json = AppContext.decrypt(json);
                }
                JSONObject jsonObject = new JSONObject(json);
                // Must be assigned before the getTypeList calls, which read this static field.
                _array = jsonObject.getJSONArray("Plugin");
                mAppInitClassName = getTypeList("init");
                mPluginFullClassName = getTypeList("plugin");
            } catch (IOException e) {
                KengLog.error("插件配置文件读取失败：" + path);
                e.printStackTrace();
            } catch (Exception e) {
                KengLog.error("插件配置文件无效：" + path);
                e.printStackTrace();
            }
        }
    }

    /**
     * Entries lacking the key type are skipped, a malformed entry is printed and skipped, and a
     * repeated name keeps the later value.
     */
    private static HashMap<String, String> getTypeList(String type) {
        HashMap<String, String> maps = new HashMap<>();
        if (_array != null) {
            for (int i = 0; i < _array.length(); i++) {
                try {
                    JSONObject obj = _array.getJSONObject(i);
                    if (obj.has(type)) {
                        maps.put(obj.getString("name"), obj.getString(type));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return maps;
        }
        return maps;
    }

    /**
     * 获取指定插件平台类名
     * @param pluginPlatfromName 插件平台名称
     * @param type 所需类名类型
     */
    public String getPluginFullClassName(String pluginPlatfromName, String type) {
        // Any kind other than "plugin" or "init" returns null.
        switch (type) {
            case "plugin":
                return getPluginClassName(pluginPlatfromName);
            case "init":
                return getInitClassName(pluginPlatfromName);
        }
        return null;
    }

    /**
     * 指定平台初始化方法类名全名
     * @param initAppfromName 平台名称
     * @return 初始化类全名
     */
    public String getInitClassName(String initAppfromName) {
        return mAppInitClassName == null ? null : mAppInitClassName.get(initAppfromName);
    }

    /**
     * 获取插件平台类名全名
     * @param pluginPlatfromName 插件平台名称
     */
    public String getPluginClassName(String pluginPlatfromName) {
        return mPluginFullClassName == null ? null : mPluginFullClassName.get(pluginPlatfromName);
    }

    /**
     * 获取支持的插件名称
     * @return 平台名称数组
     */
    public String[] getSDKPlatformNames() {
        if (mPluginFullClassName != null) {
            String pStrings = "";
            Iterator<String> it = mPluginFullClassName.keySet().iterator();
            while (it.hasNext()) {
                pStrings += it.next() + ",";
            }
            if (pStrings.length() != 0) {
                pStrings = pStrings.substring(0, pStrings.length() - 1);
            }
            // An empty map returns new String[0], because "".split(",") would return [""].
            return pStrings.length() == 0 ? new String[0] : pStrings.split(",");
        }
        return null;
    }

    /**
     * 获取初始化支持的平台名称
     * @return 平台名称数组
     */
    public String[] getInitPayformName() {
        if (mAppInitClassName != null) {
            String pStrings = "";
            Iterator<String> it = mAppInitClassName.keySet().iterator();
            while (it.hasNext()) {
                pStrings += it.next() + ",";
            }
            if (pStrings.length() != 0) {
                pStrings = pStrings.substring(0, pStrings.length() - 1);
            }
            // Same rule as above: keys a and b give ["a","b"], and no keys give a zero-length
            // array.
            return pStrings.length() == 0 ? new String[0] : pStrings.split(",");
        }
        return null;
    }

}
