/*
 * A debug panel dialog whose buttons all share one click listener, which picks its action by view
 * id. The actions run a simulated or real payment by pay-point number, toggle a static
 * test-payment flag, and swap which of the two KengSDK float views is visible. Others show SDK,
 * channel, review-state, server-time and log information, or try to show an ad looked up by name
 * in the ad config. builder must run before any click or any scroll-height call, since every view
 * lookup goes through currentView after super.builder. The test-payment flag is static, so it
 * outlives each dialog and is read elsewhere through getIsTestPay.
 */
package rentebex.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import sdk.callback.SdkCallback;
import sdk.callback.SureListener;
import sdk.callback.JsonCallback;
import sdk.callback.DialogListener;
import app.dialog.MessageDialog;
import sdk.ad.CloseableAd;
import sdk.ad.AdUnit;
import sdk.ad.AdBase;
import sdk.util.AppContext;
import sdk.util.KengLog;
import app.sdk.nativead.NativeAdManager;
import app.pay.AdManager;
import app.pay.DebugTools;
import app.pay.DialogHelper;

import org.json.JSONObject;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.core.KengSDKEvents;

public class DebugAlertDialog extends AlertDialog{

	/**
	 * Static, so the toggle survives dismissing and rebuilding the dialog; false means real
	 * amounts, true means the test amount announced in the toast.
	 */
	private static Boolean isTestPlay=false;
	public DebugAlertDialog(Context context) {
		super(context);
	}

	/**
	 * Tracks which float view this dialog last made visible (1 for floatview1, 2 for floatview2);
	 * it starts at 1 for every new dialog, whatever is actually on screen.
	 */
	private int changeTag=1;
	/**
	 * One listener serves every button, so a new button does nothing until builder attaches this
	 * listener to it and a branch here handles its id.
	 */
	private View.OnClickListener listener=new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
            int viewId = v.getId();
			if(viewId ==R.id.pay_moni){
				// The entered text is parsed as a pay-point number and passed straight to the pay
				// listener as a successful payment, bypassing the real pay flow; text such as
				// "abc" throws NumberFormatException and only produces a toast echoing the input.
				DialogHelper.getInstance().showEditDialog("模拟支付","输入计费点","到账","取消", new SureListener() {
					@Override
					public void onSure(AlertDialog pDialog) {
						try {
							KengSDKEvents._getPayListener().onPostPay(true,Integer.valueOf(pDialog.getEditMsg()));
						} catch (NumberFormatException e) {
							AppContext.showLongToast("计费点输入错误："+pDialog.getEditMsg());
						}
					}

					@Override
					public void onChannel() {

					}
				});
			} else if(viewId ==R.id.pay_btntest){
				// Each click flips the flag, so after one click payments use the test amount and
				// after a second they use real amounts again.
				if (!isTestPlay) {
					isTestPlay = true;
					AppContext.showLongToast("当前为测试支付：购买金额修改为测试金额0.01");
				}else{
					isTestPlay = false;
					AppContext.showLongToast("当前为真实支付：购买金额为计费点中真实金额");
				}

			}else if(viewId ==R.id.change_float){
				// With changeTag at 1 the first view is hidden, the second is shown and changeTag
				// becomes 2; the next click reverses this. Both KengSDK float views must be
				// non-null here.
				if (changeTag<=1) {
					changeTag=2;
					KengSDK.floatview1.setVisibility(View.GONE);
					KengSDK.floatview2.setVisibility(View.VISIBLE);
				} else {
					changeTag=1;
					KengSDK.floatview1.setVisibility(View.VISIBLE);
					KengSDK.floatview2.setVisibility(View.GONE);

				}
			} else if(viewId ==R.id.sdkVersion){
				MessageDialog.show("KengSDK版本",KengSDK.getVersion());
			} else 	if(viewId == R.id.comment_log) {
				DialogHelper.getInstance().showLogList("AiLog",KengLog.logs);
			}else 	if(viewId == R.id.get_appid){
				// The dialog appears only when the manifest meta-data key exists; otherwise the
				// click has no effect.
				if(AppContext.getMetaDataKey("KENG_APPID")!=null) {
					DialogHelper.getInstance().showDialog("游戏appid", AppContext.getMetaDataKey("KENG_APPID"));
				}
			}else 	if(viewId == R.id.show_auth){
			}else 	if(viewId == R.id.show_healthytime1){
				// The panel is dismissed before the sample minor-play-time notice is shown; both
				// notice callbacks return true.
				DebugAlertDialog.this.dismiss();
				MessageDialog.show("游戏温馨提示", "根据健康系统限制，由于您是未成年玩家，每天22:00~次日8:00无法登陆游戏，请注意休息", "退出游戏", null, new DialogListener() {
					@Override
					public Boolean onOk(MessageDialog alert) {return true;}
					@Override
					public Boolean onCannel(MessageDialog alert) {return true;}
				});
			}else 	if(viewId == R.id.show_healthytime2){
				// Same flow as the previous notice, with the one-hour sample text.
				DebugAlertDialog.this.dismiss();
				MessageDialog.show("游戏温馨提示", "根据健康系统限制，由于你是未成年玩家，非节假日仅能游戏1.5小时。你今天已经进行游戏1小时，请注意休息", "退出游戏", null, new DialogListener() {
					@Override
					public Boolean onOk(MessageDialog alert) {return true;}
					@Override
					public Boolean onCannel(MessageDialog alert) {return true;}
				});
			}else 	if(viewId == R.id.show_healthytime3){
				// Same flow again, with the limit-reached sample text.
				DebugAlertDialog.this.dismiss();
				MessageDialog.show("游戏温馨提示", "根据健康系统限制，由于你是未成年玩家，非节假日仅能游戏1.5小时。你今天已经进行游戏1.5小时，不能继续游戏，请注意休息", "退出游戏", null, new DialogListener() {
					@Override
					public Boolean onOk(MessageDialog alert) {return true;}
					@Override
					public Boolean onCannel(MessageDialog alert) {return true;}
				});
			}else if (viewId == R.id.adParam) {
				DebugTools.showAdParamList();
			}else if (viewId == R.id.sdklist) {
				DebugTools.showSdkList();
			}else if (viewId == R.id.paycodes) {
				DebugTools.showPayCodeList();
			}else if (viewId == R.id.cheakAdPos) {
				DebugTools.showAdPointList();
			}else if (viewId == R.id.dialogclose) {
				// Closes only this panel and leaves both float views as they are.
				DebugAlertDialog.this.dismiss();
			}else if (viewId == R.id.dialogclosebtu) {
				// Hides whichever float view is visible and dismisses the panel; if neither is
				// visible, the panel stays open.
				if(KengSDK.floatview1.getVisibility() == View.VISIBLE){
					KengSDK.floatview1.setVisibility(View.GONE);
					DebugAlertDialog.this.dismiss();
				}
				if(KengSDK.floatview2.getVisibility() == View.VISIBLE){
					KengSDK.floatview2.setVisibility(View.GONE);
					DebugAlertDialog.this.dismiss();
				}
			}else if(viewId == R.id.pay_btn){
				DialogHelper.getInstance().showEditDialog("真实支付", "输入计费点", "支付", "取消", new SureListener() {
					@Override
					public void onSure(AlertDialog pDialog) {
						try {
							// The parse happens first inside this log call, so a non-numeric entry
							// throws here, pay is never reached, and the toast reports the input.
							KengLog.warring("支付ID："+pDialog.getEditMsg()+" int="+Integer.valueOf(pDialog.getEditMsg()));
							KengSDK.getInstance().pay(Integer.valueOf(pDialog.getEditMsg()));
						} catch (NumberFormatException e) {
							AppContext.showLongToast("计费点输入错误："+pDialog.getEditMsg());
						}
					}
					@Override
					public void onChannel() {

					}
				});
			}else if (viewId == R.id.initad) {
				DialogHelper.getInstance().showDialog("当前渠道" , AppContext.getChannel());
			}else if (viewId == R.id.showinter) {
				DialogHelper.getInstance().showEditDialog("展示插屏" , "输入广告标示", "展示", "取消", new SureListener() {
					@Override
					public void onSure(AlertDialog pDialog) {
						// The entered name maps to an interstitial class name through the config;
						// showZAd then handles the unmapped (null), uncreated, unloaded and loaded
						// cases.
						String pClass = AdManager.getInstance().config.getAdClassName(pDialog.getEditMsg());
						showZAd(pClass,pDialog.getEditMsg(),"插屏");
					}

					@Override
					public void onChannel() {

					}
				});

			}else if (viewId == R.id.shoevideo) {
				DialogHelper.getInstance().showEditDialog("展示视频" , "输入广告标示", "展示", "取消", new SureListener() {
					@Override
					public void onSure(AlertDialog pDialog) {
						// Same flow as the interstitial button, using the video class mapping.
						String pClass = AdManager.getInstance().config.getVideoClassName(pDialog.getEditMsg());
						showZAd(pClass,pDialog.getEditMsg(),"视频");
					}

					@Override
					public void onChannel() {

					}
				});

			}else if (viewId == R.id.shoebanner) {
				DialogHelper.getInstance().showEditDialog("展示横幅" , "输入广告标示", "展示", "取消", new SureListener() {
					@Override
					public void onSure(AlertDialog pDialog) {
						// Same flow using the banner mapping; a closeable banner is refused while
						// another is recorded as showing.
						String pClass = AdManager.getInstance().config.getBannerClassName(pDialog.getEditMsg());
						showZAd(pClass,pDialog.getEditMsg(),"横幅");
					}

					@Override
					public void onChannel() {

					}
				});

			}else if (viewId == R.id.closebanner) {
				KengSDK.getInstance().closeBanner();
			}else if (viewId == R.id.shownative) {
				NativeAdManager.showBigBannerAd();
			}else if (viewId == R.id.closenative) {
				NativeAdManager.closeBigBannerAd();
			}else if (viewId == R.id.shenhe) {
				DialogHelper.getInstance().showDialog("审核状态" , KengSDK.getInstance().isInReview()?"审核中":"非审核");
			}else if (viewId == R.id.servertime) {
				// The result arrives asynchronously: success shows the raw JSON and failure shows
				// the error text.
				AppContext.getServerTime(new JsonCallback() {
					@Override
					public void onSuccess(JSONObject data) {
						DialogHelper.getInstance().showDialog("服务器时间" , data.toString());
					}

					@Override
					public void onError(String err) {
						DialogHelper.getInstance().showDialog("服务器时间" , "发生错误："+err);
					}
				});

			}else if (viewId == R.id.showexchangecode) {
				// Each outcome of the exchange-code flow, whether success, error code or cancel,
				// is reported only as a toast.
				KengSDK.getInstance().showExchangeCode(new SdkCallback() {
					@Override
					public void onSuccess(JSONObject data) {
						AppContext.showLongToast("兑换成功："+data.toString());
					}

					@Override
					public void onError(int errorCode, String msg) {
						AppContext.showLongToast("兑换错误："+errorCode+","+msg);

					}

					@Override
					public void onChannel() {
						AppContext.showLongToast("兑换取消");
					}
				});

			}
		}
	};


	

	/**
	 * Calls the superclass builder first so currentView exists, then attaches the shared listener
	 * to each button; any id missing from the layout makes findViewById return null and this
	 * method throw. Returns this for chaining.
	 */
	@Override
	public AlertDialog builder(int resID)
	{
		super.builder(resID);

		((Button) currentView.findViewById(R.id.comment_log)).setOnClickListener(listener);
		Button GetAppidView = (Button) currentView.findViewById(R.id.get_appid);
		GetAppidView.setOnClickListener(listener);
		Button authbtu = (Button) currentView.findViewById(R.id.show_auth);
		authbtu.setOnClickListener(listener);
		((Button) currentView.findViewById(R.id.show_healthytime1)).setOnClickListener(listener);
		((Button) currentView.findViewById(R.id.show_healthytime2)).setOnClickListener(listener);
		((Button) currentView.findViewById(R.id.show_healthytime3)).setOnClickListener(listener);
		Button btnpay = (Button) currentView.findViewById(R.id.pay_btn);
		btnpay.setOnClickListener(listener);
		Button btnTest = (Button) currentView.findViewById(R.id.pay_btntest);
		btnTest.setOnClickListener(listener);
		Button btnfloatview = (Button) currentView.findViewById(R.id.change_float);
		btnfloatview.setOnClickListener(listener);

		Button btninitad = (Button) currentView.findViewById(R.id.initad);
		btninitad.setOnClickListener(listener);
		Button btnshowinter = (Button) currentView.findViewById(R.id.showinter);
		btnshowinter.setOnClickListener(listener);
		Button btnshoevideo = (Button) currentView.findViewById(R.id.shoevideo);
		btnshoevideo.setOnClickListener(listener);
		Button btnshoebanner = (Button) currentView.findViewById(R.id.shoebanner);
		btnshoebanner.setOnClickListener(listener);
		Button btnclose = (Button) currentView.findViewById(R.id.closebanner);
		btnclose.setOnClickListener(listener);
		Button btnnative = (Button) currentView.findViewById(R.id.shownative);
		btnnative.setOnClickListener(listener);
		Button btnclosenative = (Button) currentView.findViewById(R.id.closenative);
		btnclosenative.setOnClickListener(listener);

		Button btnshenhe = (Button) currentView.findViewById(R.id.shenhe);
		btnshenhe.setOnClickListener(listener);
		Button btnservertime = (Button) currentView.findViewById(R.id.servertime);
		btnservertime.setOnClickListener(listener);
		Button btnshowexchangecode = (Button) currentView.findViewById(R.id.showexchangecode);
		btnshowexchangecode.setOnClickListener(listener);
		Button btncheakAdPos = (Button) currentView.findViewById(R.id.cheakAdPos);
		btncheakAdPos.setOnClickListener(listener);
		Button btnpaycodes = (Button) currentView.findViewById(R.id.paycodes);
		btnpaycodes.setOnClickListener(listener);
		Button btnsdklist = (Button) currentView.findViewById(R.id.sdklist);
		btnsdklist.setOnClickListener(listener);
		Button btnadParam = (Button) currentView.findViewById(R.id.adParam);
		btnadParam.setOnClickListener(listener);
		Button btnsdkVersion = (Button) currentView.findViewById(R.id.sdkVersion);
		btnsdkVersion.setOnClickListener(listener);
		Button btnpay_moni = (Button) currentView.findViewById(R.id.pay_moni);
		btnpay_moni.setOnClickListener(listener);
		Button btndialogclose = (Button) currentView.findViewById(R.id.dialogclose);
		btndialogclose.setOnClickListener(listener);
		Button btndialogclosebtu = (Button) currentView.findViewById(R.id.dialogclosebtu);
		btndialogclosebtu.setOnClickListener(listener);


		return this;
	}

	// 设置滚动区域的高度
	public AlertDialog setScrollViewHeight(int height)
	{
		// Reassigning the modified params makes the ScrollView lay out again; height is in pixels,
		// and layout-param constants such as -2 (wrap content) pass through unchanged.
		ScrollView view=(ScrollView) currentView.findViewById(R.id.scrollView);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height=height;
		view.setLayoutParams(params);
		return this;
	}

	/**
	 * Returns the requested height stored in the layout params, which may be a negative
	 * match-parent or wrap-content constant, not the measured height.
	 */
	public int getScrollViewHeight()
	{
		ScrollView view=(ScrollView) currentView.findViewById(R.id.scrollView);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		return params.height;
	}

	/**
	 * Resolves the ad object from its class name and shows it if loaded; otherwise it shows a
	 * failure dialog naming the ad name and typeDesc. A CloseableAd is treated as a banner, so at
	 * most one can be recorded in currentBannerAd at a time.
	 */
	private AdBase showZAd(String pClass, String adPlatfrom, String typeDesc){
		if (pClass != null) {
			AdUnit zAd = (AdUnit) sdk.ads.AdManager.getZAdFormClass(pClass);
			if (zAd != null  && zAd.isLoaded()) {
				if (zAd instanceof CloseableAd) {
					if (AdManager.getInstance().currentBannerAd != null) {
						DialogHelper.getInstance().showDialog("弹出横幅失败", "原因：已有横幅在展示状态中，需要关闭横幅后才能展示第二次。");
					} else {
						// Recorded before showing so that a later call with any closeable ad is
						// refused while this one is set.
						AdManager.getInstance().currentBannerAd = (CloseableAd) zAd;
						zAd.onShow();
					}
				} else {
					zAd.onShow();
				}
			} else {
				if (zAd == null) {
					DialogHelper.getInstance().showDialog("弹出"+typeDesc+"失败", "原因："+adPlatfrom+"没有初始化成功"+typeDesc+"实例("+pClass+")。");
				} else {
					// An ad that exists but is not loaded gets a new load request; the user has to
					// press the button again once loading completes.
					zAd.onLoad();
					DialogHelper.getInstance().showDialog("弹出"+typeDesc+"失败", "原因："+adPlatfrom+"没有成功加载"+typeDesc+"广告，已重新进行加载操作。");
				}
			}
		} else {
			DialogHelper.getInstance().showDialog("弹出"+typeDesc+"失败", "原因："+adPlatfrom+"没有"+typeDesc+"映射配置信息。");
		}
		return null;
	}

	/**
	 * Logs and returns the static flag; it is false until the test-payment button has been pressed
	 * an odd number of times in this process.
	 */
	public static Boolean getIsTestPay(){
		KengLog.log("测试面板输出当前是否为测试支付（测试支付会修改支付金额为0.01）："+isTestPlay);
		return isTestPlay;
	}
	
}
