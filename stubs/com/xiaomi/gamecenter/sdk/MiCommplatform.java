/* Stand-in for the Xiaomi game centre SDK (billing and sign-in), which no registry here serves:
 * init answers done, exit answers the exit code; a pay answers cancelled and a login answers cancelled
 * unless a test has set payResult / loginResult. Answers come on the main looper, as the real SDK's do. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    private static final int INIT_DONE = 0;
    private static final int PAY_SUCCESS = 0;
    private static final int PAY_CANCEL = -18004;
    private static final int LOGIN_SUCCESS = 0;
    private static final int LOGIN_CANCEL = -12;
    private static final int EXIT = 10001;

    // only a test sets it: true makes a pay answer paid
    public static boolean payResult = false;
    // only a test sets it: true makes a login answer signed in
    public static boolean loginResult = false;

    private static MiCommplatform instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MiAppInfo mAppInfo;
    private boolean mUserAgreed;
    private MiAccountInfo mAccount;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
        getInstance().mAppInfo = appInfo;
        getInstance().mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishInitProcess(new ArrayList<String>(), INIT_DONE);
            }
        });
    }

    public void onUserAgreed(Activity activity, boolean agreed) {
        mUserAgreed = agreed;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loginResult) {
                    if (mAccount == null) {
                        mAccount = new MiAccountInfo(UUID.randomUUID().toString());
                    }
                    listener.finishLoginProcess(LOGIN_SUCCESS, mAccount);
                } else {
                    listener.finishLoginProcess(LOGIN_CANCEL, null);
                }
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(payResult ? PAY_SUCCESS : PAY_CANCEL);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(EXIT);
            }
        });
    }

    public void onMainActivityDestory() {
        mHandler.removeCallbacksAndMessages(null);
        mAccount = null;
    }
}
