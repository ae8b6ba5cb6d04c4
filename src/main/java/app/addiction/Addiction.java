/*
 * Keeps real-name authentication and minor-protection state in SharedData keys: the authenticated
 * flag, ID, name, age, accumulated play minutes, monthly spending and the last reset date.
 * isCanPlay turns age, clock, holiday and minutes played into a result code, and cheakCanPlay maps
 * that code to a dialog and a boolean. start runs a one-minute Handler timer that adds to the play
 * minutes and rechecks through cheakCanPlay. cheakCanBuy applies age-tiered caps to the total that
 * only buyPropById raises. resetGameTime uses server time to decide when the minute and spending
 * counters go back to zero.
 */
package app.addiction;

import android.os.Handler;

import sdk.callback.LoginListener;
import sdk.callback.JsonCallback;
import sdk.callback.SimpleCallback;
import sdk.callback.DialogListener;
import app.dialog.AuthDialog;
import app.dialog.MessageDialog;
import sdk.util.AppContext;
import sdk.util.KengLog;
import sdk.util.TimeUtil;
import sdk.util.HolidayCalendar;
import sdk.util.SharedData;
import app.product.ProductInfo;
import app.pay.PayHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.core.KengSDK;

public class Addiction {

    /**
     * Static and possibly null; only the age-based authenticate overload and authenticateGuest
     * notify it, while the ID-based overload saves data silently.
     */
    public static LoginListener listener;

    // 判断是否需要使用游戏本身的实名注册功能
    public static Boolean isUseNativeAddication() {
        // The meta-data value defaults to "unuse", so an absent USE_THIRD_PARTY_ADDICTION key also
        // selects the native flow for unauthenticated users.
        if (!Addiction.isAuthenticate() && AppContext.getMetaDataKey("USE_THIRD_PARTY_ADDICTION", "unuse").equals("unuse")) {
            return true;
        }

        return false;
    }

    // 判断当前是否需要让游戏登陆SDK
    public static Boolean isNeedKengSdkLogin() {
        // True only when the stored int is exactly 1; nothing in this class writes this key.
        if (SharedData.getInt("isNeedKengSdkLogin") == 1) {
            return true;
        }

        return false;
    }

    // 检查当前用户是否已经经过实名
    public static Boolean isAuthenticate() {
        if (SharedData.getInt("authentication") == 1) {
            return true;
        }

        return false;
    }

    // 查看上次重置游戏时长的日期
    public static String getAuthenticationResetTime() {
        return SharedData.getString("authentication_reset");
    }

    // 返回通过实名认证的用户的年龄
    public static int getAuthenticationAge() {
        return SharedData.getInt("authentication_age");
    }

    // 返回通过实名认证的用户的身份证号
    public static String getAuthenticationId() {
        return SharedData.getString("authentication_id");
    }

    // 返回通过实名认证用户的名字
    public static String getAuthenticationName() {
        return SharedData.getString("authentication_name");
    }

    // 对通过认证的用户进行信息保存，年龄由身份证号中的出生年份计算
    public static void authenticate(String id, String name, Long time) {
        SharedData.updateKey("authentication", 1);
        SharedData.updateKey("authentication_id", id);
        SharedData.updateKey("authentication_name", name);

        // Age is the authentication year minus the birth year, and month and day are ignored. With
        // a time in 2020 and an 18-character ID whose characters 6–9 read 2005, the age is 15.
        // Otherwise characters 6–7 are read as a two-digit year plus 1900, so "85" gives 1985.
        // Non-digit characters throw NumberFormatException, and IDs shorter than 10 or 8
        // characters throw StringIndexOutOfBoundsException after the flag, ID and name are already
        // saved.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        int auth_year = Integer.parseInt(sdf.format(new Date(time)));
        int user_auth_year = 0;
        if (id.length() == 18) {
            user_auth_year = Integer.parseInt(id.substring(6, 10));
        } else {
            user_auth_year = Integer.parseInt(id.substring(6, 8));
            user_auth_year += 1900;
        }

        int age = auth_year - user_auth_year;
        SharedData.updateKey("authentication_age", age);
    }

    public static void agreeToPrivacyAgreement() {
        SharedData.updateKey("agreeToPrivacyAgreement", 1);
    }

    public static Boolean isAgreeToPrivacyAgreement() {
        if (SharedData.getInt("agreeToPrivacyAgreement") == 1) {
            return true;
        }

        return false;
    }
    // 直接以年龄保存实名认证数据，并通知监听者
    public static void authenticate(int age, String id, String name) {
        SharedData.updateKey("authentication", 1);
        SharedData.updateKey("authentication_id", id);
        SharedData.updateKey("authentication_name", name);
        SharedData.updateKey("authentication_age", age);

        if (Addiction.listener != null) {
            Addiction.listener.onAuthentication();
        }
    }

    // 用户未实名，通知监听者以游客身份继续
    public static void authenticateGuest() {
        if (Addiction.listener != null) {
            Addiction.listener.onGuest();
        }
    }

    /*
    统计所购买道具的价格，为实名制玩家统计消费金额用
     */
    public static void buyPropById(int id) {
        int buymoneyint = SharedData.getInt("keng_authentication_buymoney");
        int productPrice = 0;
        ProductInfo product = PayHandler.getInstance().payCodes.getProductData(id);
        if (product != null) {
            // An unknown product adds 0, and the cast truncates the price, so 6.5 adds 6.
            productPrice = (int)product.getPrice();
        }
        int allbuymoneyiny = buymoneyint + productPrice;
        SharedData.updateKey("keng_authentication_buymoney",allbuymoneyiny);
    }

    /*
     传回当前账户用户所购买道具的总价
     */
    public static int getBuyMoney() {

        int allPayPrice = SharedData.getInt("keng_authentication_buymoney");
        return allPayPrice;
    }

    //传回当前账户登陆的游戏时间
    public static int getAuthenticationTime() {
        return SharedData.getInt("authentication_time");
    }

    // 检查当前实名账户是否能继续登陆游戏
    public static int isCanPlay() {

        // 只针对18岁以下用户的模块
        if (Addiction.getAuthenticationAge() < 18) {
            // 是否在 00:00 到 08:00 或 22:00 到 24:00 时间段,如果在这个时间段里则不能进行游戏
            if (TimeUtil.isCurrentInTimeScope(0, 0, 8, 0) || TimeUtil.isCurrentInTimeScope(22, 0, 24, 0)){
                // The curfew is checked before the minute limits, so code 1 wins even when the
                // daily time is also used up.
                return 1;
            }

            // 判断现在是不是假日
            Boolean isHoliday = HolidayCalendar.getInstance().isHoliday(TimeUtil.getDate());

            // 节假日开游戏时间为180分钟/天，平日开游戏时间为90分钟/天，未实名开游戏时间为60/天
            int timeout = isHoliday ? 180 : 90;
            // The guest limit overrides the holiday choice. Unauthenticated users only get here if
            // their stored age is below 18.
            timeout = (!Addiction.isAuthenticate()) ? 60 : timeout;

            // 如果用户游戏时长超过了上限，提示用户游戏过度
            if (Addiction.getAuthenticationTime() >= timeout) {
                // Holiday and weekday limits are 180 and 90, never 60, so a 60 timeout means the
                // guest case, code 4. For an authenticated holiday player with 180 minutes, the
                // result is 3.
                if (timeout == 60) {
                    return 4;
                } else {
                    return isHoliday ? 3 : 2;
                }
            }
        }

        // 0 means play is allowed, and it is always the result for a stored age of 18 or more.
        return 0;
    }

    //计时器，计算防沉迷
    private static Handler _handler;
    /**
     * start and the runnable share _handler and _run. A non-null _handler means a timer is
     * running, which blocks a second one.
     */
    private static Runnable _run;
    /**
     * ADDICTION_NOT_USE defaults to "use" in both the manifest and the online data, so the timer
     * only starts when both give another value. It also needs no running timer, the native flow
     * and a passing cheakCanPlay, which itself shows a dialog when play is refused.
     */
    public static void start() {
        // 如果没有实名制认证需要使用游戏自带的防沉迷来处理，继而启动检测函数
        if (!"use".equals(AppContext.getMetaDataKey("ADDICTION_NOT_USE", "use")) && !KengSDK.getInstance().getOnlineData("ADDICTION_NOT_USE", "use").equals("use")
                && _handler == null && Addiction.isUseNativeAddication() && Addiction.cheakCanPlay()) {
            KengLog.error("未实名认证，启动防沉迷");
            _handler = new Handler();
            _run = new Runnable() {
                @Override
                public void run() {
                    // Each tick adds one minute to the stored total, so the count carries across
                    // restarts until resetGameTime clears it.
                    SharedData.updateKey("authentication_time", SharedData.getInt("authentication_time") + 1);
                    // On refusal, cheakCanPlay has already shown its dialog. Clearing both fields
                    // lets a later start create a fresh timer.
                    if (Addiction.cheakCanPlay() == false) {
                        _handler.removeCallbacks(_run);
                        _run = null;
                        _handler = null;
                    } else {
                        _handler.postDelayed(_run, (long) 60 * 1000);
                    }
                }
            };

            // The first minute is counted only after 60 seconds have passed.
            _handler.postDelayed(_run, (long) 60 * 1000);
        } else {
            // Also reached when a timer is already running, the native flow does not apply, or
            // play is refused.
            KengLog.error("已实名认证："+AppContext.getMetaDataKey("ADDICTION_NOT_USE", "use")+","+ KengSDK.getInstance().getOnlineData("ADDICTION_NOT_USE", "use"));
        }
    }

    // 检查当前用户是否能继续玩耍游戏
    public static Boolean cheakCanPlay() {
        // Only code 0 returns true; any other code, known or not, falls through to false. Codes
        // 1–3 show the exit dialog, while 4 shows an authentication prompt and leaves the app
        // open.
        int reason_ = Addiction.isCanPlay();

        switch (reason_) {
            case 0:
                return true;
            case 1:
                Addiction.stopPlay("温馨提示", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，您未满18周岁，在00:00~08:00—22:00~24:00期间无法登陆游戏，请您合理安排时间。");
                break;
            case 2:
                Addiction.stopPlay("温馨提示", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未满18周岁，非节假日游戏时间不得超过1.5小时。您今日的游戏时间已累计达到1.5小时，请您合理安排时间。");
                break;
            case 3:
                Addiction.stopPlay("温馨提示", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未满18周岁，节假日游戏时间不得超过3小时。您今日的游戏时间已累计达到3小时，请您合理安排时间。");
                break;
            case 4:
                MessageDialog.show("温馨提示", "游客账号已累计游玩1小时，请完成实名认证后畅玩游戏。", "去实名认证", null, new AuthPrompt());
                break;
            default:
                break;
        }

        return false;
    }

    // 检查用户当前是否能购买
    public static Boolean cheakCanBuy(int code) {
        if (!Addiction.isAuthenticate()) {
            if (AppContext.getMetaDataKey("USE_THIRD_PARTY_LOGIN", "unuse").equals("use")) {
                // Purchases always need authentication: USE_THIRD_PARTY_LOGIN set to "use" starts
                // SDK login, and anything else opens AuthDialog with no listener.
                KengSDK.getInstance().login();
            } else {
                new AuthDialog(null);
            }
            return false;
        }

        // 获取到当前用户的年龄
        int auth_age = Addiction.getAuthenticationAge();

        //获取当前用户的消费金额
        int auth_buymoney = Addiction.getBuyMoney();

        KengLog.log("输出当前未成年人年龄：" + auth_age);
        KengLog.log("输出当前支付总金额：" + auth_buymoney);

        // 如果当前玩家年龄成年了，允许他自由消费
        if (auth_age >= 18) {
            // An authenticated age of 18 or more skips every spending limit.
            return true;
        }

        /*
            如果当前玩家未成年不能随意消费啦。
            |	8岁以下		|  不允许消费|
            |	8-16岁		|  消费上限200元 |
            |	16-18岁 	|  消费上限400元 |
         */
        int max_ = 0;

        // Caps by age: below 8 gives 0, 8–15 gives 200, and 16–17 gives 400. A negative age also
        // falls in the first tier.
        if (auth_age < 8) {
            max_ = 0;
        } else if (auth_age >= 8 && auth_age < 16) {
            max_ = 200;
        } else if (auth_age >= 16 && auth_age < 18) {
            max_ = 400;
        }

        // Blocking happens once the total reaches the cap. Age 12 with 200 spent is blocked, while
        // 180 spent moves on to the per-item check. A cap of 0 blocks any non-negative total.
        if (auth_buymoney < max_) {} else {
            switch (max_) {
                case 0:
                    MessageDialog.show("温馨提示", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，您未满8周岁，暂无法提供充值服务。");
                    break;
                case 200:
                    MessageDialog.show("温馨提示", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，您未满16周岁，本月充值已累计200元，暂无法提供充值服务。");
                    break;
                case 400:
                    MessageDialog.show("温馨提示", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，您未满18周岁，本月充值已累计400元，暂无法提供充值服务。");
                    break;
            }

            return false;
        }

        // 校验商品的单次充值金额
        ProductInfo product = PayHandler.getInstance().payCodes.getProductData(code);
        // The monthly check uses the total before this item, so 180 spent plus a 45 item passes.
        // The per-item limits reject a price of 50 or more for ages 8–15 and 100 or more for ages
        // 16–17.
        if (product != null) {

            /*
            8岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。
            16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。
             */
            if (auth_age < 8) {
                // Reached only if the stored total is negative; it refuses without a dialog.
                return false;
            } else if (auth_age >= 8 && auth_age < 16) {
                if (product.getPrice() >= 50) {
                    MessageDialog.show("温馨提示", "8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。");
                    return false;
                }
            } else if (auth_age >= 16 && auth_age < 18) {
                if (product.getPrice() >= 100) {
                    MessageDialog.show("温馨提示", "16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。");
                    return false;
                }
            }
        } else {
            // An unknown product code is reported as a maintenance closure.
            MessageDialog.show("温馨提示", "因服务器维护原因，充值入口暂时关闭，请稍后再试。");
            return false;
        }

        return true;
    }

    /**
     * Both handlers return true, and only confirming closes the app through AppContext.close.
     */
    public static void stopPlay(String title, String content) {
        MessageDialog.show(title, content, "确认并退出游戏", null, new DialogListener() {
            @Override
            public Boolean onOk(MessageDialog alert) {
                AppContext.close();
                return true;
            }

            @Override
            public Boolean onCannel(MessageDialog alert) {
                return true;
            }
        });
    }

    // 根据服务器时间重置防沉迷游戏时长与本月充值金额
    public static void resetGameTime(final Boolean forceReset, final SimpleCallback listener) {
        // The long in the server response's "data" field becomes the date string that is compared
        // with the last reset date.
        AppContext.getServerTime(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                String reset = Addiction.getAuthenticationResetTime();
                boolean isCanReset = false;

                try {
                    String nowDate = TimeUtil.getDate(json.getLong("data"));
                    // No earlier reset date always resets. Guests reset only when dateDiff exceeds
                    // 15, so ten days after a reset their minutes keep adding up. Authenticated
                    // users reset whenever the date differs.
                    if (reset == null) {
                        isCanReset = true;
                    } else if (!Addiction.isAuthenticate()) {
                        if (TimeUtil.dateDiff(reset, nowDate) > 15) {
                            isCanReset = true;
                        }
                    } else if (!reset.equals(nowDate)) {
                        isCanReset = true;
                    }

                    if (isCanReset) {
                        // Spending is zeroed only on the first reset or when the month changes,
                        // while play minutes are zeroed on every reset.
                        if (reset == null || TimeUtil.cheakMonthSame(reset, nowDate) == false) {
                            SharedData.updateKey("keng_authentication_buymoney", 0);//当前登录账户累计充值的钱
                        }

                        SharedData.updateKey("authentication_time", 0);//当前登录账号总时长
                        SharedData.updateKey("authentication_reset", nowDate);//上次重置日期
                    }

                    // onSuccess runs whether or not anything was reset. A response without a long
                    // "data" ends in onError(400) instead. The listener is called without a null
                    // check.
                    listener.onSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(400, "网络异常");
                }
            }

            @Override
            public void onError(String msg) {
                listener.onError(400, "网络异常");
            }
        });

    }
}
