/*
 * Binds each comment row from a map whose "commentdata" entry holds a CommentInfo, whose "icon"
 * entry is a Double and whose optional "bannerview" entry is a View. getView lets SimpleAdapter
 * inflate and fill the row, then sets the avatar, user name, text, praise count and banner slot
 * itself. Praise state is kept per comment id in SharedData under "k_commentZanState"+cid. The
 * click handler writes that key only after the server replies with code 0, so only confirmed
 * praises show as praised on later binds.
 */
package rentebex.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import sdk.callback.JsonCallback;
import sdk.util.AppContext;
import sdk.util.KengLog;
import sdk.util.SharedData;
import app.product.CommentInfo;
import app.pay.HttpApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.baseframe.kengsdk.R;

public class CommentViewApapter extends SimpleAdapter {
	/**
	 * The same list handed to SimpleAdapter, kept so getView can read the non-text entries of each
	 * row map by position.
	 */
	private List<Map<String, Object>> list;
	private Context context;
	/**
	 * Sent with every praise request; the click handler treats null, "null" and "" as not logged
	 * in.
	 */
	private String loginToken;

	public CommentViewApapter(Context context,
			List<Map<String, Object>> data, int resource, String[] from,
			int[] to,  String loginToken) {
		super(context, data, resource, from, to);
		list = data;
		this.context = context;
		this.loginToken = loginToken;
	} 
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent adapter inflates or reuses the row and binds the from/to columns before the
		// views below are set by hand.
		View view = super.getView(position, convertView, parent);
		String comment = ((CommentInfo) list.get(position).get("commentdata"))
				.getComment();
		final String userName = ((CommentInfo) list.get(position)
				.get("commentdata")).getUserName();
		((CommentInfo) list.get(position).get("commentdata"))
				.getSex();
		String rawZanNum = ((CommentInfo) list.get(position).get("commentdata"))
				.getZanNum();
		// A missing count, or one that arrived as the text "null", becomes "0" so the later
		// Integer.parseInt calls get a number.
		if(rawZanNum==null||"null".equals(rawZanNum)){
			rawZanNum = "0";
		} 
		final String zannum = rawZanNum;
		final String cid = ((CommentInfo) list.get(position)
				.get("commentdata")).getCid();

		ImageView userIcon = (ImageView) view.findViewById(R.id.comment_item_icon);
		TextView commentUserName = (TextView) view
				.findViewById(R.id.comment_item_username);
		TextView commentUserComment = (TextView) view.findViewById(R.id.comment_item_usercomment);

    	final ImageButton zanBtu = (ImageButton) view.findViewById(R.id.comment_item_zan);
    	final TextView zanNum = (TextView) view.findViewById(R.id.comment_item_zannum);
		RelativeLayout banneradItem = (RelativeLayout)view.findViewById(R.id.comment_item_bannerad);
		zanBtu.setTag(Integer.valueOf(position));
		banneradItem.setTag(Integer.valueOf(position));

		//判断是否点过赞
		String isZaned = SharedData.getString("k_commentZanState"+cid);
		// Any stored value means an earlier praise was confirmed; the count from the data does not
		// include it, so one is added for display, e.g. "41" shows 42.
		if(isZaned != null){
			zanBtu.setClickable(false);
			zanBtu.setBackgroundResource(R.drawable.rentebex_cv_6);
			setZanNum(zanNum,String.valueOf((Integer.parseInt(zannum)+1)));
		}else{
			zanBtu.setBackgroundResource(R.drawable.rentebex_cv_2);
			setZanNum(zanNum,zannum);
		}
		
		//设置头像
		setIconImage(userIcon,(Double)list.get(position).get("icon"));
		 
		commentUserName.setText(userName);
		commentUserComment.setText(comment);
		
		View bannerview = (View)list.get(position).get("bannerview");
		if(bannerview != null)
		{
			//先从父类中移除
			if(bannerview.getParent() != null)
			{
				ViewGroup vg = (ViewGroup)bannerview.getParent();
				vg.removeView(bannerview);
			}
			//再添加到新的父类中
			banneradItem.addView(bannerview);
			showBannerAd(banneradItem,true);
		}
		else
		{
			//不显示广告
			showBannerAd(banneradItem,false);
		}
		
		//赞请求
		final Map<String, Object> params = new HashMap<String, Object>();
		// Built once per bind and captured by the listener, so each click sends this row's comment
		// id with the token the adapter was created with.
		params.put("token", loginToken);
		params.put("id", cid);
		zanBtu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loginToken != null && !loginToken.equals("null") && !loginToken.equals("")) {
			    	// The icon and count change before the request is sent; only a reply with code
			    	// 0 stores the praise state and disables the button.
			    	zanBtu.setBackgroundResource(R.drawable.rentebex_cv_6);
			    	setZanNum(zanNum,String.valueOf((Integer.parseInt(zannum)+1)));
					HttpApi.post("level/api/commentPraise", params, new JsonCallback() {
						
						@Override
						public void onSuccess(JSONObject data) {
							try {
								int code = data.getInt("code");
								if (code == 0) {
									SharedData.updateKey("k_commentZanState"+cid, "zaned");
									AppContext.showLongToast("点赞成功");
									zanBtu.setClickable(false);
								}
							} catch (JSONException e) {
					
								e.printStackTrace();
							}
						}
						
						@Override
						public void onError(String err) {
							KengLog.error("点赞失败：" + err);
						}
					});
					
				}else{
					AppContext.showLongToast("需要登录后才可以点赞哦！");
				}
			}
		});
		zanBtu.setClickable(isZaned == null);//setOnClickListener 会重新设为可点击
		
		return view;
	}
	
	private void setIconImage(ImageView userIcon,double iconnum){ 
		// Scales a value in [0,1) to one of twelve avatars, e.g. 0.5 gives 6; any result outside 0
		// to 11 leaves the background unchanged.
		int randNum = (int)(iconnum*12); 
		if(randNum==0){
			userIcon.setBackgroundResource(R.drawable.ksdk_personal_touxiang0);
		}else if(randNum==1){
			userIcon.setBackgroundResource(R.drawable.ksdk_personal_touxiang1);
		}else if(randNum==2){
			userIcon.setBackgroundResource(R.drawable.ksdk_personal_touxiang2);
		}else if(randNum==3){
			userIcon.setBackgroundResource(R.drawable.ksdk_personal_touxiang3);
		}else if(randNum==4){
			userIcon.setBackgroundResource(R.drawable.ksdk_personal_touxiang4);
		}else if(randNum==5){
			userIcon.setBackgroundResource(R.drawable.ksdk_personal_touxiang5);
		}else if(randNum==6){
			userIcon.setBackgroundResource(R.drawable.ksdk_personal_touxiang6);
		}else if(randNum==7){
			userIcon.setBackgroundResource(R.drawable.ksdk_personal_touxiang7);
		}else if(randNum==8){
			userIcon.setBackgroundResource(R.drawable.ksdk_personal_touxiang8);
		}else if(randNum==9){
			userIcon.setBackgroundResource(R.drawable.ksdk_personal_touxiang9);
		}else if(randNum==10){
			userIcon.setBackgroundResource(R.drawable.ksdk_personal_touxiang10);
		}else if(randNum==11){
			userIcon.setBackgroundResource(R.drawable.ksdk_personal_touxiang11);
		}
	};
	
	private void setZanNum(TextView zanNumText,String zanNum){
		if(zanNum != null && !"null".equals(zanNum)){
			if(Integer.parseInt(zanNum)<=9999){
				zanNumText.setText(zanNum);
			}else{
				// Counts above 9999 are shown in units of ten thousand with one truncated decimal:
				// 12345/1000 is 12 by integer division, Math.floor gives 12.0, and dividing by 10
				// gives "1.2w".
				String commentNum = Math.floor(Integer.parseInt(zanNum)/1000)/10+"w";
				zanNumText.setText(commentNum);
			}
		}else{
			zanNumText.setText("0");
		}
		
	}

	private void showBannerAd(RelativeLayout bannerLayout,Boolean isShow)
	{
		if(!isShow)
		{
			bannerLayout.setVisibility(View.GONE);
		}
		else
		{
			// Replaces the position tag set in getView with the current list size whenever a
			// banner is shown.
			bannerLayout.setTag(list.size());
			bannerLayout.setVisibility(View.VISIBLE);
		}
	}
}
