/*
 * Sets up payment: initAppliction starts PayManager and creates the single PayHandler, whose
 * constructor reads the pay config file and runs the init class mapped to each listed pay
 * platform. init later passes the configured platform names to PayManager, and pay hands a code to
 * the default pay channel.
 */
package app.pay;

import sdk.util.KengLog;
import sdk.ads.PayManager;
import sdk.ads.ActivityInitializer;
import app.addiction.Addiction;
import sdk.config.PayConfig;
import sdk.config.PayCodeConfig;

public class PayHandler {
	private static PayHandler mPayHandler;

	public PayConfig config;
	public PayCodeConfig payCodes;

	public static PayHandler getInstance() {
		return mPayHandler;
	}

	public static void initAppliction() {
		PayManager.init();

		if (mPayHandler == null) {
			mPayHandler = new PayHandler();
		}
	}

	public PayHandler() {
		config = new PayConfig("kengpaysdkv2.config");
		payCodes = new PayCodeConfig();
		onInitAllPay();
	}

	private void onInitAllPay() {
		String[] arr = config.getInitPayformName();

		if (arr == null) {
			KengLog.warring("读取支付映射配置表失败，配置表为空");
			return;
		}

		for (String pName : arr) {
			String pClass = config.getInitClassName(pName);
			if (pClass != null) {
				ActivityInitializer.initApplictionInitClass(pClass);
			}
		}
	}

	public void init() {
		PayManager.initPay(config.getSDKPlatformNames());
	}

	public void pay(int payCode) {
		if (PayManager.getDefaultPay() == null) {
			DialogHelper.getInstance().showDialog("温馨提醒", "该游戏的支付通道已关闭或不可用。");
			return;
		} else {
			// A code that fails the purchase limit check is dropped here with no message.
			if(Addiction.cheakCanBuy(payCode)){// 计费限制
				PayManager.getDefaultPay().pay(payCode);
			}
		}
	}
}
