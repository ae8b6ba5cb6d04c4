/*
 * Creates ad objects by reflection from class names that the app-level ad configuration gives for
 * each platform and ad type, and keeps them in static maps keyed by class name. initZAd resolves
 * the class name and skips names already held in any map. It then instantiates the object, stores
 * it in the interstitial, banner or video map and calls its onInit with an event forwarder, also
 * filing it in the flow map when it implements AdFactory. Objects implementing ActivityLifeCycle
 * are then registered with the lifecycle dispatcher. init must run first, since every map starts
 * as null.
 */
package sdk.ads;

import sdk.callback.AdEventForwarder;
import sdk.ad.CloseableAd;
import sdk.ad.ConfigurableAd;
import sdk.ad.AdBase;
import sdk.ad.AdFactory;
import sdk.ad.InitAdUnit;
import sdk.ad.RewardAd;
import sdk.util.KengLog;
import sdk.util.MapUtils;
import app.pay.ActivityLifecycleDispatcher;
import sdk.activity.ActivityLifeCycle;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rentebex.core.KengSDKEvents;

public class AdManager
{
    /**
     * Maps from class name to created object, one per ad type; initZAd checks all three before
     * creating, so a class name never sits in two of them.
     */
    private static Map<String, InitAdUnit> _admap = null;
    private static Map<String, CloseableAd> _bannermap = null;
    private static Map<String, RewardAd> _videomap = null;
    /**
     * Secondary index over the same objects as the typed maps, holding only those that implement
     * AdFactory.
     */
    private static Map<String, AdFactory> _flowmap = null;

    /**
     * Replaces all four maps with empty ones, dropping any ads created earlier; must run before
     * initZAd, getZAdFormClass or getInstanceArrayList, which dereference the maps.
     */
    public static void init()
    {
        _admap = new HashMap<>();
        _bannermap = new HashMap<>();
        _videomap = new HashMap<>();
        _flowmap = new HashMap<>();
    }

    /**
     * Returns the live map itself, so ads added by later initZAd calls appear in it.
     */
    public static Map<String, AdFactory> getAllFlowAd()
    {
        return _flowmap;
    }
    /**
     * A null ad from failed creation is ignored; otherwise it is stored before onInit, and the
     * forwarder carries the platform name, a type label and the interstitial listener in the first
     * listener slot.
     */
    private static void initAd(String pClass, AdBase ad, String adPlatform)
    {
        if (ad != null) {
            _admap.put(pClass, (InitAdUnit) ad);

            ((InitAdUnit) ad).onInit(new AdEventForwarder(adPlatform, "插屏", KengSDKEvents._getInterstitialAdListener(), null));

            KengLog.log("初始化信息流广告ad");
            initFlowAd(pClass, ad);
        }
    }
    /**
     * Same steps as initAd, with the banner listener in the first forwarder slot.
     */
    private static void initBannerAd(String pClass, AdBase ad, String adPlatform)
    {
        if (ad != null) {
            _bannermap.put(pClass, (CloseableAd) ad);

            ((CloseableAd) ad).onInit(new AdEventForwarder(adPlatform, "横幅", KengSDKEvents._getBannerAdListener(), null));
            KengLog.log("初始化信息流广告ba");
            initFlowAd(pClass, ad);
        }
    }

    /**
     * Video ads get their listener in the second forwarder slot, with the first left null.
     */
    private static void initVideoAd(String pClass, AdBase ad, String adPlatform)
    {
        if (ad != null) {
            _videomap.put(pClass, (RewardAd) ad);

            ((RewardAd) ad).onInit(new AdEventForwarder(adPlatform, "激励视频", null, KengSDKEvents._getVideoAdListener()));
            KengLog.log("初始化信息流广告sp");
            initFlowAd(pClass, ad);
        }
    }

    /**
     * Objects not implementing AdFactory stay only in their typed map.
     */
    private static void initFlowAd(String pClass, AdBase ad)
    {
        if (ad != null) {
            if (ad instanceof AdFactory) {
                _flowmap.put(pClass, (AdFactory) ad);
                KengLog.log("初始化信息流广告");
            }
        }
    }

    /**
     * Checks the interstitial, banner and video maps in that order and returns the match, or null
     * when the class name is in none of them.
     */
    public static AdBase getZAdFormClass(String pClass)
    {
        for (String adClass : _admap.keySet()) {
            if (adClass.equals(pClass)) {
                return _admap.get(adClass);
            }
        }

        for (String adClass : _bannermap.keySet()) {
            if (adClass.equals(pClass)) {
                return _bannermap.get(adClass);
            }
        }

        for (String adClass : _videomap.keySet()) {
            if (adClass.equals(pClass)) {
                return _videomap.get(adClass);
            }
        }

        return null;
    }

    /**
     * A null array does nothing. Example: names {"a","b"} with type "banner" where both platforms
     * give the same class: "a" creates and stores it, then for "b" getZAdFormClass finds it, so
     * "b" is skipped and the forwarder keeps platform name "a".
     */
    public static void initZAd(String[] adPlatfromNames, String type)
    {
        if (adPlatfromNames != null) {
            for (int i = 0; i < adPlatfromNames.length; i++) {
                String adPlatfromName = adPlatfromNames[i];
                String pClass = getClassNameAt(adPlatfromName, type);
                // A null class name, which getClassNameAt returns for unknown types, skips this
                // platform.
                if (pClass != null && getZAdFormClass(pClass) == null) {
                    AdBase ad = null;
                    switch(type)
                    {
                        case "banner":
                            ad = newBannerAdInstance(pClass);
                            initBannerAd(pClass, ad, adPlatfromName);
                            break;
                        case "ad":
                            ad = newInterstitialAdInstance(pClass);
                            initAd(pClass, ad, adPlatfromName);
                            break;
                        case "video":
                            ad = newVideoAdInstance(pClass);
                            initVideoAd(pClass, ad, adPlatfromName);
                            break;
                        // Types "init" and "start" resolve a class name in getClassNameAt but
                        // create nothing here, leaving ad null.
                        default:
                            break;
                    }

                    // Registration comes after onInit and only for created objects that implement
                    // the interface.
                    if (ad != null && ad instanceof ActivityLifeCycle) {
                        ActivityLifecycleDispatcher.getInstance().addActivityLifeCycle((ActivityLifeCycle) ad);
                    }
                }
            }
        }
    }

    /**
     * Picks the configuration getter matching the type string for this platform; unknown types
     * return null.
     */
    private static String getClassNameAt(String adPlatfromName, String type)
    {
        switch(type)
        {
            case "init":
                return app.pay.AdManager.getInstance().config.getInitClassName(adPlatfromName);
            case "start":
                return app.pay.AdManager.getInstance().config.getStartClassName(adPlatfromName);
            case "banner":
                return app.pay.AdManager.getInstance().config.getBannerClassName(adPlatfromName);
            case "ad":
                return app.pay.AdManager.getInstance().config.getAdClassName(adPlatfromName);
            case "video":
                return app.pay.AdManager.getInstance().config.getVideoClassName(adPlatfromName);
            default:
                break;
        }
        return null;
    }

    /**
     * Loads the class, calls its first public constructor with no arguments and casts the result.
     * Reflection failures are printed and a missing class is logged; in both cases null is
     * returned.
     */
    public static ConfigurableAd newStartAdInstance(String fullClassName)
    {
        ConfigurableAd startAd = null;
        try {
            Class<?> cls = Class.forName(fullClassName);
            Constructor<?>[] con = cls.getConstructors();
            try {
                // con[0] is whichever public constructor getConstructors lists first; since no
                // arguments are passed, one taking parameters fails with IllegalArgumentException
                // and null is returned.
                startAd = (ConfigurableAd) con[0].newInstance();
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
            KengLog.log("广告类不存在：" + fullClassName);
        }
        return startAd;
    }



    /**
     * Same reflective creation as newStartAdInstance, cast to CloseableAd.
     */
    public static CloseableAd newBannerAdInstance(String fullClassName)
    {
        CloseableAd ad = null;
        try {
            Class<?> cls = Class.forName(fullClassName);
            Constructor<?>[] con = cls.getConstructors();
            try {
                ad = (CloseableAd) con[0].newInstance();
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
            KengLog.log("广告类不存在：" + fullClassName);
        }
        return ad;
    }


    /**
     * Same reflective creation as newStartAdInstance, cast to RewardAd.
     */
    public static RewardAd newVideoAdInstance(String fullClassName)
    {
        RewardAd ad = null;
        try {
            Class<?> cls = Class.forName(fullClassName);
            Constructor<?>[] con = cls.getConstructors();
            try {
                ad = (RewardAd) con[0].newInstance();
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
            KengLog.log("广告类不存在：" + fullClassName);
        }
        return ad;
    }

    /**
     * Same reflective creation as newStartAdInstance, cast to InitAdUnit.
     */
    public static InitAdUnit newInterstitialAdInstance(String fullClassName)
    {
        InitAdUnit ad = null;
        try {
            Class<?> cls = Class.forName(fullClassName);
            Constructor<?>[] con = cls.getConstructors();
            try {
                ad = (InitAdUnit) con[0].newInstance();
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
            KengLog.log("广告类不存在：" + fullClassName);
        }
        return ad;
    }


    /**
     * Joins lists built from the interstitial, banner and video maps, appended in that order; the
     * flow map is left out because its objects already sit in those maps.
     */
    public static ArrayList<String> getInstanceArrayList()
    {
        ArrayList<String> instances = MapUtils.mapToArrayList(_admap);
        ArrayList<String> banners = MapUtils.mapToArrayList(_bannermap);
        ArrayList<String> videos = MapUtils.mapToArrayList(_videomap);
        instances.addAll(banners);
        instances.addAll(videos);
        return instances;
    }
}
