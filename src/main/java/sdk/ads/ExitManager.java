/*
 * Builds plugin objects by reflection from names that PluginHandler's config turns into class
 * names, keeps them by class name in insertion order, and asks them in that order whether they
 * handle exit. init creates the map, so it must run before initPlugin, callExit and the getters.
 * Names without a class, classes already registered and objects that fail to construct are
 * skipped, and the result of each plugin's asynchronous init is only logged.
 */
package sdk.ads;

import app.pay.PluginHandler;
import sdk.ad.ExitHandler;
import sdk.ad.SdkInitHandler;
import sdk.callback.SimpleCallback;
import sdk.util.KengLog;
import sdk.util.MapUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExitManager
{
    private static Map<String, SdkInitHandler> _pluginmap = null;

    public static void init()
    {
        _pluginmap = new LinkedHashMap<>();
    }

    public static void initPlugin(String[] pluginNames)
    {
        if (pluginNames != null) {
            for (int i = 0; i < pluginNames.length; i++) {
                final String pluginName = pluginNames[i];
                String pClass = PluginHandler.getInstance().config.getPluginClassName(pluginName);
                // The map is keyed by class name, so two plugin names that resolve to the same
                // class produce a single instance.
                if (pClass != null && !_pluginmap.containsKey(pClass)) {
                    SdkInitHandler plugin = (SdkInitHandler) ActivityInitializer.newInstance(pClass);
                    if (plugin != null) {
                        _pluginmap.put(pClass, plugin);
                        KengLog.log("初始化插件：" + pluginName);
                        plugin.onInit(new SimpleCallback() {
                            @Override
                            public void onSuccess() {
                                KengLog.log("插件初始化成功：" + pluginName);
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                KengLog.error("插件初始化失败：" + pluginName + "，错误码：" + errorCode + "(" + msg + ")");
                            }
                        });
                    }
                }
            }
        }
    }

    public static Map<String, SdkInitHandler> getPlugins()
    {
        // The live map is returned, so callers that change it also change what callExit iterates.
        return _pluginmap;
    }

    public static Boolean callExit()
    {
        for (SdkInitHandler plugin : _pluginmap.values()) {
            // The search stops at the first ExitHandler whose onExit returns true, and later
            // plugins are not asked. With an empty map the result is false.
            if (plugin instanceof ExitHandler && ((ExitHandler) plugin).onExit()) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> getInstanceArrayList()
    {
        return MapUtils.mapToArrayList(_pluginmap);
    }
}
