/*
 * Tests ClientReporter.reportClientAction against the stub server. The first report for a version
 * code is "new" and later reports, at most once a day, are "active". With KENG_V3_APPKEY in the
 * meta-data, the body instead uses the v3 form, with a "key" field and a signature. Storage keys
 * include the version code, so the tests seed them with the current one.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.pay.ClientReporter;
import sdk.util.AppContext;
import sdk.util.SharedData;
import sdk.util.SignUtils;

/** 任务25：每日客户端上报 ClientReporter.reportClientAction() */
public class ClientReportTest extends KengHarness {

    @Test
    public void newOnTheFirstDayThenActiveOnceADay() {
        String device = AppContext.getDeviceId();
        String ver = String.valueOf(AppContext.getVersionCode());
        ClientReporter.reportClientAction();
        // The report is sent asynchronously. The next wait checks that the stored state for this
        // version has switched to "active".
        assertTrue(waitFor(() -> reportsOf(device).size() == 1, 3000));
        assertEquals("new", reportsOf(device).get(0).optString("action"));
        assertTrue(waitFor(() -> "active".equals(SharedData.getString("sdk_new_" + ver)), 2000));

        ClientReporter.reportClientAction(); // 同一天：不再上报
        // A second call on the same day sends nothing, so the "[reported]" log line is still
        // counted once.
        assertEquals(1, logCount("[reported]"));

        // Moving the stored last day back makes the next call count as a new day and report
        // "active".
        SharedData.updateKey("old_day_" + ver, "2000-01-01"); // 第二天
        ClientReporter.reportClientAction();
        assertTrue(waitFor(() -> reportsOf(device).size() == 2, 3000));
        assertEquals("active", reportsOf(device).get(1).optString("action"));
    }

    @Test
    public void v3AppKeySendsASignedV3Event() throws Exception {
        setMetaData("KENG_V3_APPKEY", "v3demokey");
        String device = AppContext.getDeviceId();
        ClientReporter.reportClientAction();
        assertTrue(waitFor(() -> reportsOf(device).size() == 1, 3000));
        JSONObject body = reportsOf(device).get(0);
        assertEquals("new", body.getString("key"));
        assertFalse(body.has("action"));
        // 用 KENG_V3_APPKEY 签名
        Map<String, Object> params = new HashMap<>();
        // Every body field except the signature goes into the map, so a change to the fields or
        // the signing rule makes the recomputed signature differ.
        for (Iterator<String> it = body.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.equals("signature")) params.put(key, body.get(key));
        }
        assertEquals(SignUtils.getSign(params, "v3demokey"), body.getString("signature"));
    }
}
