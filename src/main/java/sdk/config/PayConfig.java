/*
 * Loads a payment JSON asset and indexes its "Pay" array into two maps from platform name to class
 * name, one for "init" and one for "pay". Loading runs only while the static pay map is null, so
 * it happens once per process. The static getPayClassName can then be called without an instance,
 * and the name-list methods return the keys of each map.
 */
package sdk.config;

import sdk.util.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayConfig {

    private static JSONArray _array; // 文件数据

    private static Map<String, String> mPayFullClassName; // 支付平台类名配置

    private Map<String, String> mAppInitClassName; // 支付平台初始化类全名

    public PayConfig(String path) {
        // Both maps are set to empty before reading, so a failed load leaves empty lookups and not
        // null ones.
        if (mPayFullClassName == null) {
            mPayFullClassName = new HashMap<>();
            mAppInitClassName = new HashMap<>();
            String json;
            try {
                InputStream is = AppContext.getContext().getResources().getAssets().open(path);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                json = new String(buffer, "GB2312");
                if (json.indexOf("{") == -1) {
                    json = AppContext.decrypt(json);
                }
                JSONObject jsonObject = new JSONObject(json);
                // Must be set before getTypeList runs, since that method reads the static _array.
                _array = jsonObject.getJSONArray("Pay");
                mAppInitClassName = getTypeList("init");
                mPayFullClassName = getTypeList("pay");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entries without the key type are skipped, a bad entry is printed and skipped, and a repeated
     * name keeps the later value.
     */
    private static HashMap<String, String> getTypeList(String type) {
        HashMap<String, String> maps = new HashMap<>();
        if (_array != null) {
            for (int i = 0; i < _array.length(); i++) {
                try {
                    JSONObject obj = _array.getJSONObject(i);
                    if (obj.has(type)) {
                        maps.put(obj.getString("name"), obj.getString(type));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return maps;
        }
        return maps;
    }

    /**
     * 获取指定支付平台类名
     * @param payPlatfromName 支付平台名称
     * @param type 所需类名类型
     */
    public String getPayFullClassName(String payPlatfromName, String type) {
        // Kinds other than "pay" and "init" return null.
        switch (type) {
            case "pay":
                return getPayClassName(payPlatfromName);
            case "init":
                return getInitClassName(payPlatfromName);
        }
        return null;
    }

    /**
     * 指定渠道初始化方法类名全名
     * @param initAppfromName 支付平台名称
     * @return 初始化类全名
     */
    public String getInitClassName(String initAppfromName) {
        return mAppInitClassName == null ? null : mAppInitClassName.get(initAppfromName);
    }

    /**
     * 获取支付平台类名全名
     * @param payPlatfromName 支付平台名称
     */
    public static String getPayClassName(String payPlatfromName) {
        return mPayFullClassName == null ? null : mPayFullClassName.get(payPlatfromName);
    }

    /**
     * 获取支持的支付平台名称
     * @return 平台名称数组
     */
    public String[] getSDKPlatformNames() {
        if (mPayFullClassName != null) {
            String pStrings = "";
            Iterator<String> it = mPayFullClassName.keySet().iterator();
            while (it.hasNext()) {
                pStrings += it.next() + ",";
            }
            // Drops the trailing comma, so keys a and b become "a,b" and then ["a","b"]. An empty
            // map splits to [""].
            if (pStrings.length() != 0) {
                pStrings = pStrings.substring(0, pStrings.length() - 1);
            }
            return pStrings.split(",");
        }
        return null;
    }

    /**
     * 获取初始化支持的支付平台名称
     * @return 平台名称数组
     */
    public String[] getInitPayformName() {
        if (mAppInitClassName != null) {
            String pStrings = "";
            Iterator<String> it = mAppInitClassName.keySet().iterator();
            while (it.hasNext()) {
                pStrings += it.next() + ",";
            }
            if (pStrings.length() != 0) {
                pStrings = pStrings.substring(0, pStrings.length() - 1);
            }
            return pStrings.split(",");
        }
        return null;
    }

}
