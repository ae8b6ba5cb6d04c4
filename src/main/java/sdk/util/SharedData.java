/*
 * Stores key-value pairs as strings in a private SharedPreferences file named after the package,
 * saving ints and booleans as text. init must run first: until then, writes only log and reads
 * return null, 0 or false.
 */
package sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 数据保存与共享的模块
 * 
 */
public class SharedData {
	
	static SharedPreferences settings ;
	static Editor editor ;

	public static void init(Context context){
		settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}
	
	/**
	 * 保存数据，未初始化时只输出日志
	 * @param key
	 * @param bean
	 */
	public static void updateKey(String key, String bean){
		if(settings==null){
			KengLog.log("异常保存："+key+"("+bean+")");
			return;
		}
		// Each write is logged only while the stored key "debug" holds exactly "true".
		if(getString("debug")!=null && getString("debug").equals("true")){
			KengLog.log("ShareData "+key+"="+bean);
		}
		editor = settings.edit();
		editor.putString(key, bean) ;
		editor.commit() ;
	}
	
	public static void updateKey(String key, int bean){
		updateKey(key,String.valueOf(bean));
	}
	
	public static void removeKey(String key){
		if(settings==null){
			KengLog.log("异常删除："+key);
			return;
		}
		editor = settings.edit() ;
		editor.remove(key);
		editor.commit();
	}
	
	public static String getString(String key){
		return settings!=null?settings.getString(key, null):null;
	}
	
	public static int getInt(String key){
		int data = 0 ;
		if(settings!=null){
			String da = settings.getString(key, null);
			// Throws NumberFormatException if the stored text is not an integer, for example
			// "abc".
			data = da!=null?Integer.valueOf(da):0;
		}
		return data;
	}
	
	public static void applyRuningTag(String key, Boolean tag){
		// Key "ad" is saved as "runing_ad" with the value "true" or "false".
		updateKey("runing_" + key , tag?"true":"false");
	}
	
	public static Boolean getRuningTag(String key){
		String tag = getString("runing_" + key);
		return (tag!=null && "true".equals(tag))?true:false;
	}
}
