/*
 * Connects the Xiaomi game-center SDK's login, payment and exit flows to PlatformCallback. onInit
 * records user agreement, then starts a login after two seconds. pay looks up the product alias
 * for a purchase index and starts a payment with a new order id. If the user is not yet logged in,
 * pay instead sets isPay and logs in, and a successful login calls pay again with the stored
 * index. Payment results reach the global pay listener through postRuntime. Of the lifecycle
 * hooks, only onDestroy does anything.
 */
package lib.core.libpaymi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import sdk.callback.PayQueryListener;
import sdk.ad.PlatformCallback;
import sdk.util.AppContext;
import sdk.util.KengLog;
import app.product.JsonWrapper;
import app.pay.PayHandler;
import app.pay.OrderManager;
import sdk.activity.ActivityLifeCycle;
import app.addiction.Addiction;

import rentebex.core.KengSDKEvents;

//小米支付
public class MiPay extends PlatformCallback implements ActivityLifeCycle {
	private PayQueryListener _listener;
	/**
	 * Becomes true only on login result code 0; pay checks it before charging.
	 */
	private Boolean isLogin=false;
	/**
	 * Marks a payment waiting for login; it is cleared before the replay so the replayed pay goes
	 * ahead.
	 */
	private Boolean isPay=false;
	/**
	 * The index from the latest pay call, used by the replay and by postRuntime; a second pay
	 * before a result arrives overwrites it.
	 */
	private int mGoodsId;
	@Override
	public void onInit(PayQueryListener liListener) {
		_listener=liListener;
		isLogin=false;
		isPay=false;
        MiCommplatform.getInstance().onUserAgreed((Activity)AppContext.getContext(), true);
        // The no-argument Handler binds to the calling thread's Looper, so onInit must run on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                onLogin();
            }
        }, 2000);
	}

	/**
     * [onOpenMoreGame 更多游戏]
     */
	@Override
	public Boolean onOpenMoreGame() {
		return false;
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onDestroy() {
		// Tells the SDK that the main activity is being destroyed.
		MiCommplatform.getInstance().onMainActivityDestory();
	}

	@Override
	public void onPause() {

		
	}

	@Override
	public void onResume() {
		
	}


	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {

		
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		
    }

	@Override
	public void onRestart() {

		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void pay(int index) {
		mGoodsId=index;
		KengLog.log("小米开始支付");
		// The purchase is deferred: the login success branch calls pay(mGoodsId) again.
		if (!isLogin){
            isPay=true;
            this.onLogin();
        }else {
			// If the lookup fails, the error is only logged and no pay result is posted.
			JsonWrapper payCode= PayHandler.getInstance().payCodes.getObjectPayCode("Mi",index);
			//判定购买点信息是否正常
			if (payCode==null){
				KengLog.error("计费点信息获取失败，暂无法支付！");
			}else {
				// The alias field of the pay code is used as the product code.
				String payId=payCode.getValue("alias");
				if(payId==null){
					System.out.print("支付ID不存在");//payId不存在
				}else{
					MiBuyInfo miBuyInfo=new MiBuyInfo();
					// Each attempt gets a new order id and buys exactly one unit.
					miBuyInfo.setCpOrderId(OrderManager.getOrderID());
					miBuyInfo.setProductCode(payId);
					miBuyInfo.setCount(1);
					MiCommplatform.getInstance().miUniPay((Activity)AppContext.getContext(), miBuyInfo, new OnPayProcessListener(){
				    	@Override
				    	public void finishPayProcess(int code) {
				            switch (code) {
				            case 0:
				            	KengLog.log("小米支付--购买成功 ,请处理发货");
				            	postRuntime(true);
				                break;
				            case -18004:
				            	KengLog.log("小米支付--取消购买");
				            	postRuntime(false);
				                break;
				            // Posts no result, so the caller hears nothing for this attempt.
				            case -18006:
				            	KengLog.log("小米支付--操作正在执行");
				                break;
				            case -18003:
				            	KengLog.log("小米支付--购买失败");
				            	postRuntime(false);
				                break;
				            // Codes not listed are handled the same way as the -18003 failure.
				            default:
				            	KengLog.log("小米支付--购买失败");
				            	postRuntime(false);
				                break;
				            }

				        }

				    });
				}
			}
		}
	}

	/**
	 * Sends the result to the global pay listener. On failure it sends two calls: pay(3) cancelled
	 * gives onPostPay(false, 3), then onPostError(404, "...当前计费点：3").
	 */
	public void postRuntime(Boolean isSuccess){
		KengLog.log("小米支付道具发放，支付是否成功："+isSuccess+"，当前支付id："+mGoodsId);
		if(isSuccess){
			KengSDKEvents._getPayListener().onPostPay(true,mGoodsId);
		}else{
			KengSDKEvents._getPayListener().onPostPay(false,mGoodsId);
			KengSDKEvents._getPayListener().onPostError(404,"支付失败，当前计费点："+mGoodsId);
		}
	}

	@Override
	public Boolean onExit() {
		//退出游戏
		MiCommplatform.getInstance().miAppExit((Activity)AppContext.getContext(), new OnExitListner(){

			@Override
			public void onExit(int code) {
				// Closes the app whatever exit code the SDK returns.
				AppContext.close();
				
			}});
		// Returns true at once, before the exit callback has run.
		return true;
	}
	@Override
	public Boolean onLogin() {
		KengLog.log("小米支付开始登陆");
		try {
            // Login runs asynchronously; its result arrives in finishLoginProcess.
            MiCommplatform.getInstance().miLogin((Activity)AppContext.getContext(), new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                    switch (code) {
                        case 0:
                            KengLog.log("小米登录成功 ");
                            Addiction.authenticate(18, null, null);
                            accountInfo.getUid();//获取用户的登陆后的 UID（即用户唯一标识）
                            isLogin=true;
                            // Replays the deferred purchase with the index saved in mGoodsId.
                            if(isPay){
                                isPay=false;
                                pay(mGoodsId);
                            }
                            break;
                        // Non-success codes leave isPay set, so any later successful login still
                        // runs the waiting payment.
                        case -12:
                            KengLog.log("小米取消登陆："+code);
                            break;
                        case -102:
                            KengLog.log("小米登陆失败："+code);
                            break;
                        case -18006:
                            KengLog.log("小米正在登陆："+code);
                            break;
                        default:
                            KengLog.log("小米登陆失败："+code);
                            break;
                    }
                }
            });
        }catch (Exception e){
		    KengLog.log("小米支付SDK出现异常："+e.getMessage());
		    e.printStackTrace();
        }
		return true;
	}
}
