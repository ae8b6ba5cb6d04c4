/*
 * Reports payment orders to the pay server and checks their status. Each client report first
 * records the order locally through OrderManager, then builds a parameter map, signs it in upper
 * case, copies it into a JSON body with the signature under sign and posts it to api/order/client.
 * verify sends a signed GET for one order ID and passes the server's code to the callback.
 */
package app.pay;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import sdk.callback.ResultCallback;
import sdk.util.AppContext;
import sdk.util.KengLog;
import sdk.util.SignUtils;
import app.product.ProductInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayApi {
	public static String PayApiHandlerAA = "de";
	public static String PayApiHandlerbb = "mo";
	
	/**
	 * Built once at class initialization; every request in this class goes to this host through
	 * the shared HttpApi queue rather than through HttpApi.root.
	 */
	public static String API = "https://api.pay."+PayApiHandlerAA+PayApiHandlerbb+".example/";
	
	public static void client(String orderID,int payid,int state,Boolean isMessage,ResultCallback call){
		// The pay ID must have product data in PayHandler's catalogue, because its name and, for
		// message payments, its price are read from it.
		ProductInfo data = PayHandler.getInstance().payCodes.getProductData(payid);
		
		if(isMessage){
			//短信支付请求
			client(orderID, payid, data.getName(), data.getPrice(), state, call);
		}else{
			client(orderID, payid, data.getName(), state, call);
		}
	}

	/**
	 * 客户端上报：非短信支付，并产生支付订单
	 * @param orderID 订单ID
	 * @param payid 计费点ID
	 * @param payname 计费点名称
	 * @param state 发货状态
	 */
	public static void client(String orderID,int payid,String payname,int state,ResultCallback call){
		KengLog.log("输出当前orderId:"+orderID+"--"+payid+"--"+state);
		// The order is stored locally with the given state before the request is sent, so it stays
		// recorded even if the report fails.
		OrderManager.pushOrderID(orderID,payid,state);
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		//appKey		是	应用的key
		params.put("appKey", AppContext.getMetaDataKey("KENG_APPKEY"));
		//appVersion	版本号
		params.put("appVersion", AppContext.getVersionCode());
		//commodityId 计费点
		params.put("commodityId", payid);
		//商品名称
		params.put("commodityName", payname);
		//发货状态
		params.put("deliveryState", state);		
		//网络状况
		params.put("networkingWay", AppContext.getNetworkType());
		//订单创建时间
		params.put("orderCreateTime", new Date().getTime());
		//订单ID	是	订单的ID
		params.put("orderId", orderID);	
		//用户手机ID
		params.put("userPhoneId", AppContext.getDeviceId());
		
		client(params,call);
	}
	
	/**
	 * 客户端上报：带金额的支付，并产生支付订单
	 * @param orderID 订单ID
	 * @param payid 计费点ID
	 * @param payname 计费点名称
	 * @param money 金额
	 * @param state 发货状态
	 */
	public static void client(String orderID,int payid,String payname,float money,int state,ResultCallback call){
		OrderManager.pushOrderID(orderID,payid,state);
		
		// Compared with the other overload, this map also carries the amount and the KENG_CHANNEL
		// meta-data value.
		Map<String, Object> params = new HashMap<String, Object>();
		
		//appKey		是	应用的key
		params.put("appKey", AppContext.getMetaDataKey("KENG_APPKEY"));
		//appVersion	版本号
		params.put("appVersion", AppContext.getVersionCode());
		//commodityId 计费点
		params.put("commodityId", payid);
		//商品名称
		params.put("commodityName", payname);
		//发货状态
		params.put("deliveryState", state);		
		//金额
		params.put("money", money+".0");
		//网络状况
		params.put("networkingWay", AppContext.getNetworkType());
		//订单创建时间
		params.put("orderCreateTime", new Date().getTime());
		//订单ID	是	订单的ID
		params.put("orderId", orderID);	
		//用户手机ID
		params.put("userPhoneId", AppContext.getDeviceId());
		//渠道ID
		params.put("channelId", AppContext.getMetaDataKey("KENG_CHANNEL"));
		
		client(params,call);
	}

	
	public static void client(Map<String, Object> params,ResultCallback call){
		// The signature is computed over the map before sign is added, so the sign field itself is
		// not part of the signed data.
		String sign = SignUtils.getSign(params, "YOUR_SIGN_KEY").toUpperCase();
		JSONObject json = getParams(params,sign);
		KengLog.log("client.json="+json.toString());
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.POST, API+"api/order/client", json,
								new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(JSONObject jsonobj) {
										KengLog.log("支付请求完成："+jsonobj.toString());
										if(call != null){
											// The code passed on is the hash code of the response
											// object, not a field of the server's reply, so the
											// outcome has to be read from the JSON text.
											call.onCallBack(jsonobj.hashCode(), jsonobj.toString());
										}
									}

								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										if(call != null){
											call.onError(error.hashCode(), "无法产生订单："+error.getMessage());
										}
									}
								});
		HttpApi.getQueue().add(request);
		
	}

	public static void delivery(String orderID){
	}
	
	public static void verify(String orderID,ResultCallback callback){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderID);
		
		// Here the signature keeps its original case and travels in the URL path after the order
		// ID rather than in a body.
		String sign = SignUtils.getSign(params, "YOUR_SIGN_KEY");
		
		KengLog.log("订单系统兑换中，输出orderId："+orderID+"，输出params："+params+"，输出sign："+sign);
		KengLog.log("订单系统兑换中，输出api地址："+API+"api/order/verify/"+orderID+"/"+sign);
		
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.GET,
				API+"api/order/verify/"+orderID+"/"+sign, null, new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(JSONObject jsonobj) {
										KengLog.log("订单系统兑换中，输出jsonobj："+jsonobj);
										if(callback != null){
											try {
												// A reply without an integer code field throws here,
												// and the exception is only printed, so the callback
												// is not called at all.
												callback.onCallBack(jsonobj.getInt("code"), jsonobj.toString());
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}

								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										if(callback != null){
											callback.onError(error.hashCode(), error.getMessage());
										}
									}
								});
		HttpApi.getQueue().add(request);
	}
	
	public static JSONObject getParams(Map<String, Object> map,String sign){
		try {
			JSONObject jsonobj = new JSONObject();
			// Copies every map entry in key-set order, then adds the signature; on a JSON error
			// null is returned.
			Iterator<String> iter = map.keySet().iterator(); 
			while (iter.hasNext()) { 
			    String key = iter.next();
			    jsonobj.put(key, map.get(key)); 
			} 
			jsonobj.put("sign", sign);
			
			return jsonobj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
