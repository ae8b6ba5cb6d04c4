/*
 * Writes tagged Android log lines only while isDebug is true, which init sets when a marker file
 * exists at the external storage root. The public error, waring and log methods, plain or with an
 * Ad, Pay or Other suffix, each pass a category key to a private overload. That overload prefixes
 * the Chinese label from getType and picks the level and tag: Log.e with ERROR_TAG, Log.w with
 * WARING_TAG, Log.i with TAG.
 */
package sdk.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DebugLog {
	
	public static String WARING_TAG = "w_ktest";
	public static String ERROR_TAG = "e_ktest";
	public static String TAG = "ktest";
	
	public static String AD = "ad";
	public static String PAY = "pay";
	public static String OTHER = "other";
	public static String ALL = "all";
	
	/*
	 * 是否启用调试
	 */
	public static Boolean isDebug = false;
	
	/**
	 * init only ever turns debugging on; without the file isDebug keeps its current value, so it
	 * must run before any debug output is wanted.
	 */
	public static void init(){
		// 外部存储根目录存在标记文件时开启调试
		String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		File file = new File(SDCardRoot+"android.rentebex.debug.test");
		if(file.exists()){
			isDebug = true ;
		}
	}
	
	public static void error(int code ,String errorMsg, String solution){
		error(code, errorMsg, solution, ALL);
	}
	public static void errorAd(int code ,String errorMsg, String solution){
		error(code, errorMsg, solution, AD);
	}
	public static void errorPay(int code ,String errorMsg, String solution){
		error(code, errorMsg, solution, PAY);
	}
	public static void errorOther(int code ,String errorMsg, String solution){
		error(code, errorMsg, solution, OTHER);
	}
	
	/**
	 * Output reads label|错误码：code|message|solution; when isDebug is false the string is never even
	 * built.
	 */
	private static void error(int code ,String errorMsg, String solution, String type){
		if(isDebug)
			Log.e(ERROR_TAG, getType(type) + "|错误码："+code +"|"+ errorMsg+"|"+solution);
	}
	
	public static void waring(String errorMsg){
		waring(errorMsg, ALL);
	}
	public static void waringAd(String errorMsg){
		waring(errorMsg, AD);
	}
	public static void waringPay(String errorMsg){
		waring(errorMsg, PAY);
	}
	public static void waringOther(String errorMsg){
		waring(errorMsg, OTHER);
	}
	
	/**
	 * A warning reads label|警告消息：message, for example 支付|警告消息：timeout for waringPay("timeout").
	 */
	private static void waring(String errorMsg, String type){
		if(isDebug)
			Log.w(WARING_TAG, getType(type) +"|警告消息："+errorMsg);
	}
	
	public static void log(String logMsg){
		log(logMsg, ALL);
	}
	public static void logAd(String logMsg){
		log(logMsg, AD);
	}
	public static void logPay(String logMsg){
		log(logMsg, PAY);
	}
	public static void logOther(String logMsg){
		log(logMsg, OTHER);
	}

	private static void log(String logMsg, String type){
		if(isDebug)
			Log.i(TAG, getType(type) +"|"+logMsg);
	}
	
	/**
	 * Keys are compared by calling equals on the constants, so null, ALL and any unknown key fall
	 * through to 通用; "pay" gives 支付.
	 */
	public static String getType(String type){
		return AD.equals(type)?"广告":(PAY.equals(type)?"支付":OTHER.equals(type)? "扩展":"通用");
	}
}
