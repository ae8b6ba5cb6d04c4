/*
 * Runs the startup gate before the game. onCreate initializes the app context and, unless the
 * metadata says a third party does it, the pay handler. It then fetches server time asynchronously
 * and builds the PermissionHelper. A successful time fetch leads to authenticate(); a failure
 * shows a dialog whose OK button repeats the fetch. authenticate() goes straight to
 * GameStartActivity for an authenticated user who may play. Otherwise the privacy agreement is
 * shown, unless it was already accepted or the third-party login view is configured. Accepting
 * requests permissions, and the helper's completion listener then calls openAuthentication(true).
 */
package rentebex.activitys;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import sdk.callback.LoginListener;
import sdk.callback.SimpleCallback;
import sdk.callback.DialogListener;
import app.dialog.AuthDialog;
import app.dialog.WebDialog;
import app.dialog.MessageDialog;
import sdk.util.AppContext;
import sdk.util.KengLog;
import sdk.util.SharedData;
import app.pay.PermissionHelper;
import app.pay.PermissionItem;
import sdk.ads.ActivityInitializer;
import app.addiction.Addiction;

import java.util.ArrayList;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;

public class AuthenticationActivity extends KengBaseActivity {

	/**
	 * The only route from the permission requests to openAuthentication(true) is the listener
	 * registered on this helper, so the two permission callbacks at the end of the class must keep
	 * forwarding to it.
	 */
	PermissionHelper myPermission;;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rentebex_authentication);
		
		AppContext.init(this);
		
		//未由第三方初始化支付核心时，初始化支付模块
		if (AppContext.getMetaDataKey("KENGSDK_INIT_PAY_CORE", "unuse").equals("use")) {
			
		}
		else {
			// The default "unuse" means the pay core is initialized here whenever the metadata key
			// is missing or holds any value other than "use".
			KengSDK.getInstance().payHandler.init();
		}
		
		//联网获取服务器时间
		resetGameTime();
		
		//申请权限
		
		ArrayList<PermissionItem> per = new ArrayList<PermissionItem>();
		// Each item holds a display label, the manifest permission, the explanation shown to the
		// user and a number; the two items use 101 and 100.
		per.add(new PermissionItem("电话", 
				Manifest.permission.READ_PHONE_STATE, 
				"为保障您正常使用云朵游戏的服务，确保游戏服务功能的正常运行，优化游戏产品体验，保障您的账号安全，我们会收集您的设备信息、网络身份识别信息和网络环境信息，包括设备ID、设备类型和版本、系统版本、IP地址、MAC地址、应用ID、网络类型等信息。",
				101));
		
		per.add(new PermissionItem("存储空间", 
				Manifest.permission.WRITE_EXTERNAL_STORAGE, 
				"为保障您正常使用云朵游戏的服务，确保游戏服务功能的正常运行，我们需要您允许我们读写你的存储卡，以方便我们临时保存一些用户临时存档数据、以及游戏的扩展内容。",
				100));
		
		
		myPermission = new PermissionHelper(this, per);
		myPermission.allowNotApplyPermission = true;
		myPermission.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
			
			@Override
			public void onAfterApplyAllPermission() {
				KengLog.log("权限应用");
				openAuthentication(true);
			}
		});
		
	}
	
	
	//联网获取服务器时间
	private void resetGameTime()
	{
		Addiction.resetGameTime(false, new SimpleCallback()
		{
			@Override
			public void onSuccess() 
			{
				authenticate();
			}

			@Override
			public void onError(int errorCode, String msg) 
			{
				MessageDialog.show("网络异常", "云朵游戏需要您允许访问互联网才能正常使用服务，如果您已允许互联网访问，请检查网络环境是否异常。", "确定", null, new DialogListener()
				{
					@Override
					public Boolean onOk(MessageDialog alert) 
					{
						// OK restarts the whole request, so every failure shows a new dialog and
						// the retries continue until a fetch succeeds.
						resetGameTime();
						return true;
					}

					@Override
					public Boolean onCannel(MessageDialog alert) 
					{
						return true;
					}
					
				});
			}
			
		});
	}
	
	protected void authenticate()
	{
		if (Addiction.isAuthenticate()) {
			// An authenticated user who is under 18 and for whom cheakCanPlay() is false matches
			// no branch, so the activity simply stays open.
			if (Addiction.getAuthenticationAge() >= 18 || Addiction.cheakCanPlay()) {
				if (AppContext.getMetaDataKey("USE_THIRD_PARTY_LOGIN", "unuse").equals("use")) {
					SharedData.updateKey("isNeedKengSdkLogin", 1);
				}
				
				AppContext.runActivity("rentebex.activitys.GameStartActivity");
				this.finish();
			}
		} else {
		
			//隐私协议，用户协议
			if (Addiction.isAgreeToPrivacyAgreement()) {
					openAuthentication(true);
			}else if(AppContext.getMetaDataKey("USE_THIRD_PARTY_LOGINVIEW")!=null && AppContext.getMetaDataKey("USE_THIRD_PARTY_LOGINVIEW").equals("showlogin")){
				openAuthentication(true);
			}
			else {
			
				WebDialog.show("file:///android_asset/sxk_private.html", "【云朵游戏】隐私协议", "同意", "不同意", new DialogListener()
						{
		
							@Override
							public Boolean onOk(MessageDialog alert) 
							{
								// The authentication dialog is not opened here; it opens from the
								// permission listener once the helper finishes.
								myPermission.applyPermissions();
								Addiction.agreeToPrivacyAgreement();
								return true;
							}
				
							@Override
							public Boolean onCannel(MessageDialog alert) 
							{
								// Declining only shows the reminder message from
								// openAuthentication(false).
								openAuthentication(false);
								return false;
							}
				
						});
		
			}
		}
	}
	
	/**
	 * If agreed is false, only a notice is shown. If it is true, the method jumps directly to
	 * GameStartActivity when KENGSDK_INIT_PAY_CORE is "use". Otherwise it shows an AuthDialog
	 * whose guest and authentication callbacks both start that activity and finish this one.
	 */
	private void openAuthentication(Boolean agreed)
	{
		if (!agreed) {
			MessageDialog.show("温馨提示","请详细阅读并同意用户协议和隐私协议，才能开始游戏哟。");
		}else {
			//第三方使用统一 登录,实名弹窗 以第三方为主。
			if (AppContext.getMetaDataKey("KENGSDK_INIT_PAY_CORE", "unuse").equals("use")) {
				AppContext.runActivity("rentebex.activitys.GameStartActivity");
				this.finish();
			}
			else {
			
				AuthDialog auth = new AuthDialog(new LoginListener()
						{
		
							@Override
							public void onGuest() 
							{
								AppContext.runActivity("rentebex.activitys.GameStartActivity");
								AuthenticationActivity.this.finish();
							}
				
							@Override
							public void onAuthentication() 
							{
								AppContext.runActivity("rentebex.activitys.GameStartActivity");
								AuthenticationActivity.this.finish();
							}
							
						});
		
				// On this branch agreed is always true.
				auth.setSelectUserProtocol(agreed);
			}
			// This runs after either agreed sub-branch, including the one that has already called
			// finish().
			ActivityInitializer.initAddictionApplictionInit(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		myPermission.onActivityResult(requestCode, resultCode, data);
	};
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		myPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	
	
}
