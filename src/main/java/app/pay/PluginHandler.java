/*
 * Sets up plugins from a plugin config file and ExitManager, as PayHandler does for payment, and
 * invokes a method by name on the registered plugins through reflection. call wraps its varargs
 * into callArgs, which tries each plugin in the map's iteration order and stops at the first with
 * a public method of that name taking that many String parameters.
 */
package app.pay;

import sdk.ad.SdkInitHandler;
import sdk.util.KengLog;
import sdk.ads.ActivityInitializer;
import sdk.ads.ExitManager;
import sdk.config.PluginConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public class PluginHandler {
	private static PluginHandler mPluginHandler;

	public PluginConfig config;

	public static PluginHandler getInstance() {
		return mPluginHandler;
	}

	public static void initAppliction() {
		ExitManager.init();

		if (mPluginHandler == null) {
			mPluginHandler = new PluginHandler();
		}
	}

	public PluginHandler() {
		config = new PluginConfig("kengpluginv2.config");
		onInitAllPlugin();
	}

	private void onInitAllPlugin() {
		String[] arr = config.getInitPayformName();

		if (arr == null) {
			KengLog.warring("读取拓展映射配置表失败，配置表为空");
			return;
		}

		for (String pName : arr) {
			String pClass = config.getInitClassName(pName);
			if (pClass != null) {
				ActivityInitializer.initApplictionInitClass(pClass);
			}
		}
	}

	public void init() {
		ExitManager.initPlugin(config.getSDKPlatformNames());
	}

	/**
	 * Returns true only when some plugin ran the method without throwing; for example call("show",
	 * "a") looks up show(String) on each plugin and invokes the first one found.
	 */
	public Boolean callArgs(String func, String[] strings) {
		Map<String, SdkInitHandler> map = ExitManager.getPlugins();
		Iterator<Map.Entry<String, SdkInitHandler>> iter = map.entrySet()
				.iterator();

		Boolean suc = false;

		while (iter.hasNext()) {
			Map.Entry<String, SdkInitHandler> entry = iter.next();
			try {
				Method method = null;

				// Up to five String arguments are supported; with more, no branch matches, method
				// stays null and the loop ends after the first plugin with false.
				if (strings.length == 0) {
					method = entry.getValue().getClass().getMethod(func);
					method.invoke(entry.getValue());
				} else if (strings.length == 1) {
					method = entry.getValue().getClass()
							.getMethod(func, String.class);
					method.invoke(entry.getValue(), strings[0]);
				} else if (strings.length == 2) {
					method = entry.getValue().getClass()
							.getMethod(func, String.class, String.class);
					method.invoke(entry.getValue(), strings[0], strings[1]);
				} else if (strings.length == 3) {
					method = entry.getValue()
							.getClass()
							.getMethod(func, String.class, String.class,
									String.class);
					method.invoke(entry.getValue(), strings[0], strings[1],
							strings[2]);
				} else if (strings.length == 4) {
					method = entry
							.getValue()
							.getClass()
							.getMethod(func, String.class, String.class,
									String.class, String.class);
					method.invoke(entry.getValue(), strings[0], strings[1],
							strings[2], strings[3]);
				} else if (strings.length == 5) {
					method = entry
							.getValue()
							.getClass()
							.getMethod(func, String.class, String.class,
									String.class, String.class, String.class);
					method.invoke(entry.getValue(), strings[0], strings[1],
							strings[2], strings[3], strings[4]);
				}

				suc = method != null;
				// Stops after the first plugin that had the method, so later plugins with the same
				// method are not called.
				break;
			} catch (NoSuchMethodException e) {
			} catch (SecurityException e) {
			} catch (IllegalAccessException e) {
				// A missing, blocked or mismatched method moves on silently to the next plugin; an
				// inaccessible one is logged and also moves on.
				KengLog.error("插件方法无法访问：" + func + "，" + e);
			} catch (IllegalArgumentException e) {
			} catch (InvocationTargetException e) {
				// An exception thrown inside the plugin method is logged with its cause and ends
				// the search with false.
				KengLog.error("插件方法调用出错：" + func + "，" + e.getCause());
				break;
			}
		}

		return suc;
	}

	public Boolean call(String func, String... strings) {
		return callArgs(func, strings);
	}
}
