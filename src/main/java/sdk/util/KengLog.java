/*
 * Sends joined messages to Android under tag KengSDKv2 and, when no KengSDK instance exists or it
 * reports phone debug, also appends them to static lists that grow until deleteLogs clears them.
 */
package sdk.util;

import android.util.Log;

import java.util.ArrayList;

import rentebex.core.KengSDK;

public class KengLog {
	
	public static ArrayList<String> logs = new ArrayList<String>();
	public static ArrayList<String> warrings = new ArrayList<String>();
	public static ArrayList<String> errors = new ArrayList<String>();
	
	public static void log(String ... msgs){
		String msg = getString(msgs);
		if(null == KengSDK.getInstance() || KengSDK.getInstance().isPhoneDebug()){
			if(msg!=null)logs.add(msg);
		}
		Log.i("KengSDKv2", msg);
	}
	
	public static void warring(String ...msgs){
		String msg = getString(msgs);
		if(null == KengSDK.getInstance() || KengSDK.getInstance().isPhoneDebug()){
			if(msg!=null)warrings.add(msg);
		}
		Log.w("KengSDKv2", msg);
	}
	
	public static void error(String ...msgs){
		String msg = getString(msgs);
		if(null == KengSDK.getInstance() || KengSDK.getInstance().isPhoneDebug()){
			if(msg!=null)errors.add(msg);
		}
		Log.e("KengSDKv2", msg);
	}
	
	/**
	 * Each part gets a trailing space, so ("a", "b") gives "a b " and no arguments give an empty
	 * string, never null.
	 */
	private static String getString(String[] msgs){
		String msg = "";
		for(String data : msgs){
			msg+=data+" ";
		}
		return msg;
	}
	
	public static void deleteLogs(){
		logs.clear();
		warrings.clear();
		errors.clear();
	}
}
