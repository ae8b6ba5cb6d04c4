/* Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry here serves:
 * a banner loads and shows at once in the container of its config; an empty position id fails to load. */
package com.xiaomi.ad.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdBanner {
    private final Context mContext;
    private final String mPositionId;
    private Handler mHandler;
    private View mAdView;

    public interface BannerAdInteractionListener {
        void onAdLoad();

        void onAdDismissed();

        void onAdShow();

        void onError(MMAdError error);

        void onAdClicked();
    }

    public MMAdBanner(Context context, String positionId) {
        mContext = context;
        mPositionId = positionId;
    }

    public void onCreate() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void loadAndShow(final MMAdConfig config, final BannerAdInteractionListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPositionId)) {
                    listener.onError(new MMAdError(MMAdError.POSITION_ID_EMPTY, "banner position id is empty"));
                    return;
                }
                listener.onAdLoad();
                // Here a plain coloured view is added and nothing is fetched, unlike the real SDK,
                // which shows a fetched ad.
                mAdView = new View(mContext);
                mAdView.setBackgroundColor(0xFFF5A623);
                config.getBannerContainer().addView(mAdView, new ViewGroup.LayoutParams(config.viewWidth, config.viewHeight));
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mAdView != null && mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
    }
}
