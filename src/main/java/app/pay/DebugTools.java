/*
 * Static helpers for a debug panel: each list method gathers strings from the pay codes, SDK
 * registries or ad configuration and hands them with a title to DialogHelper, and showDebugTools
 * opens the panel dialog itself.
 */
package app.pay;

import android.view.View;

import sdk.util.AppContext;
import sdk.ads.PayManager;
import sdk.ads.ActivityInitializer;
import sdk.ads.ExitManager;

import java.util.ArrayList;

import rentebex.activitys.DebugAlertDialog;
import rentebex.baseframe.kengsdk.R;

public class DebugTools {
	// 显示列表
	public static void showPayCodeList() {
		ArrayList<String> data = PayHandler.getInstance().payCodes
				.getPayCodeArrayList();
		DialogHelper.getInstance().showDialog("计费点列表", data);
	}

	public static void showSdkList() {
		// The ad list is the target, so the pay, initializer and plugin lists are appended to it
		// in that order.
		ArrayList<String> data = sdk.ads.AdManager.getInstanceArrayList();
		ArrayList<String> payList = PayManager.getInstanceArrayList();
		ArrayList<String> initList = ActivityInitializer.getInstanceArrayList();
		ArrayList<String> pluginList = ExitManager.getInstanceArrayList();

		data.addAll(payList);
		data.addAll(initList);
		data.addAll(pluginList);
		DialogHelper.getInstance().showDialog("SDK列表", data);
	}

	public static void showAdPointList() {
		ArrayList<String> data = AdManager.getInstance().plans
				.getPlansArrayList();
		DialogHelper.getInstance().showDialog("广告位列表", data);
	}

	public static void showAdParamList() {
		ArrayList<String> data = AdManager.getInstance().plans
				.getPublicizesPlatformConfigArrayList();
		DialogHelper.getInstance().showDialog("广告参数列表", data);
	}

	public static void showDebugTools() {

		final DebugAlertDialog dialog = new DebugAlertDialog(
				AppContext.getContext());

		dialog.builder(R.layout.rentebex_alertdialog_debug).setTitle("调试面板")
				.setPositiveButton("关闭", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// Portrait doubles the scroll area height and landscape takes 80% of it, truncated by the
		// int cast; a height of 500 becomes 1000 or 400.
		if (!AppContext.getIsLandScape()) {
			// 如果是竖屏
			dialog.setScrollViewHeight(dialog.getScrollViewHeight() * 2);
		}else{
			dialog.setScrollViewHeight((int)(dialog.getScrollViewHeight() * 0.8 ));
		}
		dialog.show();

	
	}
}
