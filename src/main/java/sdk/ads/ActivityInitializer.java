/*
 * Builds SDK adapter objects by reflection from class names and keeps them in a map keyed by class
 * name, in registration order, so that later lifecycle hooks reach them in that order.
 * initAppliction creates the map, so it must run before any other method here, since they all read
 * it. initApplictionInitClass registers a class and starts its asynchronous init, and the outcome
 * is only logged. initAddictionApplictionInit then calls only the adapters that also implement
 * AddictionAdapter, while initActivity calls all of them. ExitManager and PayManager reuse
 * newInstance for their own registries.
 */
package sdk.ads;

import android.app.Activity;

import sdk.ad.AddictionAdapter;
import sdk.ad.SdkAdapter;
import sdk.callback.SimpleCallback;
import sdk.util.KengLog;
import sdk.util.MapUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityInitializer
{
    private static Map<String, SdkAdapter> _initmap = null;

    public static void initAppliction()
    {
        _initmap = new LinkedHashMap<>();
    }

    public static void initApplictionInitClass(final String className)
    {
        // A class name that is already registered is ignored, so each adapter is created and
        // initialised at most once for the life of the map.
        if (_initmap.containsKey(className)) {
            return;
        }
        // A null result from a class that cannot be found or a failed constructor registers
        // nothing; an object that is not an SdkAdapter throws ClassCastException here.
        SdkAdapter init = (SdkAdapter) newInstance(className);
        if (init != null) {
            // The adapter is stored before onInit runs, so it stays registered and keeps getting
            // lifecycle hooks even if its init reports an error.
            _initmap.put(className, init);
            KengLog.log("初始化SDK：" + className);
            init.onInit(new SimpleCallback() {
                @Override
                public void onSuccess() {
                    KengLog.log("SDK初始化成功：" + className);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    KengLog.error("SDK初始化失败：" + className + "，错误码：" + errorCode + "(" + msg + ")");
                }
            });
        }
    }

    public static void initAddictionApplictionInit(Activity activity)
    {
        for (SdkAdapter init : _initmap.values()) {
            if (init instanceof AddictionAdapter) {
                KengLog.log("同意隐私协议后初始化SDK：" + init.getClass().getName());
                ((AddictionAdapter) init).onAddictionApplictionInit(activity);
            }
        }
    }

    public static void initActivity(Activity activity)
    {
        for (SdkAdapter init : _initmap.values()) {
            init.onActivitysInit(activity);
        }
    }

    // 反射创建配置表中的SDK类（支付、插件注册表共用）
    static Object newInstance(String fullClassName)
    {
        Object instance = null;
        try {
            Class<?> cls = Class.forName(fullClassName);
            Constructor<?>[] con = cls.getConstructors();
            try {
                // getConstructors returns only public constructors, and the first one is called
                // with no arguments, so the class needs a public no-argument constructor; an
                // argument mismatch is printed and leaves the result null.
                instance = con[0].newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            // A class that cannot be found is logged and gives null instead of throwing, so
            // callers simply skip that name.
            KengLog.log("初始化类不存在：" + fullClassName);
        }
        return instance;
    }

    public static ArrayList<String> getInstanceArrayList()
    {
        return MapUtils.mapToArrayList(_initmap);
    }
}
