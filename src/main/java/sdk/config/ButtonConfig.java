/*
 * Turns the "buttonDataList" array of a config object into a list of ActionItem.
 */
package sdk.config;

import app.product.ActionItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按钮配置文件
 */
public class ButtonConfig {

    /**
     * button数据列表
     */
    private ArrayList<ActionItem> _list;

    /**
     * 初始化按钮配置
     * @param obj 配置数据
     */
    public ButtonConfig(JSONObject obj) {
        try {
            _list = new ArrayList<>();
            // If the key is missing or an item is bad, the exception is printed and the list keeps
            // the items added before it; the list is never null.
            JSONArray array = obj.getJSONArray("buttonDataList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                _list.add(new ActionItem(item));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ActionItem> getDataList() {
        return _list;
    }

}
