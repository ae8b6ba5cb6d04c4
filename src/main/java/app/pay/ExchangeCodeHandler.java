/*
 * Redeems a gift code: showExchangeCode opens an input dialog, sends the typed code through
 * exchage to the redemption endpoint, and passes success to the caller's SdkCallback or shows a
 * failure dialog. The single instance exists only after initAppliction; getInstance returns null
 * before then.
 */
package app.pay;

import sdk.callback.SdkCallback;
import sdk.callback.JsonCallback;
import sdk.callback.DialogListener;
import app.dialog.MessageDialog;
import app.dialog.InputDialog;
import sdk.util.KengLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.baseframe.kengsdk.R;

public class ExchangeCodeHandler {
	private static ExchangeCodeHandler mExchangeCodeHandler;

	public static ExchangeCodeHandler getInstance() {
		return mExchangeCodeHandler;
	}

	public static void initAppliction() {
		if (mExchangeCodeHandler == null) {
			mExchangeCodeHandler = new ExchangeCodeHandler();
		}
	}

	public void showExchangeCode(final SdkCallback listener) {
		InputDialog.show("礼包兑换", "在此输入兑换码", "确定", "取消", new DialogListener() {
			@Override
			public Boolean onOk(MessageDialog alert) {
				// The loading dialog covers the request and is dismissed on every outcome below.
				final MessageDialog loading = MessageDialog.show("兑换", "兑换中...", null);

				String inputCode = alert.findEditTextById(
						R.id.edit).getEditableText()
						.toString();
				exchage(inputCode, new JsonCallback() {

					@Override
					public void onSuccess(JSONObject data) {
						loading.dismiss();
						try {
							int code = data.getInt("code");
							// Only code 0 dismisses the input dialog here and hands the full reply
							// to the caller; other codes show the server's message.
							if (code == 0) {
								KengLog.log("输出当前兑换码数据格式："+data);
								listener.onSuccess(data);
								alert.dismiss();
							} else {
								MessageDialog.show("兑换失败",
										data.getString("message"));
							}
						} catch (JSONException e) {
							MessageDialog.show("兑换失败", "请检查网络或兑换码，无法进行兑换");
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String err) {
						// The error text, including the empty-code prompt from exchage, is not
						// shown; a generic message appears instead.
						MessageDialog.show("兑换失败", "请检查网络或兑换码，无法进行兑换");
						loading.dismiss();
					}

				});

				return false;
			}

			@Override
			public Boolean onCannel(MessageDialog alert) {
				listener.onChannel();
				return true;
			}
		});
	}

	/**
	 * 兑换接口
	 * 
	 * @param code
	 *            兑换码
	 * @param listener
	 *            兑换结果回调
	 */
	public void exchage(String code, JsonCallback listener) {
		// A null or empty code fails at once through onError and no request is sent.
		if (code == null || code.length() == 0) {
			listener.onError("请填写兑换码");
			return;
		}
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("redemption", "true");
		maps.put("code", code);

		HttpApi.post("kengsdk/api/getRedemptionCodeProduct", maps, listener);
	}
}
