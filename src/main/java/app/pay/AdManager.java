/*
 * Routes ad requests by slot name to an ad platform. showZAd looks up the slot in plans, takes a
 * show interval from online params, asks the slot whether this call may show, checks the slot's
 * type matches the request, picks a platform key by weight from the slot's plan, maps it to a
 * class name through config and fetches that ad from the SDK manager. Closeable ads are held in
 * currentBannerAd, so showBannerAd does nothing while one is open and closeBannerAd releases it.
 * initAppliction must run first, because until then getInstance returns null.
 */
package app.pay;

import sdk.ad.AdBase;
import sdk.ad.AdFactory;
import sdk.ad.AdUnit;
import sdk.ad.BannerAd;
import sdk.ad.CloseableAd;
import sdk.config.AdConfig;
import sdk.config.AdOnlineParams;
import sdk.config.AdSlot;
import sdk.config.AdWeightPlan;
import sdk.util.KengLog;
import sdk.ads.ActivityInitializer;

import java.util.Iterator;
import java.util.Map;

import rentebex.core.KengSDK;

public class AdManager {
    private static AdManager mAdHandler;
    public AdConfig config = new AdConfig("kengadv2.config");
    public AdConfigManager plans = new AdConfigManager();
    /**
     * Set by showZAd whenever the fetched ad is a CloseableAd, whatever type was requested, and
     * cleared only by closeBannerAd.
     */
    public CloseableAd currentBannerAd;

    public static AdManager getInstance() {
        return mAdHandler;
    }

    /**
     * Runs the SDK init on every call but creates this instance only once.
     */
    public static void initAppliction() {
        sdk.ads.AdManager.init();

        if (mAdHandler == null) {
            mAdHandler = new AdManager();
        }
    }

    /**
     * Runs the SDK's "init" stage for all platform names, then each platform's init class;
     * platforms without a configured class name are skipped.
     */
    public void initNeedLibs() {
        KengLog.log("初始化needLibs:" + AdConfig.adPlatfromNames);

        sdk.ads.AdManager.initZAd(AdConfig.adPlatfromNames, "init");

        for (String adName : AdConfig.adPlatfromNames) {

            String pClass = config.getInitClassName(adName);
            if (pClass != null) {
                ActivityInitializer.initApplictionInitClass(pClass);
            }
        }
    }

    public void init() {
        sdk.ads.AdManager.initZAd(AdConfig.adPlatfromNames, "video");
        sdk.ads.AdManager.initZAd(AdConfig.adPlatfromNames, "ad");
        sdk.ads.AdManager.initZAd(AdConfig.adPlatfromNames, "banner");
    }

    public void showAd(String adPos) {
        showZAd(adPos, "ad");
    }

    public void showVideoAd(String adPos) {
        showZAd(adPos, "video");
    }

    /**
     * While a closeable ad is held, further banner requests are ignored until closeBannerAd runs.
     */
    public void showBannerAd(String adPos) {
        if (currentBannerAd == null) {
            showZAd(adPos, "banner");
        }
    }

    public void closeBannerAd() {
        if (currentBannerAd != null) {
            currentBannerAd.onClose();
            currentBannerAd = null;
        }
    }

    /**
     * Tests the type stored on the slot, not a type from the caller; an unknown slot gives false.
     */
    public Boolean isAvailable(String adPos) {
        AdSlot point = plans.getPointConfig(adPos);

        if(point != null) {
            if(point.plan.isAvailable(point.getType())) {
                return true;
            }
        }

        return false;
    }

    private void showZAd(String adPos, String type) {

        //检查广告位
        KengLog.log("Show ad adPos is " + adPos);
        AdSlot point = plans.getPointConfig(adPos);

        //在线参数加载完成则配置的频率才生效
        String adInterval = "1";
        AdOnlineParams onlineParams = KengSDK.getInstance().getAdParamsConfig(adPos);
        if (onlineParams != null) {
            adInterval = onlineParams.getParmas("ad_interval","3");
        }

        //视频和banner广告不受间隔限制
        if("video".equals(type) || "banner".equals(type)) {
            adInterval = "1";
        }

        KengLog.log("输出当前测试log");
        KengLog.log("输出当前间隔次数：" + adInterval + "，输出当前广告位：" + adPos);


       // Integer.parseInt throws NumberFormatException if the online value is not an integer
       // string. canShow is evaluated before the type check below, so a request with the wrong
       // type still goes through canShow.
       if (point != null && point.canShow(Integer.parseInt(adInterval))) {
            if (!type.equals(point.getType())) {
                KengLog.log("广告位[" + adPos + "]类型不是[" + type + "]类型，请调整");
                return;
            }

            String platformKey;

            // A null key shows nothing and logs nothing.
            platformKey = point.plan.getWeightAdPlatformKey(type);

            if (platformKey != null) {
                String pClass = config.getZAdClassName(platformKey, type);

                AdBase ad = sdk.ads.AdManager.getZAdFormClass(pClass);
                KengLog.log("showZAd:" + platformKey + "," + ad + "," + pClass);

                // A null ad fails both instanceof checks, so nothing is stored or shown.
                if (ad instanceof CloseableAd) {
                    currentBannerAd = (CloseableAd) ad;
                }

                if(ad instanceof AdUnit) {
                    ((AdUnit)ad).onShow();
                }
            }
        } else {
            if(point != null) {
                KengLog.log("广告位[" + adPos + "]还正在尝试" + point.getCount() + "次调用，每" + adInterval + "次会成功调用1次");
            } else {
                KengLog.log("广告位[" + adPos + "]未配置！");
            }
        }
    }

    /**
     * Builds a feed ad: the "CommentAd" plan picks a platform key by weight, the key maps to a
     * banner class name, and the factory registered under that name creates a new ad. Returns null
     * when the plan yields no key or no factory matches; when the plan itself is missing it only
     * logs and continues with a null key.
     */
    public BannerAd createFlowAd() {
        BannerAd bannerAd = null;

        String flowPlatformKey = null;
        AdWeightPlan planBean = AdManager.getInstance().plans.getPlanConfigByName("CommentAd");
        if (planBean != null) {
            KengLog.log("已配置COMMENT_AD广告方案，输出广告方案：" + planBean);
            flowPlatformKey = planBean.getWeightAdPlatformKey();
            if (flowPlatformKey == null) {
                KengLog.error("信息流广告方案配置为空，请核实后台是否添加对应配置");
                return null;
            }
        } else {
            KengLog.error("未配置信息流广告方案，请核实后台是否添加对应配置");
        }
        KengLog.log("信息流广告标识:"+flowPlatformKey);

        String pClass = AdManager.getInstance().config.getBannerClassName(flowPlatformKey);

        // Linear search for an exact match on class name; the first match creates a fresh instance
        // on each call.
        Iterator<Map.Entry<String, AdFactory>> it = sdk.ads.AdManager.getAllFlowAd().entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, AdFactory> item = it.next();

            if (item.getKey().equals(pClass)) {
                KengLog.log("返回信息流广告");
                AdFactory factory = item.getValue();

                bannerAd = factory.createAd();
                break;
            }
        }

        return bannerAd;
    }
}
