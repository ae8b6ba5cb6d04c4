/*
 * Loads an ad-platform JSON asset once at construction and indexes its "Ad" array into maps from
 * platform name to class name, one map per ad kind. Each getter then reads one map, and
 * getZAdClassName routes a kind string to the right getter. The static _array is shared with
 * getTypeList, so it must be set before the maps are built. isIgnoreAdReviewPlatfrom checks the
 * current channel against a platform's "ignoreAdReview" list, and isIncludeADTag checks whether a
 * name is a known platform.
 */
package sdk.config;

import sdk.util.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告平台配置
 */
public class AdConfig {

    private JSONObject _data; // 文件数据

    /**
     * Static, so every construction overwrites it; it keeps the names in array order. For names
     * "A" and "B" the text "A,B," splits to ["A","B"] because split drops trailing empty strings,
     * while an empty array gives [""].
     */
    public static String[] adPlatfromNames; // 广告平台名称列表

    /**
     * Static and shared with getTypeList and across instances, so the array from the last
     * successful load is the one that is indexed.
     */
    private static JSONArray _array; // 文件数据

    /**
     * Each map stays null if loading fails before it is assigned, which is why every getter checks
     * for null first.
     */
    private Map<String, String> _startClasses; // 开屏广告

    private Map<String, String> _initClasses; // 初始化广告

    private Map<String, String> _adClasses; // 插屏字典

    private Map<String, String> _bannerClasses; // banner字典

    private Map<String, String> _videoClasses; // 视频字典

    private Map<String, String> _channelClasses; // 审核渠道限定

    private Map<String, String> _adtageClasses; // 广告标签

    public AdConfig(String path) {
        if (_data == null) {
            String json;
            try {
                InputStream is = AppContext.getContext().getResources().getAssets().open(path);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                // Bytes are decoded as GB2312, and text without any '{' goes through
                // AppContext.decrypt before it is parsed as JSON.
                json = new String(buffer, "GB2312");
                if (json.indexOf("{") == -1) {
                    json = AppContext.decrypt(json);
                }
                _data = new JSONObject(json);
                String adnames = "";
                // This must run before the getTypeList calls below, because they read the static
                // _array, not a parameter.
                _array = _data.getJSONArray("Ad");
                for (int i = 0; i < _array.length(); i++) {
                    adnames += _array.getJSONObject(i).getString("name") + ",";
                }
                adPlatfromNames = adnames.split(",");
                _startClasses = getTypeList("start");
                _initClasses = getTypeList("init");
                _adClasses = getTypeList("ad");
                _bannerClasses = getTypeList("banner");
                _videoClasses = getTypeList("video");
                _channelClasses = getTypeList("ignoreAdReview");
                // Every entry has a "name", so this map sends each name to itself and works as a
                // set of known platform names for isIncludeADTag.
                _adtageClasses = getTypeList("name");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a name-to-value map from entries that have the key type and skips entries without it.
     * A malformed entry is printed and skipped, a repeated name keeps the later entry's value, and
     * a null _array gives an empty map.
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
     * 获取指定广告平台类名
     * @param adPlatfromName 广告平台名称
     * @param type 所需类名类型
     */
    public String getZAdClassName(String adPlatfromName, String type) {

        // Only these six kinds are routed, so "name" or an unknown kind returns null, and a null
        // kind throws NullPointerException from the string switch.
        switch (type) {
            case "init":
                return getInitClassName(adPlatfromName);
            case "start":
                return getStartClassName(adPlatfromName);
            case "ad":
                return getAdClassName(adPlatfromName);
            case "ignoreAdReview":
                return _channelClasses == null ? null : _channelClasses.get(adPlatfromName);
            case "video":
                return getVideoClassName(adPlatfromName);
            case "banner":
                return getBannerClassName(adPlatfromName);
        }
        return null;
    }

    /**
     * 获取开屏广告的类型
     * @param adPlatfromName 广告平台名称
     * @return 开屏广告类型全名
     */
    public String getStartClassName(String adPlatfromName) {
        return _startClasses == null ? null : _startClasses.get(adPlatfromName);
    }

    /**
     * 获取插屏广告的类名全名
     * @param adPlatfromName 广告平台名称
     * @return 广告的类型全名
     */
    public String getAdClassName(String adPlatfromName) {
        return _adClasses == null ? null : _adClasses.get(adPlatfromName);
    }

    /**
     * 获取初始化方法的类全名
     * @param adPlatfromName 广告平台名称
     * @return 广告的类型全名
     */
    public String getInitClassName(String adPlatfromName) {
        return _initClasses == null ? null : _initClasses.get(adPlatfromName);
    }

    /**
     * 获取banner广告的类名(全名)
     * @param adPlatfromName 广告平台名称
     * @return banner广告的类名(全名)
     */
    public String getBannerClassName(String adPlatfromName) {
        return _bannerClasses == null ? null : _bannerClasses.get(adPlatfromName);
    }

    /**
     * 获取视频广告的类名(全名)
     * @param adPlatfromName 广告平台名称
     * @return 视频广告的类名(全名)
     */
    public String getVideoClassName(String adPlatfromName) {
        return _videoClasses == null ? null : _videoClasses.get(adPlatfromName);
    }

    /**
     * 审核期间当前渠道是否放行指定广告平台
     * @param adPlatfromName 指定广告
     * @return true:放行，false:不放行
     */
    public Boolean isIgnoreAdReviewPlatfrom(String adPlatfromName) {
        // A platform with no entry, or an unknown channel, is never let through.
        if (_channelClasses == null) {
            return false;
        }
        // 当前渠道号
        String channel = AppContext.getChannel();
        // 允许忽略审核的渠道
        String allowedChannels = _channelClasses.get(adPlatfromName);
        if (channel == null || allowedChannels == null) {
            return false;
        } else {
            // "*" allows every channel. Otherwise the value is an exact-match comma list, so "a,b"
            // allows channel "b" but not "c".
            if ("*".equals(allowedChannels)) {
                return true;
            }
            if (Arrays.asList(allowedChannels.split(",")).contains(channel)) {
                return true;
            }
        }
        return false;
    }

    public Boolean isIncludeADTag(String adTag) {
        // True only when adTag is a platform name found in the loaded config.
        return _adtageClasses != null && _adtageClasses.get(adTag) != null ? true : false;
    }

}
