/*
 * Query and payment results carry success and id; errors carry code, message.
 */
package sdk.callback;

/**
 * 支付回调
 */
public interface PayQueryListener {
	public void onPostQuery(Boolean isSuccess, int id);

	public void onPostPay(Boolean isSuccess, int id);

	public void onPostError(int code, String msg);
}
