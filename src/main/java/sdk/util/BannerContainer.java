/*
 * Creates a RelativeLayout, adds it over the current Activity's content, and returns it to hold
 * banner-style ads; one overload positions a full-width strip at top or bottom.
 */
package sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RelativeLayout;

public class BannerContainer {

	/**
	 * 在当前Activity中新增一个RelativeLayout布局，用以盛放Banner等非固定大小的广告
	 * @param context:当前Activity
	 * @param location:当前位置，在只支持顶部、底部的情况下，默认放置到底部
	 * @return 新增的布局
	 */
	public static RelativeLayout getContainer(Context context, String location){
		RelativeLayout mContainer = new RelativeLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// location must be non-null, and matching is exact and case-sensitive, so "bottom" falls
		// through to the else branch.
		if(location.equals("BOTTOM")){
			KengLog.log("横幅广告底部展示");
			params.height = LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}else if(location.equals("TOP")){
			KengLog.log("横幅广告顶部展示");
			params.height = LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		}else{
			// The height stays MATCH_PARENT here, so the container covers the whole screen with
			// bottom gravity.
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
		((Activity)context).addContentView(mContainer, params);
		return mContainer;
	}


	public static RelativeLayout getContainer(final Context context){
		RelativeLayout mContainer = new RelativeLayout(AppContext.getContext());
		((Activity)AppContext.getContext()).addContentView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		return mContainer;
	}
}
