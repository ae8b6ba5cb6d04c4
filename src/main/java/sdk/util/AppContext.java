/*
 * Answers app, device and environment questions and starts screens, downloads and server calls
 * through one static Context that init sets. Most methods read that stored context, so init must
 * run before them. getApplication asks SdkCore first and falls back to the stored context. Every
 * screen launch goes through the private startActivity, which adds FLAG_ACTIVITY_NEW_TASK when the
 * stored context is not an Activity. Lookups that catch a failure return null, 0 or false instead
 * of throwing.
 */
package sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.pay.HttpApi;
import rentebex.activitys.WebViewActivity;
import sdk.callback.JsonCallback;
import sdk.callback.SimpleCallback;

/**
 * 当前上下文与设备、应用信息
 */
public class AppContext {

	/**
	 * 通用回调（Web浏览器返回时调用）
	 */
	public static SimpleCallback commonCallListener;

	/**
	 * Shared by every helper here. Each init call replaces it, so the most recent Activity or
	 * Application is the one used.
	 */
	private static Context _context;

	/**
	 * 设置当前上下文：启动前为Application，启动后为当前Activity
	 */
	public static void init(Context context){
		_context = context;
	}

	/**
	 * savedInstanceState is ignored; this overload only stores the context.
	 */
	public static void init(Context context, Bundle savedInstanceState){
		init(context);
	}

	public static Context getContext(){
		return _context;
	}

	/**
	 * Returns SdkCore's Application once SdkCore.init has run. Before that it casts the stored
	 * context's application context, which requires AppContext.init to have run.
	 */
	public static Application getApplication(){
		Application application = SdkCore.getInstance().getApplication();
		if(application == null){
			application = (Application) _context.getApplicationContext();
		}
		return application;
	}

	/**
	 * 读取AndroidManifest中的meta-data，不存在时返回null
	 */
	public static String getMetaDataKey(String key){
		try {
			ApplicationInfo info = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
			// A null meta-data bundle and a missing key both give null. Any other value becomes
			// text through String.valueOf, so numeric meta-data comes back as its decimal text.
			if(info.metaData == null || info.metaData.get(key) == null){
				return null;
			}
			return String.valueOf(info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			KengLog.error("读取meta-data失败：" + key);
			return null;
		}
	}

	/**
	 * Null from the one-argument form, including after a failed package lookup, falls back to
	 * defaultValue.
	 */
	public static String getMetaDataKey(String key, String defaultValue){
		String value = getMetaDataKey(key);
		return value == null ? defaultValue : value;
	}

	public static String getAppID(){
		return getMetaDataKey("KENG_APPID");
	}

	public static String getChannel(){
		return getMetaDataKey("KENG_CHANNEL");
	}

	/**
	 * 设备ID：ANDROID_ID，取不到时使用保存在本地的UUID
	 */
	public static String getDeviceId(){
		// When ANDROID_ID is null or empty, the UUID saved under keng_device_uuid is used instead.
		// If none is saved yet, a new one is created and written under that key for later calls.
		String id = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(id == null || id.length() == 0){
			id = SharedData.getString("keng_device_uuid");
			if(id == null){
				id = UUID.randomUUID().toString();
				SharedData.updateKey("keng_device_uuid", id);
			}
		}
		return id;
	}

	public static int getVersionCode(){
		try {
			// A failed package lookup logs and yields 0, so 0 can also mean the version is
			// unknown.
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			KengLog.error("读取版本号失败：" + e.getMessage());
			return 0;
		}
	}

	public static String getAppName(){
		return _context.getApplicationInfo().loadLabel(_context.getPackageManager()).toString();
	}

	/**
	 * 网络类型：WIFI、MOBILE等，无网络时为NONE
	 */
	public static String getNetworkType(){
		ConnectivityManager manager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A missing active network and one that exists but is not connected both count as NONE.
		if(info == null || !info.isConnected()){
			return "NONE";
		}
		return info.getTypeName();
	}

	public static Boolean getIsLandScape(){
		return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static String getProcessName(Context context, int pid){
		// Uses the context passed in, not the stored one. The result is null when the process list
		// is null or no entry has this pid.
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if(manager.getRunningAppProcesses() != null){
			for(ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()){
				if(process.pid == pid){
					return process.processName;
				}
			}
		}
		return null;
	}

	public static String getSHA1(){
		return getSignature("SHA1");
	}

	public static String getSHA256(){
		return getSignature("SHA256");
	}

	/**
	 * 签名证书摘要，形如 AB:CD:...，没有签名时为null
	 */
	private static String getSignature(String algorithm){
		try {
			// Only the first signature is hashed. Any failure, including an algorithm name
			// MessageDigest does not know, logs and yields null.
			PackageInfo info = _context.getPackageManager().getPackageInfo(_context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if(signatures == null || signatures.length == 0){
				return null;
			}
			byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
			StringBuilder hex = new StringBuilder();
			for(byte b : digest){
				// A colon goes before every byte but the first, so a 20-byte SHA1 digest gives 20
				// two-digit pairs and 19 colons, 59 characters in all.
				if(hex.length() > 0){
					hex.append(":");
				}
				// Masking with 0xff turns a negative byte into the range 0-255, so -1 prints as FF
				// rather than a sign-extended value.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			KengLog.error("读取签名失败：" + e.getMessage());
			return null;
		}
	}

	/**
	 * assets配置文件的Base64解码
	 */
	public static String decrypt(String data){
		// Only Base64-decodes and reads the bytes as UTF-8. Input that is not valid Base64 makes
		// Base64.decode throw IllegalArgumentException, which is not caught here.
		return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	/**
	 * 应用是否已安装
	 */
	public static Boolean cheakApp(String pkg){
		// Any exception from the lookup, not only NameNotFoundException, is reported as not
		// installed.
		try {
			_context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void openApp(String pkg){
		Intent intent = _context.getPackageManager().getLaunchIntentForPackage(pkg);
		// getLaunchIntentForPackage gives null for a package that is missing or has no launcher
		// activity; that case only logs.
		if(intent == null){
			KengLog.error("无法启动应用：" + pkg);
			return;
		}
		startActivity(intent);
	}

	/**
	 * 在指定的应用商店中打开游戏的详情页
	 * @param gamePkg 游戏包名
	 * @param storePkg 应用商店包名
	 * @return 无法打开时为false
	 */
	public static Boolean openMoreGameAppStore(String gamePkg, String storePkg){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + gamePkg));
		intent.setPackage(storePkg);
		try {
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			KengLog.error("应用商店无法打开：" + storePkg);
			return false;
		}
	}

	public static void openWebView(String url, int color){
		Intent intent = new Intent(_context, WebViewActivity.class);
		// The url and color travel to WebViewActivity as extras under these two keys.
		intent.putExtra("url", url);
		intent.putExtra("color", color);
		startActivity(intent);
	}

	public static void openUrl(String url){
		// Unlike openMoreGameAppStore, this does not catch ActivityNotFoundException for a URL
		// that no app handles.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 使用系统下载管理下载安装包
	 */
	public static void donwloadApk(String url){
		KengLog.log("开始下载：" + url);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The file name is guessed from the URL, with the APK MIME type as a hint. The file is
		// placed in the Downloads folder of the app's external files directory.
		request.setDestinationInExternalFilesDir(_context, Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, "application/vnd.android.package-archive"));
		DownloadManager manager = (DownloadManager) _context.getSystemService(Context.DOWNLOAD_SERVICE);
		// enqueue returns a download id, which is not kept, so this download cannot be looked up
		// later from here.
		manager.enqueue(request);
	}

	/**
	 * 是否有应用可以打开该Deeplink
	 */
	public static Boolean cheakDeeplink(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Asks whether some activity handles ACTION_VIEW for this URI without starting it.
		// openDeeplink does no such check and lets the start fail.
		return intent.resolveActivity(_context.getPackageManager()) != null;
	}

	public static void openDeeplink(String url){
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 关闭当前界面并结束进程
	 */
	public static void close(){
		// Only an Activity context is finished. The process is killed in either case, so nothing
		// after close() should be counted on to run.
		if(_context instanceof Activity){
			((Activity) _context).finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 按类名启动界面
	 */
	public static void runActivity(String className){
		Intent intent = new Intent();
		// setClassName uses the stored context's package, so className must be the full name of an
		// activity in this app.
		intent.setClassName(_context, className);
		startActivity(intent);
	}

	public static void showLongToast(String msg){
		Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
	}

	public static Boolean foundClass(String name){
		try {
			// Class.forName also initializes the class, so its static initializers run when the
			// lookup succeeds.
			Class.forName(name);
			return true;
		} catch (ClassNotFoundException e) {
			KengLog.log("类不存在：" + name);
			return false;
		}
	}

	/**
	 * 获取服务器时间，返回 {"code":0,"data":毫秒}
	 */
	public static void getServerTime(JsonCallback listener){
		// The request carries an empty parameter map; the answer arrives through listener.
		Map<String, Object> params = new HashMap<String, Object>();
		HttpApi.post("kengsdk/api/getServerTime", params, listener);
	}

	private static void startActivity(Intent intent){
		// Without an Activity context the new activity has no task to join, so
		// FLAG_ACTIVITY_NEW_TASK is added. With an Activity context the new screen stays in that
		// Activity's task.
		if(!(_context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		_context.startActivity(intent);
	}
}
