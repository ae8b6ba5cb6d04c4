/*
 * Drives the real-name dialog through its submit and guest buttons. A LoginListener records which
 * outcome was reported. A valid submission stores a trimmed name and an uppercased id, with the
 * age derived from the id's birth year, then closes the dialog. Invalid input shows a toast and
 * keeps the dialog open. Age is also checked through Addiction.authenticate with a fixed time.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import app.addiction.Addiction;
import app.dialog.AuthDialog;
import rentebex.baseframe.kengsdk.R;
import sdk.callback.LoginListener;

/** 任务2：实名认证 */
public class RealNameTest extends KengHarness {

    /**
     * JUnit creates a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Constructing AuthDialog shows it; the latest shown dialog is the one under test.
     */
    private Dialog open() {
        screen();
        new AuthDialog(new LoginListener() {
            public void onGuest() { calls.add("guest"); }
            public void onAuthentication() { calls.add("auth"); }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * userauthen1 is the submit button.
     */
    private static void submit(Dialog dialog, String name, String id, boolean agreed) {
        ((EditText) dialog.findViewById(R.id.authname_edit)).setText(name);
        ((EditText) dialog.findViewById(R.id.authid_edit)).setText(id);
        ((CheckBox) dialog.findViewById(R.id.cheakbox)).setChecked(agreed);
        dialog.findViewById(R.id.userauthen1).performClick();
    }

    /** 提交姓名与身份证号：保存，年龄 = 服务器时间的年份 - 出生年份，关闭并通知 */
    @Test
    public void submittedPersonIsStoredWithAgeFromTheId() {
        Dialog dialog = open();
        // Surrounding spaces are trimmed from the name, and a lowercase x at the end of the id is
        // stored as uppercase X.
        submit(dialog, " 王小明 ", "11010120120307123x", true);
        assertTrue(waitFor(() -> !calls.isEmpty(), 5000));
        assertEquals(Arrays.asList("auth"), calls);
        assertTrue(Addiction.isAuthenticate());
        assertEquals("王小明", Addiction.getAuthenticationName());
        assertEquals("11010120120307123X", Addiction.getAuthenticationId());
        // Birth year 2012 comes from the 7th to 10th digits, so the age is the current year minus
        // 2012.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2012, Addiction.getAuthenticationAge());
        assertFalse(dialog.isShowing());
    }

    /** 游客体验：关闭，未实名继续 */
    @Test
    public void guestGoesOnUnauthenticated() {
        Dialog dialog = open();
        // userauthen2 is the guest button; no fields are filled.
        dialog.findViewById(R.id.userauthen2).performClick();
        assertEquals(Arrays.asList("guest"), calls);
        assertFalse(Addiction.isAuthenticate());
        assertFalse(dialog.isShowing());
    }

    /** 空姓名、身份证号不是15/18位（末位可为X）、未勾选协议：提示并拒绝 */
    @Test
    public void emptyNameBadIdOrUntickedBoxIsRefused() {
        Dialog dialog = open();
        // In order: a blank name, 17 digits, an X outside the last place, and 14 digits.
        String[][] cases = {
                {"  ", "110101199003071234", "请输入真实姓名"},
                {"张三", "11010119900307123", "请输入正确的身份证号码"},
                {"张三", "11010119900X071234", "请输入正确的身份证号码"},
                {"张三", "11010190030712", "请输入正确的身份证号码"},
        };
        for (String[] c : cases) {
            submit(dialog, c[0], c[1], true);
            // The id is the assertion message, so a failure shows which case broke.
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // The id is a valid 15-digit one, so only the unticked box is left to refuse.
        submit(dialog, "张三", "110101900307123", false);
        assertEquals("请阅读并同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        // Waits so a late callback would show up before the list is checked.
        settle(300);
        assertTrue(calls.isEmpty());
        assertFalse(Addiction.isAuthenticate());
        assertTrue(dialog.isShowing());
    }

    /** 年龄只看出生年份：18位取第7-10位，15位取第7-8位并加1900 */
    @Test
    public void ageFromBirthYearOf15And18DigitIds() {
        // Fixed time, so ages do not depend on the clock.
        long june2024 = new GregorianCalendar(2024, Calendar.JUNE, 1).getTimeInMillis();
        // 2024 minus 2006 is 18, even though the Dec 31 birthday has not been reached by June.
        Addiction.authenticate("11010120061231123X", "李四", june2024);
        assertEquals(18, Addiction.getAuthenticationAge());
        Addiction.authenticate("110101200701011234", "李四", june2024);
        assertEquals(17, Addiction.getAuthenticationAge());
        // Digits "85" plus 1900 give 1985, and 2024 minus 1985 is 39.
        Addiction.authenticate("110101851231123", "李四", june2024);
        assertEquals(39, Addiction.getAuthenticationAge());
        // The 15-digit id is stored as given, not widened to 18 digits.
        assertEquals("110101851231123", Addiction.getAuthenticationId());
    }
}
