/*
 * Builds payment platform objects by reflection from names that PayConfig turns into class names,
 * and keeps them by class name in insertion order. init creates the map, so it must run before
 * initPay and the getters. Each new platform is initialised with the shared pay listener from
 * KengSDKEvents. One that also implements ActivityLifeCycle is registered with
 * ActivityLifecycleDispatcher so it receives activity events.
 */
package sdk.ads;

import app.pay.ActivityLifecycleDispatcher;
import sdk.activity.ActivityLifeCycle;
import sdk.ad.PlatformCallback;
import sdk.config.PayConfig;
import sdk.util.KengLog;
import sdk.util.MapUtils;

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
                // Names whose class is already registered are skipped, so repeated or aliased
                // names never initialise a platform twice.
                if (pClass != null && !_paymap.containsKey(pClass)) {
                    PlatformCallback pay = (PlatformCallback) ActivityInitializer.newInstance(pClass);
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
        // The default is the earliest registered platform, meaning the first name, across all
        // initPay calls, that resolved and constructed. It is null when none did.
        return _paymap.values().iterator().next();
    }

    public static ArrayList<PlatformCallback> getExtendPayList()
    {
        // A new list copied from the values in registration order, so changing it leaves the
        // registry untouched.
        return new ArrayList<>(_paymap.values());
    }

    public static ArrayList<String> getInstanceArrayList()
    {
        return MapUtils.mapToArrayList(_paymap);
    }
}
