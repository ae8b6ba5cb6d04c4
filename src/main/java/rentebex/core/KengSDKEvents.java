/*
 * Wraps each SDK callback type in a fixed inner listener that may log the event and then forwards
 * it to an optional outer listener the game registers. init() must run before the _get* accessors
 * are used, since they return null until then; the set* methods can be called at any time. A null
 * outer listener means events are still handled but go no further. Payment results are not passed
 * straight on: onPostPay first asks OrderManager to verify the pay ID, turns the returned
 * OrderState code into the success flag that reaches the game, updates the stored order, and calls
 * Addiction.buyPropById.
 */
package rentebex.core;

import app.addiction.Addiction;
import app.pay.AdStatsReporter;
import app.pay.OrderManager;
import sdk.callback.AdListener;
import sdk.callback.ResultCallback;
import sdk.callback.OperationCallback;
import sdk.callback.PayQueryListener;
import sdk.callback.RewardAdListener;
import sdk.callback.SimpleCallback;
import sdk.util.KengLog;

public class KengSDKEvents {

    /**
     * Inner listeners built by init() and handed to the SDK through the _get* accessors; all are
     * null until init() runs.
     */
    private static RewardAdListener _vidoeAdListener;
    private static AdListener _interstitialAdListener;
    private static AdListener _bannerAdListener;
    private static PayQueryListener _payListener;
    private static SimpleCallback _callListener;
    private static OperationCallback _initAdListener;

    /**
     * Outer listeners set through the set* methods. Each inner listener reads its matching field
     * when an event arrives, so replacing one takes effect from the next event. _payListenerPost
     * is package-visible, unlike the others.
     */
    private static RewardAdListener _vidoeAdListenerPost;
    private static AdListener _interstitialAdListenerPost;
    private static AdListener _bannerAdListenerPost;
    static PayQueryListener _payListenerPost;
    private static SimpleCallback _callListenerPost;
    private static OperationCallback _initAdListenerPost;

    /**
     * Builds new inner listeners on each call, and later _get* calls return the new objects.
     * Listeners already handed out keep working, because they read the shared outer fields rather
     * than holding their own copy.
     */
    public static void init() {
        // Each banner event is logged and then forwarded unchanged if an outer banner listener is
        // set; the interstitial, init and common-call wrappers below follow the same pattern.
        _bannerAdListener = new AdListener() {
            @Override
            public void onShow() {
                KengLog.log("横幅广告展示成功");
                if (_bannerAdListenerPost != null) _bannerAdListenerPost.onShow();
            }

            @Override
            public void onError(int errorCode, String msg) {
                KengLog.log("横幅广告错误码:" + errorCode + "(" + msg + ")");
                if (_bannerAdListenerPost != null) _bannerAdListenerPost.onError(errorCode, msg);
            }

            @Override
            public void onDataResuest() {
                KengLog.log("横幅广告请求成功");
                if (_bannerAdListenerPost != null) _bannerAdListenerPost.onDataResuest();
            }

            @Override
            public void onClose() {
                KengLog.log("横幅广告关闭成功");
                if (_bannerAdListenerPost != null) _bannerAdListenerPost.onClose();
            }

            @Override
            public void onClick() {
                KengLog.log("横幅广告点击成果");
                if (_bannerAdListenerPost != null) _bannerAdListenerPost.onClick();
            }
        };

        _interstitialAdListener = new AdListener() {
            @Override
            public void onShow() {
                KengLog.log("广告展示成功");
                if (_interstitialAdListenerPost != null) _interstitialAdListenerPost.onShow();
            }

            @Override
            public void onError(int errorCode, String msg) {
                KengLog.log("错误码:" + errorCode + "(" + msg + ")");
                if (_interstitialAdListenerPost != null)
                    _interstitialAdListenerPost.onError(errorCode, msg);
            }

            @Override
            public void onDataResuest() {
                KengLog.log("广告请求成功");
                if (_interstitialAdListenerPost != null)
                    _interstitialAdListenerPost.onDataResuest();
            }

            @Override
            public void onClose() {
                KengLog.log("广告关闭成功");
                if (_interstitialAdListenerPost != null) _interstitialAdListenerPost.onClose();
            }

            @Override
            public void onClick() {
                KengLog.log("广告点击成果");
                if (_interstitialAdListenerPost != null) _interstitialAdListenerPost.onClick();
            }
        };


        _initAdListener = new OperationCallback() {
            @Override
            public void onSuccess() {
                KengLog.log("广告初始化完成");
                if (null != _initAdListenerPost) _initAdListenerPost.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                KengLog.log("广告初始化失败：" + code + "(" + msg + ")");
                if (null != _initAdListenerPost) _initAdListenerPost.onError(code, msg);
            }
        };


        // Unlike the other wrappers, the video listener logs nothing, and onDataResuest is not
        // forwarded at all.
        _vidoeAdListener = new RewardAdListener() {
            @Override
            public void onDataResuest() {

            }

            @Override
            public void onShow() {
                if (null != _vidoeAdListenerPost) {
                    _vidoeAdListenerPost.onShow();
                }
            }

            @Override
            public void onReward() {
                if (null != _vidoeAdListenerPost) {
                    _vidoeAdListenerPost.onReward();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (null != _vidoeAdListenerPost) {
                    _vidoeAdListenerPost.onError(code, msg);
                }
            }

            @Override
            public void onChannel() {
                if (null != _vidoeAdListenerPost) {
                    _vidoeAdListenerPost.onChannel();
                }
            }
        };


        // Query results and errors pass straight through; only onPostPay goes through order
        // verification before reaching the outer listener.
        _payListener = new PayQueryListener() {
            @Override
            public void onPostQuery(Boolean isSuccess, int id) {
                if (null != _payListenerPost) _payListenerPost.onPostQuery(isSuccess, id);
            }

            @Override
            public void onPostPay(Boolean isSuccess, int id) {
                // The outer onPostPay runs inside the verification callback rather than here, so
                // the game sees a pay result only after OrderManager answers.
                OrderManager.verifyPayID(id, new ResultCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        KengLog.log("verifyPayID.onError code=" + code + " msg=" + msg + " isSuccess=" + isSuccess);
                        if (null != _payListenerPost) _payListenerPost.onPostPay(false, id);
                    }

                    @Override
                    public void onCallBack(int code, String msg) {
                        KengLog.log("verifyPayID.onCallBack code=" + code + " msg=" + msg + " isSuccess=" + isSuccess);
                        // The code decides what the game is told. NO_LOCALITY (600) passes the
                        // SDK's isSuccess through unchanged. DELIVER (200) reports true and marks
                        // the stored order delivered. NOT_EXIST (402) marks the order as errored
                        // and reports false. Any other code, for example SIGN_ERROR (400), reports
                        // false.
                        if (code == OrderState.NO_LOCALITY) {
                            if (null != _payListenerPost) _payListenerPost.onPostPay(isSuccess, id);
                        } else if (code == OrderState.DELIVER) {
                            if (null != _payListenerPost) _payListenerPost.onPostPay(true, id);
                            // Delivery is recorded only when OrderManager still holds order data
                            // for this pay ID.
                            if (OrderManager.getOrderIDDataAt(id) != null) OrderManager.deliveryOrderID(OrderManager.getOrderIDDataAt(id).orderId);
                        } else {
                            if (code == OrderState.NOT_EXIST)
                                OrderManager.errorOrderID(OrderManager.getOrderIDDataAt(id).orderId);
                            if (null != _payListenerPost) _payListenerPost.onPostPay(false, id);
                        }
                        // Runs after every onCallBack answer, once the game listener has been
                        // told, and it checks the SDK's isSuccess, not the verified outcome. For
                        // example, code 401 with isSuccess true reports false to the game yet
                        // still calls buyPropById.
                        if (isSuccess) Addiction.buyPropById(id);
                    }
                });

            }

            @Override
            public void onPostError(int code, String msg) {
                // Each payment error is sent to AdStatsReporter before forwarding, even when no
                // outer pay listener is set.
                AdStatsReporter.reportErrorLog("支付错误", msg + "(" + code + ")", "无", "普通支付", 3);
                if (null != _payListenerPost) _payListenerPost.onPostError(code, msg);
            }
        };


        _callListener = new SimpleCallback() {
            @Override
            public void onSuccess() {
                KengLog.log("通用回调：成功");
                if (null != _callListenerPost) _callListenerPost.onSuccess();
            }

            @Override
            public void onError(int errorCode, String msg) {
                KengLog.log("通用回调：失败：" + errorCode + "(" + msg + ")");
                if (null != _callListenerPost) _callListenerPost.onError(errorCode, msg);
            }
        };
    }

    /**
     * Returns the inner listener meant for registration with the SDK; like the accessors below, it
     * returns null before init().
     */
    public static RewardAdListener _getVideoAdListener() {
        return _vidoeAdListener;
    }

    public static OperationCallback _getAdInitListener() {
        return _initAdListener;
    }

    public static AdListener _getInterstitialAdListener() {
        return _interstitialAdListener;
    }

    public static AdListener _getBannerAdListener() {
        return _bannerAdListener;
    }

    public static PayQueryListener _getPayListener() {
        return _payListener;
    }

    public static SimpleCallback _getCommonCallListener() {
        return _callListener;
    }


    /**
     * Stores the outer listener, as do the setters below. Passing null stops forwarding for that
     * event type, while the inner listener keeps receiving events.
     */
    public static void setVideoAdListener(RewardAdListener listener) {
        _vidoeAdListenerPost = listener;
    }

    public static void setAdInitListener(OperationCallback listener) {
        _initAdListenerPost = listener;
    }

    public static void setInterstitialAdListener(AdListener listener) {
        _interstitialAdListenerPost = listener;
    }

    public static void setBannerAdListener(AdListener listener) {
        _bannerAdListenerPost = listener;
    }

    public static void setPayListener(PayQueryListener listener) {
        _payListenerPost = listener;
    }

    public static void setCommonCallListener(SimpleCallback listener) {
        _callListenerPost = listener;
    }
}
