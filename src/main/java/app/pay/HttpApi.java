/*
 * Wraps a shared Volley queue for JSON POST requests. post adds app, channel, device, version and
 * API version fields, signs the whole map with SignUtils and stores the result under signature,
 * while the third entry point only signs the caller's map. All of them reach basePost, which
 * resolves relative paths against root and forwards the outcome to a JsonCallback.
 */
package app.pay;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import sdk.callback.JsonCallback;
import sdk.util.SignUtils;
import sdk.util.AppContext;
import sdk.util.KengLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网络接口工具
 */
public class HttpApi {
	public static String ApiHandlerAA = "de";
	public static String ApiHandlerbb = "mo";
    /**
     * root and rootv3 are computed once at class initialization from the two strings above;
     * changing those fields later does not change these addresses.
     */
    public static  String root =  "https://api."+ApiHandlerAA+ApiHandlerbb+".example/";
    //v3 版
    public static  String rootv3 =  "https://api.v3."+ApiHandlerAA+ApiHandlerbb+".example/";
    
    public static int apiVersion = 1001;

    private static RequestQueue mQueue;

    /**
     * 共用的请求队列，第一次使用时创建
     */
    public static RequestQueue getQueue() {
        // Created on first use with the context from AppContext and reused by every later request,
        // including those PayApi builds.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(AppContext.getContext());
        }
        return mQueue;
    }
    
    public static void post(String url, Map<String, Object> params, JsonCallback listener,String signKey) {
    	if (params != null) {
        	
    		params.put("appId", AppContext.getAppID());
    		params.put("channel", AppContext.getChannel());
    		params.put("deviceId", AppContext.getDeviceId());
    		params.put("version", String.valueOf(AppContext.getVersionCode()));	//版本号
    		params.put("apiVersion", String.valueOf(apiVersion));	//API协议版本
    		// The signature covers the common fields added just above, so they must be put in
    		// before signing; a null map skips both steps and sends no body.
    		String sign = SignUtils.getSign(params, signKey);
			params.put("signature", sign);
        }
    	basePost(url, params, listener);
    }
    public static void post(String url, Map<String, Object> params, JsonCallback listener) {
    	post(url,params,listener,"YOUR_SIGN_KEY");
    }
    public static void postMeitu(String url, Map<String, Object> params, JsonCallback listener) {
    	if (params != null) {
    		String sign = SignUtils.getSign(params, "YOUR_SIGN_KEY");
			params.put("signature", sign);
        }
    	basePost(url, params, listener);
    }
    
    private static void basePost(String url, Map<String, Object> params,final JsonCallback listener) {
       
    	JSONObject body = null;
    	if(params != null)
    		body = new JSONObject(params);
    	
		// Any url containing http anywhere is treated as absolute; a path such as
		// statistics/api/reportClientAction becomes root followed by that path.
		if(url.indexOf("http") == -1)
			url = root+url;
		
		KengLog.log("curl -X POST '"+url+"' -H 'accept: */*' -H 'Content-Type: application/json' -d '"+(body==null?"{}":body.toString())+"'");
		
        JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.POST, url, body,
								new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(JSONObject jsonobj) {
										if(listener != null){
											listener.onSuccess(jsonobj);
										}
									}

								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										if(listener != null){
											// With an HTTP response the callback receives that
											// response object's string form; for timeouts or
											// connection errors it receives the Volley message
											// instead.
											if(error.networkResponse != null)
												listener.onError(error.networkResponse.toString());
											else
												listener.onError("VolleyError post "+error.getLocalizedMessage());
										}
									}
								});

        getQueue().add(request);
    }
}
