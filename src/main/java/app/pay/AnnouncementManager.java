/*
 * Posts once on construction to fetch announcements and turns each returned item into an
 * ArticleInfo in a list that the getter hands out; the list starts empty and is filled only when
 * the reply arrives.
 */
package app.pay;

import sdk.callback.JsonCallback;
import sdk.util.KengLog;
import app.product.ArticleInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告内容
 */
public class AnnouncementManager {
	private JSONArray _array;
	private ArrayList<ArticleInfo> list = new ArrayList<ArticleInfo>();
	public AnnouncementManager(){
		HttpApi.post("kengsdk/api/getAnnouncementList", new HashMap(), new JsonCallback() {
			
			@Override
			public void onSuccess(JSONObject data) {
				KengLog.log("公告内容："+data.toString());
				
				try {
					int code = data.getInt("code");
					// Any code other than 0 leaves the list empty and logs nothing.
					if(code == 0){
						_array = data.getJSONArray("data");
						for (int i=0;i < _array.length();i++) {
							JSONObject obj = _array.getJSONObject(i);
							list.add(new ArticleInfo(obj));
						}
					}
				} catch (JSONException e) {
					// A parse error partway keeps the entries already added.
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onError(String err) {
				KengLog.error("公告内容获取失败："+err);
			}
		});
	}
	
	public ArrayList<ArticleInfo> getAnnouncemenConfig(){
		// Returns the same list the callback fills.
		return list;
	}
}
