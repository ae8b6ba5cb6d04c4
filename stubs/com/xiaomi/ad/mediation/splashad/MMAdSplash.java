/* Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry here serves:
 * a splash loads and shows in the container of its config, then is dismissed; an empty position id fails. */
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private final Context mContext;
    private final String mPositionId;
    private Handler mHandler;

    public interface SplashAdInteractionListener {
        void onAdSkip();

        void onAdDismissed();

        void onAdShow();

        void onError(MMAdError error);

        void onAdClicked();
    }

    public MMAdSplash(Context context, String positionId) {
        mContext = context;
        mPositionId = positionId;
    }

    public void onCreate() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        if (TextUtils.isEmpty(mPositionId)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new MMAdError(MMAdError.POSITION_ID_EMPTY, "splash position id is empty"));
                }
            });
            return;
        }
        // Here a plain coloured view fills the container and nothing is fetched, unlike the real
        // SDK, which shows a fetched ad.
        final View adView = new View(mContext);
        adView.setBackgroundColor(0xFF4A90E2);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                config.getSplashContainer().addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                config.getSplashContainer().removeView(adView);
                listener.onAdDismissed();
            }
        });
    }
}
