/*
 * Shows the comments for one level and lets a user with a token post one comment. onCreate binds
 * the views, requests the list for the intent's levelKey and group, and wires the send button only
 * when a usable "token" extra exists. The list response is turned into CommentInfo objects. Its
 * size decides how many flow ads loadBannerAd fetches, one after another, into adDatas. When
 * loading ends, getData pairs each comment with at most one ad view and the rows go to
 * CommentViewApapter. Tapping the background or the close button finishes the screen and fires,
 * then clears, the shared close listener.
 */
package rentebex.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.callback.JsonCallback;
import sdk.callback.ViewCreatedListener;
import sdk.callback.SimpleCallback;
import sdk.ad.BannerAd;
import sdk.util.AppContext;
import sdk.util.KengLog;
import app.product.CommentInfo;
import app.pay.HttpApi;
import sdk.ads.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;

public class CommentViewActivity extends KengBaseActivity{
	private RelativeLayout commentview;
	private TextView titlePageNum;//总的评论页数
	private Button sengMsgBtu;//发送按钮
	private ImageButton closeBtu;
	private EditText editMsg;//编辑框
	private ListView commentListview;
	
	private CommentViewApapter adapter;
	/**
	 * Raw "data" array from the last successful list response.
	 */
	private JSONArray _array;
	
	private RelativeLayout commentviewtitle;
	private TextView commentTips;
	private TextView commentloadTips;
	private TextView editedTips;
	
	/**
	 * Flow ads filled by loadBannerAd; getData reads indexes 0 to 2 for different row ranges, and
	 * the list is set to null on close.
	 */
	private ArrayList<BannerAd>adDatas;
	
	/**
	 * Recreated at the start of each getCommentList call and filled in its response callback.
	 */
	private ArrayList<CommentInfo> list;
	private String loginToken;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rentebex_comment_view);
		
		commentview = (RelativeLayout) findViewById(R.id.comment_view);
		titlePageNum = (TextView) findViewById(R.id.comment_title_pagenum);
		sengMsgBtu = (Button) findViewById(R.id.comment_sendcomment);
		closeBtu = (ImageButton) findViewById(R.id.comment_title_closebtu);
		editMsg = (EditText) findViewById(R.id.comment_editview);
		commentListview = (ListView) findViewById(R.id.comment_listview);
		
		commentviewtitle = (RelativeLayout) findViewById(R.id.comment_title_layout);
		commentTips = (TextView) findViewById(R.id.comment_tips);
		commentloadTips = (TextView) findViewById(R.id.comment_load_tips);
		editedTips = (TextView) findViewById(R.id.coment_edited_tips);


		if(editMsg != null){
			editMsg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// loginToken is read when the click happens, so it already holds the intent
					// value assigned later in onCreate.
					if(loginToken == null){
						AppContext.showLongToast("需要登录后才可以评论哦！");
						return;
					}
				}
			});
		}

		adDatas = new ArrayList<BannerAd>();
		commentviewtitle.setVisibility(View.GONE);

		//接收评论列表
		getCommentList(getIntent().getStringExtra("levelKey"), getIntent().getStringExtra("group"));

		loginToken = getIntent().getStringExtra("token");
		// A missing token, the literal string "null" and an empty string all count as not logged
		// in, so the input and send button are hidden and only a tip is shown.
		if (loginToken==null || loginToken.equals("null")||loginToken.equals("")){
			sengMsgBtu.setVisibility(View.GONE);
			editMsg.setVisibility(View.GONE);
			editedTips.setVisibility(View.VISIBLE);
			editedTips.setText("快来看看小伙伴都说了啥！");
		}else {
			//评论点击事件
			sengMsgBtu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//收起软键盘
					closeKeyboard();
					String content = editMsg.getText().toString();
					// Anything shorter than 15 characters is rejected before any request; for
					// example, a 14-character comment shows this toast and nothing is posted.
					if(content.length() < 15){
						AppContext.showLongToast("评论失败，请发表满15字的评论！");
						return;
					}
					if (content.length() == 0 || content== null || content==""){
						AppContext.showLongToast("评论失败，评论内容不能为空！");
						return;
					}
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("group", getIntent().getStringExtra("group"));
					params.put("levelKey", getIntent().getStringExtra("levelKey"));
					// The avatar and parentId fields are sent as the literal string "null".
					params.put("avatar", "null");
					params.put("content", content);
					params.put("parentId", "null");
					params.put("token",loginToken);
					HttpApi.post("level/api/commentSubmit", params, new JsonCallback() {
						@Override
						public void onSuccess(JSONObject data) {
							try {
								int code=data.getInt("code");
								// Code 0 means the comment was accepted for review. The input is
								// hidden and the button made unclickable, so only one comment can
								// be posted per opening of the screen.
								if(code==0){
									AppContext.showLongToast("评论成功，管理员审核后才能展示!");
									//发表成功后不能再发表评论，隐藏评论框和发布按钮
									editMsg.setClickable(false);
									editMsg.setVisibility(View.GONE);

									sengMsgBtu.setClickable(false);
									editedTips.setVisibility(View.VISIBLE);
								}else{
									AppContext.showLongToast("评论失败，请稍后再试！");
								}
							} catch (JSONException e) {
								AppContext.showLongToast("评论失败，请稍后再试！");
								e.printStackTrace();
							}
						}

						@Override
						public void onError(String err) {
							// A network failure is only logged; the user sees no message.
							KengLog.error("评论失败：" + err);
						}


					});
				}
			});
		}

		//禁止item滑动后出现发光效果
        commentListview.setOverScrollMode(View.OVER_SCROLL_NEVER);

		//关闭页面
		commentview.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View view) {
				CommentViewActivity.this.finish();
				// After finishing, the ads are dropped, the banner is closed, and the static close
				// listener is called and then cleared so it fires only once.
				adDatas = null;
				KengSDK.getInstance().closeBanner();
				//通知关闭回调
				if (KengSDK.mCmmonCloseListener2 != null) {
					KengSDK.mCmmonCloseListener2.onClose();
				}
				KengSDK.mCmmonCloseListener2 = null;
			}
		});
		closeBtu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommentViewActivity.this.finish();
				adDatas = null;
				KengSDK.getInstance().closeBanner();
				//通知关闭回调
				if (KengSDK.mCmmonCloseListener2 != null) {
					KengSDK.mCmmonCloseListener2.onClose();
				}
				KengSDK.mCmmonCloseListener2 = null;
			}
		});

	}

	public void getCommentList(String levelKey, String group){
		list= new ArrayList<CommentInfo>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("group", group);
		params.put("levelKey", levelKey);
		// Only the first page is fetched, with up to 100 entries.
		params.put("page", "1");
		params.put("size", "100");
		HttpApi.post("level/api/commentList", params, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				try {
					JSONObject obj=null;
					int code=data.getInt("code");
					if(code==0){
						_array=data.getJSONArray("data");
						KengLog.log("输出当前的评论："+String.valueOf(_array));
					    for (int i = 0; i < _array.length(); i++) {
							obj = _array.getJSONObject(i);
							list.add( new CommentInfo(obj));
						}

					    // With no comments, the empty-state tip replaces the loading tip, the
					    // title and the list, and no ads are loaded.
					    if(list == null || list.size() == 0){
							commentloadTips.setVisibility(View.GONE);
							commentviewtitle.setVisibility(View.GONE);
							commentListview.setVisibility(View.GONE);
							commentTips.setVisibility(View.VISIBLE);
							return;
						}

						// The ad count follows the comment count: fewer than 8 gives 1, 8 to 14
						// gives 2, and 15 or more gives 3; for example, 10 comments load 2 ads.
						int per;
						if(list.size() < 8){
							per = 1;
						}else if(list.size() < 15){
							per = 2;
						}else{
							per = 3;
						}
						// The adapter and count are set only in onSuccess; loadBannerAd as written
						// reports completion only through onSuccess.
						loadBannerAd(per, adDatas, new SimpleCallback() {
							@Override
							public void onSuccess() {
								commentloadTips.setVisibility(View.GONE);
								commentviewtitle.setVisibility(View.VISIBLE);
								adapter = addListview(getData());
								commentListview.setAdapter(adapter);
								if(list != null && list.size() != 0){
									titlePageNum.setText(String.valueOf(list.size()));
								}
							}

							@Override
							public void onError(int errorCode, String msg) {

							}
						});


					}
				} catch (JSONException e) {
					// On a parse error the loading tip stays visible and no list is shown.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String err) {
				KengLog.error("评论内容获取失败：" + err);
			}
		});
	}

	//依次加载count个信息流广告，加载完成后回调
	public void loadBannerAd(int count, ArrayList<BannerAd> ads, SimpleCallback listener){
	// Ads load sequentially: each view-created callback recurses with count - 1. The listener's
	// onSuccess runs once, when count reaches 0, no flow ads exist, or createFlowAd returns null.
	// An ad whose view is null is not kept but still uses up a step, so a count of 3 with one
	// empty view leaves 2 ads.
	if(count > 0){
		// The size check uses sdk.ads.AdManager, while the ad itself is created through
		// app.pay.AdManager.
		int size = AdManager.getAllFlowAd().size();//获取广告的数量
		if(size == 0){
			listener.onSuccess();
		}else {
			final BannerAd ad = app.pay.AdManager.getInstance().createFlowAd();
			if (ad != null) {
				ad.load(new ViewCreatedListener() {
					@Override
					public void onViewCreated(View view) {
						if (view != null) {
							ads.add(ad);
						}
						loadBannerAd(count - 1, ads, listener);
					}
				});
			} else {
				listener.onSuccess();
			}
		}
	}else{
		listener.onSuccess();
		}
	}

	//隐藏软键盘的代码
	public void closeKeyboard(){
		// Hiding by the decor view's window token works whichever view currently has focus.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
	}
	/**
	 * Passing loginToken lets the adapter see the same login state as this screen.
	 */
	public CommentViewApapter addListview(ArrayList<Map<String, Object>> data){
		return new CommentViewApapter(this,data, R.layout.rentebex_comment_view_item,
				new String[]{"username","usercomment","zannum"},
				new int[]{R.id.comment_item_username, R.id.comment_item_usercomment,R.id.comment_item_zannum}, loginToken);
	}

	//item的数据
	private ArrayList<Map<String, Object>> getData() {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		if(this.list == null || this.list.size() == 0) {
			return data;
		}
		for(int i=0;i<list.size();i++)
		{
			showAdRule(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("commentdata", this.list.get(i));
			map.put("icon", Math.random());
			// With no ads, or with a first ad that has no view, the row carries only the comment.
			if(this.adDatas ==null || this.adDatas.size() == 0|| this.adDatas.get(0).getView() == null){

			}else if(list.size() <= 2){
				//评论不超过2条时使用第一个广告
				if(showAdRule(i)){
					map.put("bannerview", this.adDatas.get(0).getView());
				}
			}else if(i < 7){
				if(showAdRule(i) && this.adDatas.size() > 0){
					map.put("bannerview", this.adDatas.get(0).getView());
				}
			}else if(7 <= i && i < 14){
				if(showAdRule(i) && this.adDatas.size() > 1){
					map.put("bannerview", this.adDatas.get(1).getView());
				}
			}else{
				if(showAdRule(i) && this.adDatas.size() > 2){
					map.put("bannerview", this.adDatas.get(2).getView());
				}
			}
			data.add(map);
		}
		return data;
	}

	//广告出现的规则
	private Boolean showAdRule(int i){
		// For 1 or 2 comments, only the last index qualifies. For more than 3 comments, only
		// indexes 1, 7 and 14 qualify. Exactly 3 comments matches neither branch, so no row gets
		// an ad.
		Boolean b = false;
		if(list.size() > 0 && list.size() <= 2){
			//当数组的长度为 <= 2 时，广告只展示到屏幕最下方; 即i == list.length -1 时
			if(i == list.size() -1){
				b = true;
			}
		}else if(3 < list.size() && i < 15){
			//评论多于3条时，在第2、8、15条处展示广告
			if(i == 1 || i == 7 || i == 14){
				b = true;
			}
		}
		return b;
	}

}
