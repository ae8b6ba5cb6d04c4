/*
 * Points the SDK at a local HTTP server that gives chosen broken answers, or HTTP 500 for unchosen
 * paths. It checks that online parameters and ad plans keep defaults or partly parsed data, and
 * that the plan listener gets onError. Because parsed plans are static, each test puts the normal
 * server back after it, and the ad-plan test reloads the full plans. Other tests check that API
 * calls and web images start no new Volley dispatcher threads, and that an AdConfig for a missing
 * file names no ad classes.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.pay.AdConfigManager;
import app.pay.AdManager;
import app.pay.HttpApi;
import rentebex.activitys.web.WebImageView;
import rentebex.core.KengSDK;
import rentebex.example.GameActivity;
import sdk.callback.JsonCallback;
import sdk.config.AdConfig;
import sdk.handlers.OnlineHandler;
import stubs.server.KengServer;

/** 配置与服务器回答的解析：坏的或缺的数据 */
public class ServerAnswersTest extends KengHarness {

    /** 按路径给出指定回答的服务器（127.0.0.1）；未指定的路径回答 HTTP 500 */
    private static final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Base URL of the local server, filled once per class. A test assigns it to HttpApi.root
     * before the calls it wants answered there.
     */
    private static String brokenRoot;

    @BeforeClass
    public static void startBrokenServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default. The
        // real port is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read and thrown away; only the path chooses the answer.
            exchange.getRequestBody().readAllBytes();
            // The leading slash is cut, so a request for "/kengsdk/api/getOnlineParams" finds the
            // key "kengsdk/api/getOnlineParams".
            String body = answers.get(exchange.getRequestURI().getPath().substring(1));
            byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // An unknown path gets status 500 with body "{}", and a known path gets 200 with its
            // stored body. The length is the UTF-8 byte count, which is longer than the character
            // count for the Chinese text in the answers.
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The trailing slash lets API paths be appended directly, for example brokenRoot +
        // "kengsdk/api/getOnlineParams".
        brokenRoot = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void restoreServer() {
        // Answers are cleared, and KengServer.start() runs after every test as in the finally
        // block below, so later tests see the normal server.
        answers.clear();
        KengServer.start();
    }

    @Test
    public void brokenOnlineParamsLeaveTheDefaults() {
        // The root must change before initAppliction so that its online-parameter request reaches
        // the local server.
        HttpApi.root = brokenRoot;
        // HTTP 200 with an error code in the JSON, which is the app-level failure path. Its
        // message appears in the awaited log line.
        answers.put("kengsdk/api/getOnlineParams", "{\"code\":500,\"message\":\"维护中\"}");
        KengSDK.initAppliction();
        assertTrue(waitFor(() -> logCount("在线参数加载失败：维护中") > 0, 3000));
        KengSDK sdk = KengSDK.getInstance();
        // The test expects that, with no online parameters loaded, the SDK reports being in
        // review.
        assertTrue("没有 IN_REVIEW 按审核中", sdk.isInReview());
        assertEquals("无", sdk.getOnlineData("SHARE_TEXT", "无"));
        assertNull(sdk.getAdParamsConfig("INTERSTITIAL_AD"));

        // 数据不全：解析到出错处为止，其余取默认
        answers.put("kengsdk/api/getOnlineParams", "{\"code\":0,\"data\":{\"values\":{\"A\":\"1\"},\"switchs\":\"坏\"}}");
        OnlineHandler partial = new OnlineHandler();
        assertTrue(waitFor(() -> logCount("在线参数解析失败") > 0, 3000));
        assertEquals("1", partial.getOnlieValue("A"));
        assertFalse(partial.getSwitchOnlineValue("SHOW_MORE_GAME"));

        // 服务器出错（HTTP 500）
        answers.clear();
        OnlineHandler failed = new OnlineHandler();
        // The earlier maintenance failure already matches this prefix, so a count above 1 is what
        // shows that the new HTTP 500 failure was logged.
        assertTrue(waitFor(() -> logCount("在线参数加载失败：") > 1, 3000));
        assertNull(failed.getSystemOnlineValue("IN_REVIEW"));
    }

    @Test
    public void brokenAdPlanAnswersStillLetTheStartGoOn() {
        List<String> results = new ArrayList<>();
        JsonCallback listener = new JsonCallback() {
            // A success with null data is not recorded, so only real data counts as success.
            public void onSuccess(JSONObject data) { if (data != null) results.add("success"); }
            public void onError(String error) { results.add("error"); }
        };
        HttpApi.root = brokenRoot;
        try {
            // No answer is stored yet, so the server replies HTTP 500.
            AdConfigManager.getAdPlanData(listener);
            assertTrue("HTTP 500：onError", waitFor(() -> results.contains("error"), 3000));

            // 回答错误码：onError
            results.clear();
            answers.put("kengsdk/api/getAdPointAndPlanList", "{\"code\":500,\"message\":\"维护中\"}");
            AdConfigManager.getAdPlanData(listener);
            assertTrue("错误码：onError", waitFor(() -> results.contains("error"), 3000));

            // 缺 params，一个广告位指向没有的方案：已解析的方案与广告位保留，该广告位略过，监听收到 onError
            results.clear();
            // Trace: DEFAULT has one entry of weight 7, so maxWeight is 7. INTERSTITIAL_AD has
            // type 1 and reads back as "ad". LOST_AD names NO_PLAN, which does not exist, so it is
            // dropped. The missing params end in onError.
            answers.put("kengsdk/api/getAdPointAndPlanList", "{\"code\":0,\"data\":{"
                    + "\"plans\":{\"DEFAULT\":[{\"platformKey\":\"xiaomi\",\"weight\":7}]},"
                    + "\"points\":{\"LOST_AD\":{\"planKey\":\"NO_PLAN\",\"pointKey\":\"LOST_AD\",\"type\":1},"
                    + "\"INTERSTITIAL_AD\":{\"planKey\":\"DEFAULT\",\"pointKey\":\"INTERSTITIAL_AD\",\"type\":1}}}}");
            AdConfigManager.getAdPlanData(listener);
            assertTrue(waitFor(() -> results.contains("error"), 3000));
            assertEquals(7, AdManager.getInstance().plans.getPlanConfigByName("DEFAULT").maxWeight);
            assertEquals("ad", AdManager.getInstance().plans.getPointConfig("INTERSTITIAL_AD").getType());
            assertNull(AdManager.getInstance().plans.getPointConfig("LOST_AD"));
        } finally {
            // 广告计划是静态的：换回服务器的完整数据，免得后面的测试拿到缺参数的计划
            KengServer.start();
            results.clear();
            AdConfigManager.getAdPlanData(listener);
            waitFor(() -> AdManager.getInstance().plans.getPlanConfigByName("DEFAULT").maxWeight == 100
                    && AdManager.getInstance().plans.getPubliceizesPlatformConfig("xiaomi") != null, 3000);
        }
    }

    /** 接口请求与网络图片共用一个请求队列，不再每次新开分发线程 */
    @Test
    public void requestsShareOneQueue() {
        // Counts the live dispatcher threads before and after three posts and one image load.
        // settle(300) gives any new thread time to appear, so equal counts mean that no extra
        // queue was started.
        GameActivity game = startGame();
        long before = dispatchers();
        for (int i = 0; i < 3; i++) {
            HttpApi.post("kengsdk/api/getServerTime", new HashMap<String, Object>(), null);
        }
        new WebImageView(game).setUrl(HttpApi.root + "icon.png");
        settle(300);
        assertEquals("没有新开分发线程", before, dispatchers());
    }

    /**
     * Scans every thread in the JVM, so dispatchers left by earlier tests are counted as well.
     * Only the before/after difference matters.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void missingAdConfigFileNamesNoAdClasses() {
        // With no such file, every lookup gives null or false, while the packaged kengadv2.config
        // still resolves a class name.
        AdConfig config = new AdConfig("no_such_adconfig.config");
        assertNull(config.getAdClassName("xiaomi"));
        assertNull(config.getZAdClassName("xiaomi", "video"));
        assertFalse(config.isIncludeADTag("xiaomi"));
        assertFalse(config.isIgnoreAdReviewPlatfrom("xiaomi"));
        // 资源里的配置照常
        assertEquals("lib.core.libadxiaomi.InterstitialAd", new AdConfig("kengadv2.config").getAdClassName("xiaomi"));
    }
}
