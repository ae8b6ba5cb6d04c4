/*
 * Keeps the local payment orders in memory and mirrors the whole list to SharedData as a JSON
 * array under pay_order_id_manager after every change. init must run before any other call, since
 * it creates the list and reloads stored entries. Orders carry an order ID, a pay ID and a
 * StatusCode state; PayApi adds them when reporting, and verification, delivery and error handling
 * look them up here.
 */
package app.pay;

import android.util.Log;

import sdk.callback.ResultCallback;
import sdk.util.KengLog;
import sdk.util.SharedData;
import app.product.OrderInfo;
import app.product.ProductInfo;
import sdk.config.StatusCode;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {
	private static ArrayList<OrderInfo> ordersList;
	
	public static void init(){
		ordersList = new ArrayList<OrderInfo>();
		
		String arrData = SharedData.getString("pay_order_id_manager");
		KengLog.log("初始化时，请求订单数据，输出订单数据："+arrData);
		if(arrData != null){
			try {
				JSONArray orders = new JSONArray(arrData);
				// Reloading goes through pushOrderID, so entries whose pay ID has no product data
				// are skipped, and each accepted entry rewrites storage without the skipped ones.
				parsing(orders);
			} catch (JSONException e) {
				Log.e("KengSDK","Error:Pay order ArrData data is error, ArrData value is '"+arrData+"'");
				e.printStackTrace();
			}
		}
	}
	
	private static void parsing(JSONArray array){
		for(int i=0;i<array.length();i++){
			try {
				JSONObject object = array.getJSONObject(i);
				pushOrderID(object.getString("orderId"),object.getInt("payid"),object.getInt("state"),object.getString("time"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * 获取订单列表
	 * @return 订单列表
	 */
	public static ArrayList<OrderInfo> getOrderIDs(){
		return ordersList;
	}
	
	
	/**
	 * 创建并自动存入订单，在订单列表创建新订单
	 * @param orderID 订单ID
	 * @param payid 支付ID
	 * @param state 订单状态
	 */
	public static void pushOrderID(String orderID,int payid,int state){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		String timeString = df.format(new Date());
		pushOrderID(orderID,payid,state,timeString);
	}
	
	/**
	 * 添加订单，并存储
	 * @param _orderID
	 * @param _payid
	 * @param _state
	 * @param _time
	 */
	public static void pushOrderID(String _orderID,int _payid,int _state,String _time){
		// Name, description and price are copied from the product catalogue when the order is
		// added; with an unknown pay ID the order is logged as an error and not stored.
		ProductInfo payData = PayHandler.getInstance().payCodes.getProductData(_payid);
		if(payData == null){
			KengLog.error("计费点信息获取失败，无法获取订单信息!");
		}else{
			try {
				OrderInfo data = new OrderInfo(_orderID, _payid, payData.getName(), payData.getDesc(),payData.getPrice(), _state, _time);
				ordersList.add(data);
				saveOrderIDData();
			} catch (Exception e) {
				e.printStackTrace();
				KengLog.log("订单存储存在异常，抛出异常："+e.getMessage());
			}
		}
	}
	
	/**
	 * 验证支付点，并返回是否完成信息
	 * @param payid
	 * @param call
	 */
	public static void verifyPayID(int payid,ResultCallback call){
		// Picks the newest order of this pay ID still in the WAIT state; code 600 means there is
		// no such local order, and no request is made.
		OrderInfo data = getOrderIDDataAt(payid);
		if(data != null){
			PayApi.verify(data.orderId,call);
		}else{
			call.onCallBack(600, "local is null order data.");
		}
	}

	public static void verifyOrderID(String orderID,ResultCallback call){
		OrderInfo data = getOrderIDDataAt(orderID);
		if(data != null){
			PayApi.verify(data.orderId,call);
		}else{
			call.onCallBack(600, "local is null order data.");
		}
	}
	
	/**
	 * 确认发货状态，并修改本地存储
	 * @param orderID
	 */
	public static void deliveryOrderID(String orderID){
		OrderInfo data = getOrderIDDataAt(orderID);
		if(data != null){
			// A delivered order stays in the list marked SUCCEED, whereas errorOrderID removes its
			// entry; an unknown ID changes nothing but is still logged.
			data.state = StatusCode.SUCCEED;
			saveOrderIDData();
		}
		Log.i("KengSDK",orderID+"已成功发货！");
		
	}

	public static void errorOrderID(String orderID){
		OrderInfo data = getOrderIDDataAt(orderID);
		if(data != null){
			data.state = StatusCode.ERROR;
			ordersList.remove(data);
			saveOrderIDData();
		}
		
		Log.i("KengSDK",orderID+"无效订单！");
		
	}
	
	/**
	 * 将所有订单保存到本地
	 */
	private static void saveOrderIDData(){
		KengLog.log("输出当前订单："+ordersList);
		JSONArray array = new JSONArray();
		for(OrderInfo data:ordersList){
			try {
				JSONObject object = new JSONObject();
				object.put("orderId", data.orderId);
				object.put("payid", data.payid);
				object.put("state", data.state);
				object.put("time", data.time);
				array.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		SharedData.updateKey("pay_order_id_manager", array.toString());
	}
	
	public static OrderInfo getOrderIDDataAt(String orderID){
		for(OrderInfo data:ordersList){
			// orderID must not be null; when IDs repeat, the oldest matching entry is returned.
			if(orderID.equals(data.orderId)){
				return data;
			}
		}
		return null;
	}
	public static OrderInfo getOrderIDDataAt(int payid){
		return getOrderIDDataAt(payid, StatusCode.WAIT);
	}
	public static OrderInfo getOrderIDDataAt(int payid,int state){
		// Scans from the end, so the most recently added order matching both pay ID and state
		// wins.
		for(int i=ordersList.size()-1;i>=0;i--){
			OrderInfo data = ordersList.get(i);
			if(payid == data.payid && data.state == state){
				return data;
			}
		}
		return null;
	}
	
	/**
	 * 获取所有待确认的订单
	 * @return
	 */
	public static ArrayList<OrderInfo> getWaitingOrderIDDatas(){
		ArrayList<OrderInfo> array = new ArrayList<OrderInfo>();
		for(int i=ordersList.size()-1;i>=0;i--){
			OrderInfo data = ordersList.get(i);
			if(data.state == StatusCode.WAIT){
				array.add(data);
			}
		}
		return array;
	}
	
	public static Boolean hasWaiting(){
		KengLog.log("订单数据:"+ordersList);
		for(OrderInfo data:ordersList){
			if(data.state == StatusCode.WAIT || data.state == StatusCode.ERROR){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 创建匿名订单ID：前缀 + 随机字母 + 毫秒时间戳尾部
	 * @return
	 */
	public static String getOrderID() {
		return getOrderID(36);
	}
	public static String getOrderID(int len) {
		// For the default length 36, n is 32 and nn is 16; a 13-digit millisecond timestamp is not
		// longer than 16, so the else branch lowers nn to 13, giving 4 prefix letters, 13 random
		// letters and 13 digits, 30 characters in all. For len 20, nn is 8 and the last 8
		// timestamp digits are kept, giving exactly 20.
		int n = len-4;
		int nn = n/2;
		Date date = new Date();
		long time = date.getTime();
		String timeStr = time+"";
		
		if(timeStr.length() > nn){
			timeStr = timeStr.substring(timeStr.length()-((n/2>nn?1:0)+nn));
		}else{
			//时间戳不足时，随机部分长度取时间戳长度
			nn += (timeStr.length()-nn);
		}
		


		String letters = "qwertyuioplkjhgfdsazxcvbnm";
		String key = "";

		// 随机生成字母
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < nn; i++) {
			Integer intRand = random.nextInt(letters.length());
			key += letters.charAt(intRand);
		}
		String prefix = "de";
		String suffix = "mo";
		key = prefix+suffix+key+timeStr;
		return key;

	}
}
