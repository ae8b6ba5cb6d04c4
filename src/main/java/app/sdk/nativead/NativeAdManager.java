/*
 * Loads a native ad implementation named by the NATIVEAD_CLASSID metadata and keeps it in one
 * static holder. init() must run first. Until it sets _baseAd, show and close do nothing and
 * isHasBigBannerAd reports false.
 */
package app.sdk.nativead;

import sdk.callback.AdListener;
import sdk.ad.CloseableAdHolder;
import sdk.util.AppContext;
import sdk.util.KengLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class NativeAdManager {
    public static CloseableAdHolder _baseAd;

    public static void init() {
        // Once an ad is stored, later init calls do nothing. A failed load leaves the holder null,
        // so a later call tries again.
        if(_baseAd == null) {
            CloseableAdHolder nativeAd = null;

            String className = AppContext.getMetaDataKey("NATIVEAD_CLASSID");
            if(className == null || className.isEmpty()) {
                KengLog.error("当前渠道无原生广告");
            } else {
                try {
                    // The class is looked up by name at runtime. Its first public constructor is
                    // invoked with no arguments, so the named class needs a public no-argument
                    // constructor and must implement CloseableAdHolder.
                    Class<?> adClass = Class.forName(className);
                    Constructor<?>[] constructors = adClass.getConstructors();

                    try {
                        nativeAd = (CloseableAdHolder)constructors[0].newInstance();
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
                    KengLog.log("广告类不存在：" + className);
                }
            }

            if(nativeAd != null) {
                // Every callback of this listener is empty, so ad events are not forwarded
                // anywhere.
                nativeAd.onInit(new AdListener() {
                    @Override
                    public void onDataResuest() {

                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });

                // Stored only after onInit has returned.
                _baseAd = nativeAd;
            }
        }
    }

    public static void showBigBannerAd() {
        if(_baseAd != null) {
            _baseAd.onShow();
        }
    }

    public static void closeBigBannerAd() {
        if(_baseAd != null) {
            _baseAd.onClose();
        }
    }

    public static Boolean isHasBigBannerAd() {
        // Returns false rather than null when no ad was loaded.
        return _baseAd != null ? _baseAd.isLoaded() : Boolean.valueOf(false);
    }
}
