/*
 * Checks the SDK's two login entry points against the stubbed MiCommplatform. Once a pay channel
 * is initialised, a successful platform login marks the player as an authenticated adult and logs
 * one start-of-login line per call. Without a channel, or when the platform login does not
 * succeed, nothing is authenticated.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;

import app.addiction.Addiction;
import rentebex.core.KengSDK;
import sdk.callback.SimpleCallback;

/** 17 登录：KengSDK.login()/loginCall(cb) 走支付通道（MiPay）的登录，成功即按成年人实名；没有支付通道时交给插件 "login" */
public class LoginTest extends KengHarness {

    /**
     * No-op callback; the test checks only the boolean that loginCall returns.
     */
    private final SimpleCallback callback = new SimpleCallback() {
        public void onSuccess() { }
        public void onError(int code, String msg) { }
    };

    @Test
    public void payPlatformLoginAuthenticatesAdult() {
        startGame();
        // Initialises the pay channel directly instead of through the harness pay setup.
        KengSDK.payHandler.init();
        MiCommplatform.loginResult = true;
        assertFalse(Addiction.isAuthenticate());

        // Taking a log count snapshot first means only lines written by this login are counted.
        int logins = logCount("小米支付开始登陆");
        assertTrue(KengSDK.getInstance().login());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Addiction.isAuthenticate());
        // A platform login authenticates at age 18, the adult threshold used by the purchase
        // limits.
        assertEquals(18, Addiction.getAuthenticationAge());
        assertEquals("一次登录只请求游戏中心登录一次", logins + 1, logCount("小米支付开始登陆"));
    }

    /** 没有支付通道：插件没有 login，两个入口都返回 false；有通道但登录被取消：不实名 */
    @Test
    public void noPayPlatformOrCancelledLogin() {
        startGame();
        // payHandler.init has not run yet, so there is no pay channel and both entry points report
        // false.
        assertFalse(KengSDK.getInstance().login());
        assertFalse(KengSDK.getInstance().loginCall(callback));

        KengSDK.payHandler.init();
        int logins = logCount("小米支付开始登陆");
        assertTrue(KengSDK.getInstance().loginCall(callback));
        assertEquals(logins + 1, logCount("小米支付开始登陆"));
        // loginResult is not set to true in this test, which is treated here as a cancelled login,
        // so running the queued answer leaves the player unauthenticated.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Addiction.isAuthenticate());
    }
}
