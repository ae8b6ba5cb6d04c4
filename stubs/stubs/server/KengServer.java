// Stands in for the KengSDK server (HttpApi.root, HttpApi.rootv3, PayApi.API name a host that can't be reached here):
// a small working server on 127.0.0.1 that answers from data.json and from what the clients sent it.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.pay.HttpApi;
import app.pay.PayApi;

public class KengServer implements HttpHandler {

    private static final String DATA_FILE = "stubs/stubs/server/data.json";

    /** 收到的客户端上报（reportClientAction 与 v3 的 report/event 的请求体） */
    public static final List<JSONObject> clientReports = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** 按动作（action / key）累计的上报次数 */
    public static final Map<String, Integer> reportCounts = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
    /** 收到的错误日志 */
    public static final List<JSONObject> errorLogs = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** 客户端上报的订单，按 orderId */
    public static final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());

    private static HttpServer server;
    private static String base;
    private static JSONObject data;
    private static int nextCommentId;

    public static synchronized String start() {
        if (base == null) {
            try {
                data = new JSONObject(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8));
                JSONArray comments = data.getJSONArray("comments");
                for (int i = 0; i < comments.length(); i++) {
                    nextCommentId = Math.max(nextCommentId, comments.getJSONObject(i).getInt("cid") + 1);
                }
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", new KengServer());
                server.start();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("KengServer 无法启动：" + e, e);
            }
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        HttpApi.root = base;
        HttpApi.rootv3 = base + "v3/";
        PayApi.API = base;
        return base;
    }

    /** 设置服务器上的最新版本号（getLastVersionInfo 的 versionCode） */
    public static synchronized void setLastVersion(int versionCode) {
        start();
        try {
            data.getJSONObject("lastVersion").put("versionCode", versionCode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 设置在线参数 values 中的一项（getOnlineParams 的回答） */
    public static synchronized void setOnlineValue(String key, String value) {
        start();
        try {
            data.getJSONObject("onlineParams").getJSONObject("values").put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        JSONObject answer;
        try {
            InputStream in = exchange.getRequestBody();
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            answer = answer(path, body.trim().isEmpty() ? new JSONObject() : new JSONObject(body));
            if (answer == null) {
                status = 404;
                answer = message(404, "接口不存在：" + path);
            }
        } catch (JSONException e) {
            status = 400;
            answer = message(400, "请求数据无效：" + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static synchronized JSONObject answer(String path, JSONObject body) throws JSONException {
        switch (path) {
            case "kengsdk/api/getAdPointAndPlanList":
                return result(data.getJSONObject("adPointAndPlanList"));
            case "kengsdk/api/getAppProductList":
                return result(data.getJSONArray("products"));
            case "kengsdk/api/getAnnouncementList":
                return result(data.getJSONArray("announcements"));
            case "kengsdk/api/getLastVersionInfo":
                return result(data.getJSONObject("lastVersion"));
            case "kengsdk/api/getRedemptionCodeProduct":
                return redeem(body.optString("code"));
            case "kengsdk/api/getServerTime":
                return result(System.currentTimeMillis());
            case "kengsdk/api/getOnlineParams":
                return result(data.getJSONObject("onlineParams"));
            case "level/api/commentList":
                return commentList(body.optString("group"), body.optString("levelKey"));
            case "level/api/commentSubmit":
                return commentSubmit(body);
            case "level/api/commentPraise":
                return commentPraise(body.optString("id"));
            case "statistics/api/reportClientAction":
                return report(body, body.optString("action"));
            case "v3/statistics/nl/report/event":
                return report(body, body.optString("key"));
            case "statistics/api/reportErrorLog":
                errorLogs.add(body);
                return message(0, "已记录");
            case "api/order/client":
                orders.put(body.getString("orderId"), body);
                return message(0, "订单已上报");
        }
        if (path.startsWith("api/order/verify/")) {
            String[] parts = path.split("/");
            if (parts.length == 5) {
                return verify(parts[3], parts[4]);
            }
        }
        return null;
    }

    private static JSONObject redeem(String code) throws JSONException {
        JSONArray codes = data.getJSONArray("redemptionCodes");
        for (int i = 0; i < codes.length(); i++) {
            JSONObject item = codes.getJSONObject(i);
            if (item.getString("code").equals(code)) {
                if (item.getBoolean("used")) {
                    return message(1002, "该兑换码已被使用");
                }
                item.put("used", true);
                return result(product(item.getString("productKey")));
            }
        }
        return message(1001, "兑换码不存在");
    }

    private static JSONObject product(String productKey) throws JSONException {
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("productKey").equals(productKey)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject commentList(String group, String levelKey) throws JSONException {
        JSONArray comments = data.getJSONArray("comments");
        JSONArray list = new JSONArray();
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            if (comment.getString("group").equals(group) && comment.getString("levelKey").equals(levelKey)) {
                list.put(comment);
            }
        }
        return result(list);
    }

    private static JSONObject commentSubmit(JSONObject body) throws JSONException {
        String deviceId = body.optString("deviceId");
        JSONObject comment = new JSONObject();
        comment.put("group", body.getString("group"));
        comment.put("levelKey", body.getString("levelKey"));
        comment.put("cid", String.valueOf(nextCommentId++));
        comment.put("content", body.getString("content"));
        comment.put("nickname", "玩家" + deviceId.substring(Math.max(0, deviceId.length() - 4)));
        comment.put("man", "1");
        comment.put("praiseCount", 0);
        data.getJSONArray("comments").put(comment);
        return result(comment);
    }

    private static JSONObject commentPraise(String cid) throws JSONException {
        JSONArray comments = data.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            if (comment.getString("cid").equals(cid)) {
                comment.put("praiseCount", comment.getInt("praiseCount") + 1);
                return result(comment);
            }
        }
        return message(1003, "评论不存在");
    }

    private static JSONObject report(JSONObject body, String action) throws JSONException {
        clientReports.add(body);
        Integer count = reportCounts.get(action);
        reportCounts.put(action, (count == null ? 0 : count) + body.optInt("count", 1));
        return message(0, "已上报");
    }

    private static JSONObject verify(String orderId, String sign) throws JSONException {
        // 客户端签名：md5("orderId=" + orderId + 签名key)
        if (!md5("orderId=" + orderId + data.getString("signKey")).equalsIgnoreCase(sign)) {
            return message(400, "签名错误");
        }
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return message(402, "订单不存在");
        }
        if (order.optInt("deliveryState") == 1) {
            return message(401, "订单已发货");
        }
        return message(200, "可以发货");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject result(Object value) throws JSONException {
        return new JSONObject().put("code", 0).put("data", value);
    }

    private static JSONObject message(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
