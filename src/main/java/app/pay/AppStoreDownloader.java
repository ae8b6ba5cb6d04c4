/*
 * Reads a per-channel list of app store package names from a bundled asset and sends the user to
 * an app, either through the store app for the current channel or through a web page. The
 * constructor fills the list once, and downloadApp only reads it.
 */
package app.pay;

import sdk.util.AppContext;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用商店下载工具，专门管理应用商店的下载；
 */
public class AppStoreDownloader {

	private JSONArray _data;
	public AppStoreDownloader(String filename) {
		//读取Assets文件中带的应用市场信息；
		try {
			InputStream inputStream=AppContext.getContext().getResources().getAssets().open(filename);
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			// Text with no brace is treated as encrypted and decrypted before parsing; any failure
			// here leaves _data null, which downloadApp treats as an empty list.
			String text=new String(buffer,"GB2312");
			if((text.indexOf("{")==-1))
				text = AppContext.decrypt(text);
			
			JSONObject json = new JSONObject(text);
			
			_data = json.getJSONArray("appstore");
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	public void downloadApp(String gamepkg,String url){
		String channel = AppContext.getChannel();
		String pkgname = null;
		int len = _data == null ? 0 : _data.length();
		for(int i=0;i<len;i++){
			try {
				JSONObject data = _data.getJSONObject(i);
				if(channel.equals(data.getString("channel"))){
					pkgname = data.getString("pkgname");
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		
		// The store route is taken only when a matching channel entry was found and its package is
		// reported installed; otherwise the url, if given, opens in a web view.
		if(pkgname != null && AppContext.cheakApp(pkgname)){
			Boolean opened=AppContext.openMoreGameAppStore(gamepkg,pkgname);
			
			if(!opened){
				DialogHelper.getInstance().showDialog("下载失败", "目前应用商店版本暂不支持下载。");
			}
		}else{
			if(url != null){
				AppContext.openWebView(url,-1);
			}else{
				DialogHelper.getInstance().showDialog("下载失败", "该应该未在应用商店中上线或者已下架，暂无法下载。");
			}
		}
	}
}
