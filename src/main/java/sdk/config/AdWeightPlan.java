/*
 * Holds integer weights per ad platform name and picks a platform at random with probability
 * proportional to its weight. Class names come from the config on app.pay.AdManager, instances
 * come from sdk.ads.AdManager, and KengSDK's review state limits which platforms may be chosen.
 * clone narrows a plan to platforms that have a class for one ad kind. The AdManager config must
 * be loaded before any method here that looks up classes.
 */
package sdk.config;

import sdk.ad.AdUnit;
import sdk.ad.AdBase;
import sdk.util.AppContext;
import sdk.util.KengLog;
import app.pay.AdManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rentebex.core.KengSDK;

/**
 * 广告权重方案
 */
public class AdWeightPlan {

    public String name;
    /**
     * Running total of every put value. A repeated key adds again, so put("a",3) then put("a",5)
     * leaves weight 5 but maxWeight 8.
     */
    public int maxWeight = 0;

    private Map<String, Integer> weight = new HashMap<>();

    public void put(String key, int value) {
        maxWeight += value;
        weight.put(key, value);
    }

    /**
     * The copy is rebuilt through put, so its maxWeight sums only the kept weights. A kind outside
     * existClassNameAt's five gives an empty copy.
     */
    public AdWeightPlan clone(String type) {
        AdWeightPlan copy = new AdWeightPlan();
        Iterator<String> keys = weight.keySet().iterator();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            if (existClassNameAt(key, type)) {
                copy.put(key, weight.get(key));
            }
        }
        copy.name = this.name;
        return copy;
    }

    /**
     * True as soon as one platform has a class of this kind whose instance is a loaded AdUnit.
     * During review the platform must also be allowed for the channel, and instances that are not
     * AdUnit never count.
     */
    public Boolean isAvailable(String type) {
        String key;
        String pClass;
        AdBase ad;
        Iterator<String> keys = weight.keySet().iterator();
        while (keys.hasNext()) {
            key = keys.next();
            pClass = AdManager.getInstance().config.getZAdClassName(key, type);
            if (pClass == null)
                continue;
            ad = sdk.ads.AdManager.getZAdFormClass(pClass);
            if (ad instanceof AdUnit) {
                if (((AdUnit) ad).isLoaded()) {
                    if (KengSDK.getInstance().isInReview()) {
                        if (AdManager.getInstance().config.isIgnoreAdReviewPlatfrom(key)) {
                            return true;
                        } else {
                            continue;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public String getWeightAdPlatformKey() {
        // Returns null for the whole review period.
        if (KengSDK.getInstance().isInReview()) {
            return null;
        }
        if (weight.size() != 0) {
            int totalWeight = 0;
            Map<String, Integer> candidates = new HashMap<>();
            Iterator<String> keys = weight.keySet().iterator();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                totalWeight += weight.get(key);
                candidates.put(key, weight.get(key));
            }

            if (totalWeight == 0) {
                KengLog.log("广告方案[" + name + "]可用广告权重为0！");
                return null;
            }

            int current = 0;
            // random is in [0, totalWeight). With a=2 and b=3 visited in that order, 0–1 picks a
            // and 2–4 picks b.
            int random = (int) (Math.random() * totalWeight);
            keys = candidates.keySet().iterator();
            while (keys.hasNext()) {
                key = keys.next();
                current += weight.get(key);
                if (random < current) {
                    // If the hit key is not a known platform, the loop goes on, and since random <
                    // current still holds, the next known key in iteration order is returned.
                    if (AdManager.getInstance().config.isIncludeADTag(key)) { // 包含
                        return key;
                    } else {
                        continue;
                    }
                }
            }
            return null;
        } else {
            KengLog.log("广告方案[" + name + "]权重为0！");
            return null;
        }
    }

    /**
     * 按权重随机选取指定类型可用的广告平台
     */
    public String getWeightAdPlatformKey(String type) {
        // 未定义权重
        if (weight.size() != 0) {
            // A platform counts only if it has a class of this kind. It counts when it is a loaded
            // AdUnit, when it is any other non-null instance, or, for "start" only, when there is
            // no instance but the class is found. In review each case also needs the channel
            // allowance.
            int totalWeight = 0;
            Map<String, Integer> candidates = new HashMap<>();
            Iterator<String> keys = weight.keySet().iterator();
            String key;
            AdBase ad;
            String pClass;
            while (keys.hasNext()) {
                key = keys.next();
                pClass = AdManager.getInstance().config.getZAdClassName(key, type);
                if (pClass == null)
                    continue;
                ad = sdk.ads.AdManager.getZAdFormClass(pClass);
                // An AdUnit that is not loaded has onLoad called and is left out of this draw.
                if (ad instanceof AdUnit) {
                    if (((AdUnit) ad).isLoaded()) {
                        if (KengSDK.getInstance().isInReview()) {
                            if (AdManager.getInstance().config.isIgnoreAdReviewPlatfrom(key)) {
                                totalWeight += weight.get(key);
                                candidates.put(key, weight.get(key));
                            }
                        } else {
                            totalWeight += weight.get(key);
                            candidates.put(key, weight.get(key));
                        }
                    } else {
                        ((AdUnit) ad).onLoad();
                    }
                } else if (ad != null) {
                    if (KengSDK.getInstance().isInReview()) {
                        if (AdManager.getInstance().config.isIgnoreAdReviewPlatfrom(key)) {
                            totalWeight += weight.get(key);
                            candidates.put(key, weight.get(key));
                        }
                    } else {
                        totalWeight += weight.get(key);
                        candidates.put(key, weight.get(key));
                    }
                } else if ("start".equals(type) && AppContext.foundClass(pClass)) {
                    if (!KengSDK.getInstance().isInReview() || (KengSDK.getInstance().isInReview() && AdManager.getInstance().config.isIgnoreAdReviewPlatfrom(key))) {
                        KengLog.warring("进入展示开屏广告类方法");
                        totalWeight += weight.get(key);
                        candidates.put(key, weight.get(key));
                    }
                }
            }

            int current = 0;
            // With no candidates totalWeight is 0, so random is 0, the loop has nothing to visit,
            // and null is returned.
            int random = (int) (Math.random() * totalWeight);
            keys = candidates.keySet().iterator();
            while (keys.hasNext()) {
                key = keys.next();
                current += weight.get(key);
                if (random < current) {
                    return key;
                }
            }
            return null;
        } else {
            KengLog.log("广告方案[" + name + "]权重为0！");
            return null;
        }
    }

    /**
     * Keys are joined by commas and the trailing comma is trimmed before splitting. An empty plan
     * gives [""], not an empty array.
     */
    public String[] getAdPlatfromNameList() {
        String list = "";
        String key;
        Iterator<String> keys = weight.keySet().iterator();
        while (keys.hasNext()) {
            key = keys.next();
            list += key + ",";
        }
        if (list.length() > 0 && list.lastIndexOf(",") == list.length() - 1) {
            list = list.substring(0, list.length() - 1);
        }
        return list.split(",");
    }

    /**
     * 广告列表是否存在指定类
     */
    private boolean existClassNameAt(String adPlatfromName, String type) {

        // Only these five kinds are recognised; any other kind, including "ignoreAdReview", gives
        // false.
        switch (type) {
            case "init":
                return AdManager.getInstance().config.getInitClassName(adPlatfromName) == null ? false : true;
            case "start":
                return AdManager.getInstance().config.getStartClassName(adPlatfromName) == null ? false : true;
            case "ad":
                return AdManager.getInstance().config.getAdClassName(adPlatfromName) == null ? false : true;
            case "video":
                return AdManager.getInstance().config.getVideoClassName(adPlatfromName) == null ? false : true;
            case "banner":
                return AdManager.getInstance().config.getBannerClassName(adPlatfromName) == null ? false : true;
        }
        return false;
    }

    @Override
    public String toString() {
        String msg = "";
        Iterator<String> iterator = weight.keySet().iterator();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            msg += key + "(" + weight.get(key) + ")";
        }
        // Pairs are printed as name(weight) with no separator between them.
        return "最大权重:" + maxWeight + " " + msg;
    }

}
