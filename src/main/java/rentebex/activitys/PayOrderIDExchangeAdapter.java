/*
 * Builds each row of the pending-order list and runs the redeem flow behind its button. getView
 * copies the OrderInfo fields stored under "orderdata" into the row's text views and attaches a
 * click handler. On click, the order is looked up again by id in OrderManager and sent to
 * verifyOrderID. The callback result updates OrderManager, notifies the pay listener on delivery,
 * shows a toast and refreshes the button through updateBtnState. The Context must be an Activity,
 * since results are posted to its UI thread.
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.pay.OrderManager;
import app.product.OrderInfo;
import sdk.callback.ResultCallback;
import sdk.config.StatusCode;
import sdk.util.AppContext;
import sdk.util.KengLog;

import java.util.List;
import java.util.Map;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDKEvents;

public class PayOrderIDExchangeAdapter extends SimpleAdapter {

	private List<Map<String, Object>> list;
	private Context context;

	@SuppressWarnings({ "unchecked" })
	public PayOrderIDExchangeAdapter(Context context, List<Map<String, Object>> data,
			int resource, String from[], int to[]) {
		super(context, data, resource, from, to);
		// This is the same list given to SimpleAdapter; getView reads each OrderInfo back from it
		// by position.
		this.list = data;
		this.context = context;
	}

	/**
	 * 这个函数用于绘制Item项目中的每项的具体内容 position ： item在ListView中的位置 convertView :
	 * 表示返回的通过填充布局文件生成的视图对象 parent_ListView ： 表示该Item属于的ListView
	 */
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent_ListView) {
		// 根据指定的布局文件生成视图对象
		final View view = super
				.getView(position, convertView, parent_ListView);
		// Fields are read into final locals so the button listener can capture this row's order
		// id.
		final String goodsmsg = ((OrderInfo) list.get(position).get("orderdata"))
				.productName;
		final  String msgmsg = ((OrderInfo) list.get(position).get("orderdata"))
				.desc;
		// amount is a float, so Float.toString shows 6 as "6.0".
		final String mountmsg = Float.toString(((OrderInfo) list.get(position).get("orderdata"))
				.amount);
		final String timemsg = ((OrderInfo) list.get(position).get("orderdata"))
				.time;
		final String orderidmsg = ((OrderInfo) list.get(position).get("orderdata"))
				.orderId;
		final int state = ((OrderInfo) list.get(position).get("orderdata"))
				.state;

		/*商品名称 */
		TextView goodstext = (TextView) view.findViewById(R.id.payorder_listview_goodsmsg);
		/*订单描述 */
		TextView msgtext = (TextView) view.findViewById(R.id.payorder_listview_msgmsg);
		/*订单金额 */
		TextView mount = (TextView) view.findViewById(R.id.payorder_listview_mountmsg);
		/*订单时间 */
		TextView time = (TextView) view.findViewById(R.id.payorder_listview_timetmsg);
		/*订单id */
		TextView orderid = (TextView) view.findViewById(R.id.payorder_listview_orderidmsg);
		
		goodstext.setText(goodsmsg);
		msgtext.setText(msgmsg);
		mount.setText(mountmsg);
		time.setText(timemsg);
		orderid.setText(orderidmsg);
		
		final Button exchangeBtn = (Button) view.findViewById(R.id.payorder_listview_button);
		// The tag holds the row position, and the label starts as the exchange text each time the
		// row is drawn.
		exchangeBtn.setTag(position);
		exchangeBtn.setText("兑换");
		exchangeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The order is fetched again by id instead of using the row's copy, so the handler
				// works on OrderManager's record. A null result stops with a toast and makes no
				// network call.
				final OrderInfo data = OrderManager.getOrderIDDataAt(orderidmsg);
                if (data == null) {
                    AppContext.showLongToast("订单数据异常！");
                    return;
                } else {
                    KengLog.warring("订单正在处理中。。。");
                    // onError covers a failed request, showing a toast and logging the code
                    // without changing OrderManager; onCallBack carries the server status code.
                    OrderManager.verifyOrderID(data.orderId, new ResultCallback() {

                        @Override
                        public void onError(int code, String msg) {

                            AppContext.showLongToast("网络异常，无法兑换订单");
                            KengLog.error("订单兑换失败，错误代码：" + code + "，错误原因：" + msg);
                        }

                        @Override
                        public void onCallBack(int code, String msg) {
                        	
                            // On DELIVER, the pay listener is told of success with the order's
                            // payid, the order is marked delivered and the button is refreshed,
                            // all on the UI thread; the toast is shown directly from the callback.
                            if (code == StatusCode.DELIVER) {

                                ((Activity) context).runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {                                        

                                        KengSDKEvents._getPayListener().onPostPay(true, data.payid);
                                        OrderManager.deliveryOrderID(data.orderId);
                                        // data.state is read only after deliveryOrderID has run,
                                        // so the button reflects any state that call left on this
                                        // OrderInfo.
                                        updateBtnState(exchangeBtn, data.state);
                                    	
                                    }
                                });
                                
                                AppContext.showLongToast("订单已发货成功，请进入游戏查看道具发放情况！");
                            } else {
                            	
                                // NOT_EXIST marks the order invalid, and DELIVERED marks it
                                // delivered without calling the pay listener. SIGN_ERROR only
                                // shows a toast, and any other code changes nothing before the
                                // button refresh below.
                                if (code == StatusCode.NOT_EXIST) {
                                    OrderManager.errorOrderID(data.orderId);
                                    AppContext.showLongToast("订单无效！");
                                    
                                } else if (code == StatusCode.DELIVERED) {
                                    OrderManager.deliveryOrderID(data.orderId);
                                    AppContext.showLongToast("订单已经完成兑换，无法二次发货！");                                    
                                    
                                } else if (code == StatusCode.SIGN_ERROR) {
                                    AppContext.showLongToast("订单签名异常！");
                                }
                                
                                ((Activity) context).runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        updateBtnState(exchangeBtn, data.state);
                                    }
                                });
                            }
                        }
                    });
                }
                			
			}
		});
		return view;
	}
	// 兑换状态 （0：未使用； 1：已使用;2:无效）
	public void updateBtnState(Button exchangeBtn, int state) {
		// State 0 keeps the button enabled with the exchange label; 1 and 2 disable it with their
		// own label and background. Any other value leaves the button unchanged.
		switch(state) {
		case 0:
			exchangeBtn.setText("兑换");
			exchangeBtn.setEnabled(true);
			break;
		case 1:
			exchangeBtn.setText("已兑换");
			exchangeBtn.setBackgroundResource(R.drawable.rentebex_alert_dialog_right_selector_bule);
			exchangeBtn.setEnabled(false);
			break;
		case 2:
			exchangeBtn.setText("订单无效");
			exchangeBtn.setBackgroundResource(R.drawable.rentebex_alert_dialog_right_selector_red);
			exchangeBtn.setEnabled(false);
			break;
		}
	}
}
