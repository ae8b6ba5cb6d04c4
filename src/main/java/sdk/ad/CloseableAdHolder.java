/*
 * Re-declares CloseableAd's onInit as abstract, so subclasses must still supply the AdListener
 * setup.
 */
package sdk.ad;

import sdk.callback.AdListener;

public abstract class CloseableAdHolder extends CloseableAd {

	@Override
	public abstract void onInit(AdListener listener);

}
