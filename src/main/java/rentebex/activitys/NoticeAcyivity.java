/*
 * Shows the announcement screen: a list of announcement entries beside a shared WebView and text
 * area that display the selected entry. onCreate inflates the layout and pulls the announcement
 * list from the SDK singleton through getData. It wraps that list in a NoticeAdapter and attaches
 * it to the ListView. The adapter finds the WebView and text views in this activity by id and
 * fills them itself. When there are no announcements, a tips image replaces the message area, and
 * the close button finishes the activity.
 */
package rentebex.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.product.ArticleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;

public class NoticeAcyivity extends KengBaseActivity{
	private ListView listview;
	private LinearLayout msglayout;
	private ImageView imageTips;
	private Button closeBtu;
	private NoticeAdapter adapter;
	private WebView webview;
	private TextView title;
	private ImageView loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rentebex_notice_view);
		listview = (ListView) findViewById(R.id.notice_listview);
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		imageTips = (ImageView)findViewById(R.id.notice_viewtips);
		msglayout = (LinearLayout)findViewById(R.id.notice_listview_msg);
		loading = (ImageView) findViewById(R.id.notice_loading);
		// The loading image starts hidden and appears only between a page finishing and the
		// delayed reveal set up below.
		loading.setVisibility(View.GONE);
		
		// getData must run after msglayout and imageTips are bound, because it switches their
		// visibility while building the list.
		adapter = addListview(getData());
		listview.setAdapter(adapter);
		closeBtu=(Button)findViewById(R.id.moregame_view_closebtu);
		closeBtu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				NoticeAcyivity.this.finish();
			}
		});
		webview = (WebView) findViewById(R.id.webview);
		webview.setVisibility(View.GONE);
		// NoticeAdapter loads its content into this same WebView, found by id, so the client set
		// here handles each load that the list triggers.
		webview.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(final WebView view, String url) {
				super.onPageFinished(view, url);
				// After each load, the page is hidden behind the loading image for 800 ms, then
				// shown and scrolled to 0,0, so a newly chosen entry opens at its top instead of
				// at the previous scroll position.
				loading.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);
				view.postDelayed(new Runnable(){
				
					@Override
					public void run() {
						loading.setVisibility(View.GONE);
						webview.setVisibility(View.VISIBLE);
						view.scrollTo(0, 0);
					}
				},800);
				
			}
		});
	}
	/**
	 * The row maps hold only the key "apkdata", so the "title" and "msg" keys bind nothing; the
	 * row text and click handling come from NoticeAdapter.getView.
	 */
	public NoticeAdapter addListview(ArrayList<Map<String, Object>> data){
		return new NoticeAdapter(this, data, R.layout.rentebex_notice_listview_item,
																   new String[] {"title","msg"},
																   new int[] {R.id.notice_listview_title,R.id.notice_listview_clickimage});
	}

	/**
	 * Wraps each ArticleInfo in a one-entry map under "apkdata", the key NoticeAdapter reads back.
	 * For example, three articles give three maps in the same order. A null or empty config
	 * returns an empty list and shows the tips image instead of the message area.
	 */
	private ArrayList<Map<String, Object>> getData() {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		ArrayList<ArticleInfo> NoticeData = KengSDK.getInstance()
				.getAnnouncemen().getAnnouncemenConfig();
		
		
		if(NoticeData != null && NoticeData.size() !=0){
			msglayout.setVisibility(View.VISIBLE);
			imageTips.setVisibility(View.GONE);
			for (int i = 0; i < NoticeData.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("apkdata", NoticeData.get(i));
				data.add(map);
			}
			return data;
		}else{
			msglayout.setVisibility(View.GONE);
			imageTips.setVisibility(View.VISIBLE);
		}
		return data;
	}
	
}
