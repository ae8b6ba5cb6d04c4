/*
 * Abstract payment handler: onInit takes a query listener, pay an integer code.
 */
package sdk.ad;

import sdk.callback.PayQueryListener;

public abstract class PayHandler extends AdBase{
	
	public abstract void onInit(PayQueryListener callListener);

	public abstract void pay(int payCode);
	
}
