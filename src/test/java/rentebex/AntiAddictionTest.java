/*
 * Tests the anti-addiction rules in Addiction and TimeUtil against the real wall clock, the
 * Robolectric main looper and values kept in SharedData. The rules covered are the night curfew
 * and daily limits for minors, a per-minute counter that stops a guest after an hour, the stop
 * dialog that closes the game, and the date-based reset of play time and spending. The online
 * parameter ADDICTION_NOT_USE is set to "unuse" for the whole class and put back afterwards. The
 * default time zone is saved and restored around each test because clockAt replaces it.
 * playedMinutes writes the accumulated minutes straight into storage, so limits are reached
 * without waiting.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.LocalDate;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.addiction.Addiction;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import sdk.callback.SimpleCallback;
import sdk.util.HolidayCalendar;
import sdk.util.SharedData;
import sdk.util.TimeUtil;
import stubs.server.KengServer;

/** 任务3：防沉迷游戏规则（夜间禁玩、每日时长、计时器、停止提示、按服务器日期重置） */
public class AntiAddictionTest extends KengHarness {

    /**
     * Must match the night message the SDK shows, character for character, because the test
     * compares the whole dialog text.
     */
    private static final String NIGHT = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，您未满18周岁，在00:00~08:00—22:00~24:00期间无法登陆游戏，请您合理安排时间。";
    private static final String GUEST_HOUR = "游客账号已累计游玩1小时，请完成实名认证后畅玩游戏。";

    private TimeZone zone;

    /** 在线参数 ADDICTION_NOT_USE 不是 "use"（计时器的开关之一） */
    @BeforeClass
    public static void onlineCounterOn() {
        KengServer.setOnlineValue("ADDICTION_NOT_USE", "unuse");
    }

    @AfterClass
    public static void onlineCounterDefault() {
        KengServer.setOnlineValue("ADDICTION_NOT_USE", "use");
    }

    @Before
    public void keepZone() {
        zone = TimeZone.getDefault();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** 墙上时钟是真的：改默认时区，让本地时间为 hour:minute:30 */
    private static void clockAt(int hour, int minute) {
        // The wall clock cannot be set, so a time zone with a fixed offset is chosen that makes
        // the local time hour:minute:30. For 12:00 the target is 43,230,000 ms; at UTC 10:00:00
        // (36,000,000 ms into the day) the offset is 7,230,000 ms, about +2h00m30s.
        long day = TimeUnit.DAYS.toMillis(1);
        // The extra 30 seconds put the local time mid-minute, leaving half a minute before the
        // minute the test depends on changes.
        long target = TimeUnit.MINUTES.toMillis(hour * 60 + minute) + 30_000;
        long offset = Math.floorMod(target - Math.floorMod(System.currentTimeMillis(), day), day);
        // Offsets beyond half a day are moved negative to stay within ±12 hours. For target
        // 23:00:30 at UTC 01:00, the raw 22h00m30s becomes -1h59m30s.
        if (offset > day / 2) {
            offset -= day;
        }
        // At most ±43,200,000 ms, so the cast to int cannot overflow.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "KengTest"));
    }

    private static void minutes(int n) {
        // Advances the looper's scheduler clock and runs the per-minute tasks due in that span;
        // the wall clock that clockAt shifts is not moved.
        shadowOf(Looper.getMainLooper()).idleFor(n, TimeUnit.MINUTES);
    }

    private static void playedMinutes(int n) {
        SharedData.updateKey("authentication_time", n);
    }

    /** 计时器：两个开关都不是 "use" 时每分钟加一，游客到 60 分钟弹出提示并停止；提示的按钮打开实名认证 */
    @Test
    public void minuteCounterStopsAGuestAfterOneHour() {
        clockAt(12, 0);
        // The online value is fetched asynchronously, so the test waits up to 5 s until the SDK
        // reports "unuse" before starting the counter.
        assertTrue(waitFor(() -> "unuse".equals(KengSDK.getInstance().getOnlineData("ADDICTION_NOT_USE", "use")), 5000));
        Addiction.start();
        minutes(1);
        assertEquals("meta-data 为默认的 use 时不计时", 0, Addiction.getAuthenticationTime());

        // The meta-data switch is changed before the game is started again and the counter
        // restarted, so both switches read "unuse" in this second run.
        setMetaData("ADDICTION_NOT_USE", "unuse");
        startGame();
        Addiction.start();
        // Starting at 58 means two one-minute ticks reach the guest limit of 60.
        playedMinutes(58);
        minutes(1);
        assertEquals(59, Addiction.getAuthenticationTime());
        minutes(1);
        assertEquals(60, Addiction.getAuthenticationTime());
        assertEquals(GUEST_HOUR, dialogMessage());
        // Two more minutes leave the value at 60, showing the counter's task ended at the limit.
        minutes(2);
        assertEquals("计时已停止", 60, Addiction.getAuthenticationTime());

        // The dialog's positive button leads to the real-name screen, recognised by its authname
        // input field.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertNotNull("去实名认证", ShadowDialog.getLatestDialog().findViewById(R.id.authname_edit));
    }

    /** isCanPlay：未成年人 22:00-08:00 不能玩；每日 90 分钟（节假日 180）；游客 60 分钟；成年人不限 */
    @Test
    public void minorsKeptOutAtNightAndAfterTheDailyLimit() {
        // Age 17 is a minor. The checks expect 1 from 22:00 through 07:59 and 0 at 21:59 and
        // 08:00, so the night window includes 22:00 and ends before 08:00.
        Addiction.authenticate(17, "110101200701011234", "小明");
        clockAt(22, 0);
        assertEquals(1, Addiction.isCanPlay());
        clockAt(7, 59);
        assertEquals(1, Addiction.isCanPlay());
        clockAt(21, 59);
        assertEquals(0, Addiction.isCanPlay());
        clockAt(8, 0);
        assertEquals(0, Addiction.isCanPlay());

        // Today's holiday status picks the limit (180 or 90 minutes) and the code (3 or 2). The
        // test reads the same calendar, so it passes on any day.
        boolean holiday = HolidayCalendar.getInstance().isHoliday(TimeUtil.getDate());
        playedMinutes(holiday ? 179 : 89);
        assertEquals(0, Addiction.isCanPlay());
        playedMinutes(holiday ? 180 : 90);
        assertEquals(holiday ? 3 : 2, Addiction.isCanPlay());
        assertTrue(HolidayCalendar.getInstance().isHoliday("2025-10-01"));
        assertFalse(HolidayCalendar.getInstance().isHoliday("2025-10-09"));

        // At 18 the player counts as an adult: 1000 minutes and 23:00 are both allowed.
        Addiction.authenticate(18, "110101200601011234", "小明");
        playedMinutes(1000);
        assertEquals(0, Addiction.isCanPlay());
        clockAt(23, 0);
        assertEquals(0, Addiction.isCanPlay());

        // Removing the authentication and age keys makes the player a guest. 59 minutes is allowed
        // and 60 gives code 4.
        SharedData.removeKey("authentication");
        SharedData.removeKey("authentication_age");
        clockAt(12, 0);
        playedMinutes(59);
        assertEquals("游客", 0, Addiction.isCanPlay());
        playedMinutes(60);
        assertEquals("游客", 4, Addiction.isCanPlay());
    }

    /** cheakCanPlay：停止提示说明原因，“确认并退出游戏”关闭游戏 */
    @Test
    public void stopDialogTellsTheReasonAndClosesTheGame() {
        Activity game = screen();
        Addiction.authenticate(12, "110101201201011234", "小明");
        clockAt(12, 0);
        // Age 12 at noon after the previous test's values are cleared, so play is allowed until
        // minutes are added.
        assertTrue(Addiction.cheakCanPlay());
        // 180 minutes exceeds both the weekday and the holiday limit, so the message names
        // whichever limit applies today.
        playedMinutes(180);
        assertFalse(Addiction.cheakCanPlay());
        String limit = HolidayCalendar.getInstance().isHoliday(TimeUtil.getDate()) ? "3小时" : "1.5小时";
        assertTrue(dialogMessage(), dialogMessage().contains("已累计达到" + limit));

        // The 180 minutes are still stored, yet at 23:30 the dialog shows the night message, so
        // the curfew reason is reported ahead of the time limit.
        clockAt(23, 30);
        assertFalse(Addiction.cheakCanPlay());
        assertEquals(NIGHT, dialogMessage());
        Button ok = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos);
        assertEquals("确认并退出游戏", ok.getText().toString());
        // Confirming finishes the activity and kills the process; the shadow only records the
        // kill, so the test keeps running.
        ok.performClick();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** isCurrentInTimeScope：含开始不含结束，开始晚于结束时跨过零点 */
    @Test
    public void timeScopeIncludesStartExcludesEndAndWrapsPastMidnight() {
        // At 22:00:30 both 22-24 and the wrapping 22-08 contain the time, while 08-22 does not,
        // because its end is excluded.
        clockAt(22, 0);
        assertTrue(TimeUtil.isCurrentInTimeScope(22, 0, 24, 0));
        assertTrue(TimeUtil.isCurrentInTimeScope(22, 0, 8, 0));
        assertFalse(TimeUtil.isCurrentInTimeScope(8, 0, 22, 0));
        // At 00:00:30 only the wrapping range contains the time; 22:00-24:00 ends at midnight and
        // does not reach into the new day.
        clockAt(0, 0);
        assertTrue(TimeUtil.isCurrentInTimeScope(22, 0, 8, 0));
        assertFalse(TimeUtil.isCurrentInTimeScope(22, 0, 24, 0));
        clockAt(8, 0);
        assertFalse(TimeUtil.isCurrentInTimeScope(22, 0, 8, 0));
        assertTrue(TimeUtil.isCurrentInTimeScope(8, 0, 22, 0));
        // 08:00:30 falls before an 08:01 start, so that range excludes it even though 08:00-22:00
        // includes it.
        assertFalse(TimeUtil.isCurrentInTimeScope(8, 1, 22, 0));
    }

    /** resetGameTime 按服务器日期：首次清零；实名用户换日清时长、换月也清充值；游客超过 15 天才清 */
    @Test
    public void countersResetByTheServerDate() {
        clockAt(12, 0);
        // TimeUtil.getDate is expected in ISO form. sameMonth is another day in the current month:
        // the 1st, or the 2nd when today is the 1st.
        LocalDate today = LocalDate.parse(TimeUtil.getDate());
        LocalDate sameMonth = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.withDayOfMonth(1);

        // With no stored reset date, both counters are cleared and today is stored as the reset
        // date.
        assertReset(null, true, true);
        assertEquals(today.toString(), Addiction.getAuthenticationResetTime());

        Addiction.authenticate(15, "110101201001011234", "小明");
        // A real-name user keeps both counters on the same day, loses play time on another day of
        // the month, and loses spending too in an earlier month.
        assertReset(today, false, false);
        assertReset(sameMonth, true, false);
        assertReset(today.minusMonths(1), true, true);

        SharedData.removeKey("authentication");
        // A guest keeps play time up to 15 days back. At 16 days play time is cleared, and
        // spending only when that day is in a different month.
        assertReset(today.minusDays(15), false, false);
        assertReset(today.minusDays(16), true, !today.minusDays(16).withDayOfMonth(1).equals(today.withDayOfMonth(1)));
    }

    private void assertReset(LocalDate last, boolean time, boolean money) {
        // A null date removes the key, simulating the first reset ever.
        if (last == null) {
            SharedData.removeKey("authentication_reset");
        } else {
            SharedData.updateKey("authentication_reset", last.toString());
        }
        playedMinutes(30);
        SharedData.updateKey("keng_authentication_buymoney", 150);
        boolean[] done = {false};
        Addiction.resetGameTime(false, new SimpleCallback() {
            public void onSuccess() { done[0] = true; }
            public void onError(int code, String msg) { throw new AssertionError(msg); }
        });
        // resetGameTime reports through its callback, possibly later, so the test waits up to 5 s
        // for onSuccess before reading the counters.
        assertTrue(waitFor(() -> done[0], 5000));
        assertEquals("时长 " + last, time ? 0 : 30, Addiction.getAuthenticationTime());
        assertEquals("充值 " + last, money ? 0 : 150, Addiction.getBuyMoney());
    }
}
