package e167.ads;

import app.pay.ActivityLifecycleDispatcher;
import e167.activity.ActivityLifeCycle;
import sdk.ad.PlatformCallback;
import sdk.config.PayConfig;
import sdk.util.KengLog;
import sdk.util.MapUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import rentebex.core.KengSDKEvents;

public class PayManager
{
    private static Map<String, PlatformCallback> _paymap = null;

    public static void init()
    {
        _paymap = new LinkedHashMap<>();
    }

    public static void initPay(String[] payPlatfromNames)
    {
        if (payPlatfromNames != null) {
            for (int i = 0; i < payPlatfromNames.length; i++) {
                String pClass = PayConfig.getPayClassName(payPlatfromNames[i]);
                if (pClass != null && !_paymap.containsKey(pClass)) {
                    PlatformCallback pay = newPayInstance(pClass);
                    if (pay != null) {
                        _paymap.put(pClass, pay);
                        KengLog.log("初始化支付：" + payPlatfromNames[i]);
                        pay.onInit(KengSDKEvents._getPayListener());

                        if (pay instanceof ActivityLifeCycle) {
                            ActivityLifecycleDispatcher.getInstance().addActivityLifeCycle((ActivityLifeCycle) pay);
                        }
                    }
                }
            }
        }
    }

    public static PlatformCallback getDefaultPay()
    {
        if (_paymap.isEmpty()) {
            return null;
        }
        return _paymap.values().iterator().next();
    }

    public static ArrayList<PlatformCallback> getExtendPayList()
    {
        return new ArrayList<>(_paymap.values());
    }

    private static PlatformCallback newPayInstance(String fullClassName)
    {
        PlatformCallback pay = null;
        try {
            Class<?> cls = Class.forName(fullClassName);
            Constructor<?>[] con = cls.getConstructors();
            try {
                pay = (PlatformCallback) con[0].newInstance();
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
            KengLog.log("支付类不存在：" + fullClassName);
        }
        return pay;
    }

    public static ArrayList<String> getInstanceArrayList()
    {
        return MapUtils.mapToArrayList(_paymap);
    }
}
