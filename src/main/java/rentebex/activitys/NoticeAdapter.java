/*
 * Renders each announcement row and drives the detail area of the hosting activity. getView reads
 * the ArticleInfo stored under "apkdata", sets the row text to its tag, and wires a click that
 * marks announcements as read and shows that article. The first getView call on an adapter also
 * shows the first article through showFirst. choiseShowMsg chooses between url, html and plain
 * content, and choiseShowImage builds an image tag that suits the screen orientation. The detail
 * views are looked up by id through the Context, which must be an Activity using the notice
 * layout.
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.product.ArticleInfo;
import sdk.util.AppContext;
import sdk.util.KengLog;
import sdk.util.SharedData;

import java.util.List;
import java.util.Map;

import rentebex.baseframe.kengsdk.R;

public class NoticeAdapter extends SimpleAdapter {

	private List<Map<String, Object>> list;
	private Context context;
	private WebView webview;
	/**
	 * Counts showFirst calls for this adapter, so the first article is shown automatically once,
	 * on the first row drawn, and not on later redraws.
	 */
	private int showI = 0;
	private TextView texttitle;
	private TextView textcontent;
	/**
	 * Holds the last image tag built by choiseShowImage; getView resets it to null for each row.
	 */
	private String imageData;

	@SuppressWarnings({ "unchecked" })
	public NoticeAdapter(Context context, List<Map<String, Object>> data,
			int resource, String from[], int to[]) {
		super(context, data, resource, from, to);
		// Kept so that getView and showFirst can read the ArticleInfo objects back out of the row
		// maps by position.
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
		// Each article field goes into a final local so the click listener below can capture this
		// position's values.
		final String tag = ((ArticleInfo) list.get(position).get("apkdata"))
				.getTag();
		final  String title = ((ArticleInfo) list.get(position).get("apkdata"))
				.getTitle();
		final String content = ((ArticleInfo) list.get(position).get("apkdata"))
				.getContent();
		final String url = ((ArticleInfo) list.get(position).get("apkdata"))
				.getUrl();
		final String html = ((ArticleInfo) list.get(position).get("apkdata"))
				.getHtml();
		final String ImageH = ((ArticleInfo) list.get(position).get("apkdata"))
				.getImageH();
		final String ImageV = ((ArticleInfo) list.get(position).get("apkdata"))
				.getImageV();

		imageData = null;
		TextView tagText = (TextView) view
				.findViewById(R.id.notice_listview_title);
		tagText.setText(tag);

		final ImageView clickImage = (ImageView) view
				.findViewById(R.id.notice_listview_clickimage);
		clickImage.setTag(position);

		// These views belong to the activity layout, not the row, so each call finds them again
		// through the Context cast to Activity.
		texttitle = (TextView) ((Activity) context)
				.findViewById(R.id.notice_textview);
		textcontent = (TextView) ((Activity) context)
				.findViewById(R.id.notice_textcontent);
		webview = (WebView) ((Activity) context).findViewById(R.id.webview);
		// showFirst reads list.get(0), and it is reached only when a row is being drawn, so the
		// list has at least one entry; showI then stays at 1.
		if (showI < 1) {
			showFirst();
			showI++;
		}
		// One shared flag serves every article: once any announcement has been clicked, each row
		// drawn afterwards gets the read background.
		String isClick = SharedData.getString("k_click_Notice");
		KengLog.log("公告是否已经点击：" + isClick);
		if (isClick.equals("click"))
			clickImage.setBackgroundResource(R.drawable.rentebex_unclickbtu);

		tagText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the read state on this row and in SharedData, sets the detail title, then
				// lets choiseShowMsg decide how to show the body.
				clickImage.setBackgroundResource(R.drawable.rentebex_unclickbtu);
				SharedData.updateKey("k_click_Notice", "click");
				texttitle.setText(title);
				KengLog.log("输出当前url:"+url);
				choiseShowMsg(url, html, ImageV, ImageH, content);
			}
		});

		return view;
	}

	/**
	 * Shows the first article in the detail area along the same path as a row click, but it does
	 * not touch the read flag.
	 */
	public void showFirst() {
		final String firsttitle = ((ArticleInfo) list.get(0).get("apkdata")).getTitle();
		final String firstcontent = ((ArticleInfo) list.get(0).get("apkdata"))
				.getContent();
		final String firsturl = ((ArticleInfo) list.get(0).get("apkdata"))
				.getUrl();
		final String firsthtml = ((ArticleInfo) list.get(0).get("apkdata"))
				.getHtml();
		final String firstImageH = ((ArticleInfo) list.get(0).get("apkdata"))
				.getImageH();
		final String firstImageV = ((ArticleInfo) list.get(0).get("apkdata"))
				.getImageV();
		texttitle.setText(firsttitle);
		
		choiseShowMsg(firsturl, firsthtml, firstImageV, firstImageH, firstcontent);
	}
	
	/**
	 * Priority runs url, then html, then content. A url loads directly into the WebView. Html is
	 * shown in the WebView with an optional image tag in front. Content goes into the text view,
	 * with any image in the WebView. A value that is null or the literal string "null" counts as
	 * absent, and when all three are absent only a log line is written.
	 */
	public void choiseShowMsg(String url,String html,String imageV,String imageH,String content){

		
		if (url == null || url.equals("null")) {
			if(html == null || html.equals("null")){
				if(content == null || content.equals("null")){
					KengLog.log("4");
				}else{
					KengLog.log("3");
					String data = choiseShowImage(imageH, imageV);
					// With no usable image, data is null and the WebView is hidden, so only the
					// text shows.
					webview.setVisibility(data == null ? View.GONE : View.VISIBLE);
					textcontent.setVisibility(View.VISIBLE);
					textcontent.setText(content);
					webview.loadDataWithBaseURL(null, data, "text/html",
							"UTF-8", null);
				}
				
			}else{
				KengLog.log("2");
				webview.setVisibility(View.VISIBLE);
				textcontent.setVisibility(View.GONE);
				String imagePath=choiseShowImage(imageH, imageV);
				// For example, an image tag "<img ...><br>" plus html "<p>Hi</p>" loads as one
				// document with the image first; with no image the prefix is empty.
				String imageData = (imagePath == null ? "" : imagePath) + html;
				webview.loadDataWithBaseURL(null, imageData,
						"text/html", "UTF-8", null);
			}
		} else if (url != null){
			KengLog.log("1");
			webview.setVisibility(View.VISIBLE);
			textcontent.setVisibility(View.GONE);
			
			webview.loadUrl(url);
		} 
	}
	public String choiseShowImage(String imageH,String imageV){
		String image = null;
		// In landscape the horizontal image is preferred and the vertical one is the fallback; in
		// portrait the order flips. The tag limits width to the view and keeps the aspect ratio,
		// and the method returns null when neither image is set.
		if (AppContext.getIsLandScape()) {
			if (imageH != null && !imageH.equals("null")) {
				image = imageData = "<img style='max-width:100%;height:auto' src='" + imageH + "'/><br>";
			}else{
				if(imageV != null && !imageV.equals("null")){
					image = imageData = "<img style='max-width:100%;height:auto' src='" + imageV + "'/><br>";
				}
			}
		} else {
			if(imageV != null && !imageV.equals("null")) {
				image = imageData = "<img style='max-width:100%;height:auto' src='" + imageV + "'/><br>";
			}else{
				if(imageH != null && !imageH.equals("null")){
					image = imageData = "<img style='max-width:100%;height:auto' src='" + imageH + "'/><br>";
				}
			}
		}
		return image;
	}
}
