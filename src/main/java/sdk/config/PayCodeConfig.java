/*
 * Holds pay-code data from two sources. The first is a per-instance JSON object read from the
 * bundled kengpay.config asset, keyed by platform and then by pay code. The second is a static map
 * of ProductInfo filled from the getAppProductList server call. The constructor loads the asset.
 * getPayCodeData must run, and its response must arrive, before getProductData can find any
 * product.
 */
package sdk.config;

import sdk.callback.JsonCallback;
import sdk.util.AppContext;
import sdk.util.DebugLog;
import sdk.util.KengLog;
import sdk.util.MapUtils;
import app.product.JsonWrapper;
import app.product.ProductInfo;
import app.pay.HttpApi;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayCodeConfig
{
    /**
     * The map is static, so every instance sees products from the latest server responses. Entries
     * are added or replaced by productKey and are never removed here.
     */
    private static Map<String, ProductInfo> _maps = new HashMap<String, ProductInfo>();
    private JSONObject _payJson;

    /**
     * Parses the file as plain JSON first and, only if that parse throws, parses the text returned
     * by AppContext.decrypt. If both fail, _payJson stays null and every pay-code lookup returns
     * null.
     */
    private void init() throws IOException {
        //||||||||||||||||▓▓ 通过装载assets文件取得配置信息 ▓▓|||||||||||||||||||//
        InputStream is = AppContext.getContext().getResources().getAssets().open("kengpay.config");
        byte[] buffer = new byte[is.available()];
        is.read(buffer);
        is.close();

        String json = new String(buffer, "utf-8");
        try {
            _payJson = new JSONObject(json);
        }
        catch (JSONException e) {
            try {
                _payJson = new JSONObject(AppContext.decrypt(json));
            }
            catch (Exception ee) {
                KengLog.error("支付代码配置文件无效");
            }
        }
    }

    public static void getPayCodeData() {
        // 获取计费点信息
        HttpApi.post("kengsdk/api/getAppProductList", new HashMap<>(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                KengLog.log("计费点信息：" + data.toString());
                try {
                    int code = data.getInt("code");
                    // Only code 0 fills the map; any other code, or a JSON error part-way through,
                    // leaves the entries already stored.
                    if (code == 0) {
                        JSONArray array = data.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            _maps.put(obj.getString("productKey"), new ProductInfo(obj));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String err) {
                KengLog.error("计费点信息获取错误:" + err);
            }
        });
    }

    public PayCodeConfig() {
        try {
            init();
        } catch (IOException e) {
            KengLog.error("支付代码配置文件读取失败");
        }
    }

    public ProductInfo getProductData(int id){
        // Product keys are stored as strings, so id 12 is looked up as "12"; an unknown key gives
        // null.
        String pid = String.valueOf(id);
        return _maps.containsKey(pid)?_maps.get(pid):null;
    }

    /**
     * Reads _payJson[platform][payCode]. For example, platform "p" with payCode 3 returns the
     * string under key "3" in the "p" object. A missing platform or code logs error 2001 and
     * returns null.
     */
    public String getStringPayCode(String platform, int payCode) {
        String rel = null;
        if(_payJson != null) {
            try {
                if (_payJson.has(platform)) {
                    JSONObject pJson = _payJson.getJSONObject(platform);
                    rel = pJson.getString(String.valueOf(payCode));
                } else {
                    DebugLog.errorPay(2001, platform + "_" + payCode + "_" + "支付代码无法获取", "1、请在打包工具中包体维护的计费代码中配置" + platform + "计费集");
                }
            } catch (JSONException e) {
                DebugLog.errorPay(2001, platform + "_" + payCode + "_" + "支付代码无法获取", "1、请在打包工具中包体维护的计费代码中配置" + platform + "计费集");
            }
        }
        return rel;
    }
    /**
     * Uses the same lookup as getStringPayCode, but the entry must be a JSON object, which is
     * returned wrapped in a JsonWrapper.
     */
    public JsonWrapper getObjectPayCode(String platform, int payCode) {
        JsonWrapper rel = null;
        if(_payJson != null) {
            try {
                if (_payJson.has(platform)) {
                    JSONObject pJson = _payJson.getJSONObject(platform);
                    rel = new JsonWrapper(pJson.getJSONObject(String.valueOf(payCode)));
                } else {
                    DebugLog.errorPay(2001, platform + "_" + payCode + "_" + "支付代码无法获取", "1、请在打包工具中包体维护的计费代码中配置" + platform + "计费集");
                }
            } catch (JSONException e) {
                DebugLog.errorPay(2001, platform + "_" + payCode + "_" + "支付代码无法获取", "1、请在打包工具中包体维护的计费代码中配置" + platform + "计费集");
            }
        }
        return rel;
    }


    public ArrayList<String> getPayCodeArrayList(){
        return MapUtils.mapToArrayList(_maps);
    }
}
