/*
 * Lists payment orders that are still waiting to be exchanged and lets the player redeem each one.
 * onCreate inflates the layout and hides both the list area and the tips image. getData then
 * fetches the waiting orders from OrderManager and shows whichever of the two views fits. The
 * resulting maps feed a PayOrderIDExchangeAdapter, which builds each row and its exchange button.
 * show() starts the screen from the context held by AppContext.
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.product.OrderInfo;
import app.pay.OrderManager;
import sdk.util.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rentebex.baseframe.kengsdk.R;

public class PayOrderIDExchangeActivity extends KengBaseActivity{
	
		private LinearLayout llayout;
		private ListView listview;
		private ImageView imageTips;
		private Button closeBtu;
		private PayOrderIDExchangeAdapter adapter;

	 	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	         setContentView(R.layout.rentebex_payorderexchange_view);
	         llayout = (LinearLayout) findViewById(R.id.payorder_listviewlayout);
	         // Both views start hidden so that getData alone decides which one appears.
	         llayout.setVisibility(View.GONE);
			 imageTips = (ImageView)findViewById(R.id.payorder_viewtips);
			 imageTips.setVisibility(View.GONE);
			 listview = (ListView) findViewById(R.id.payorder_listview);
			 listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
			 // getData must run after llayout and imageTips are bound, since it sets their
			 // visibility.
			 adapter = addListview(getData());
			 listview.setAdapter(adapter);
			 closeBtu=(Button)findViewById(R.id.payorder_view_closebtu);
			 closeBtu.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						PayOrderIDExchangeActivity.this.finish();
					}
				});
	    }
	 	/**
	 	 * The row maps carry only "orderdata", so these from keys bind nothing; the row text and
	 	 * the button are filled by PayOrderIDExchangeAdapter.getView.
	 	 */
	 	public PayOrderIDExchangeAdapter addListview(ArrayList<Map<String, Object>> data){
			return new PayOrderIDExchangeAdapter(this, data, R.layout.rentebex_payorderexchange_listview_item,
																	   new String[] {"goodsmsg","msgmsg","mountmsg","timemsg","orderidmsg","btu"},
																	   new int[] {R.id.payorder_listview_goodsmsg,
																		          R.id.payorder_listview_msgmsg,
																		          R.id.payorder_listview_mountmsg,
																		          R.id.payorder_listview_timetmsg,
																		          R.id.payorder_listview_orderidmsg,
																		          R.id.payorder_listview_button
																		          });
		}

		/**
		 * Wraps each OrderInfo in its own map under "orderdata", the key the adapter reads. For
		 * example, two waiting orders give two maps in their original order. A null or empty
		 * result returns an empty list and shows the tips image instead of the list.
		 */
		private ArrayList<Map<String, Object>> getData() {
			ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

			ArrayList<OrderInfo> orderData = OrderManager.getWaitingOrderIDDatas();
			
			if(orderData != null && orderData.size() !=0){
				llayout.setVisibility(View.VISIBLE);
				imageTips.setVisibility(View.GONE);
				for (int i = 0; i < orderData.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("orderdata", orderData.get(i));
					data.add(map);
				}
				return data;
			}else{
				llayout.setVisibility(View.GONE);
				imageTips.setVisibility(View.VISIBLE);
			}
			return data;
		}
		
		/**
		 * The AppContext context is cast to Activity to start this screen, so a context that is
		 * not an Activity throws ClassCastException here.
		 */
		public static void show() {
			Intent intent = new Intent(AppContext.getContext(), PayOrderIDExchangeActivity.class);
			((Activity) AppContext.getContext()).startActivity(intent);
		}


}
