/*
 * A floating button that sits over the activity through WindowManager; clicking it opens the debug
 * tools. The constructor inflates the button layout, then adds this view to the window at the
 * top-right offset given by initX and initY, but only while KengSDK.floatview1 or floatview2 is
 * still null.
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.pay.DebugTools;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;

public class FloatView extends RelativeLayout{

	private WindowManager windowManager;
	private WindowManager.LayoutParams wmParams;
	
	private final Button mFloatIcon;

	public FloatView(final Activity activity, int initX, int initY) {
		super(activity);
		LayoutInflater.from(activity).inflate(R.layout.rentebex_floatview, this);
		mFloatIcon=(Button) findViewById(R.id.rentebex_float_icon);
		// Both checks call the same method on this view; once the first call has attached it,
		// getParent is non-null and the second call adds nothing.
		if(null==KengSDK.floatview1) addFloatView(activity, initX, initY);
		if(null==KengSDK.floatview2) addFloatView(activity, initX, initY);
	}
	public void addFloatView(final Activity activity, int initX, int initY){
		// Adding a view that is already attached makes WindowManager throw, so an attached view is
		// skipped.
		if(null!=mFloatIcon &&  null==this.getParent()) {
			mFloatIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DebugTools.showDebugTools();
				}
			});
			windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			wmParams = new WindowManager.LayoutParams();
			wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
			wmParams.gravity = Gravity.RIGHT | Gravity.TOP;
			// Not focusable, so key input keeps going to the activity window underneath.
			wmParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ;

			// Fixed pixel size, not scaled for screen density.
			wmParams.width = 220;
			wmParams.height = 120;

			// With right and top gravity, x is an offset from the right edge and y an offset from
			// the top.
			wmParams.y=initY;
			wmParams.x=initX;
			windowManager.addView(this, wmParams);

		}

	}

}
