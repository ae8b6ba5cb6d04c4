/*
 * Manually loaded ad that also takes an AdListener at init and can be closed.
 */
package sdk.ad;

import sdk.callback.AdListener;

/**
 * 可关闭的广告
 * 
 *
 */
public abstract class CloseableAd extends AdUnit {
	public abstract void onInit(AdListener callListener) ;
	public abstract void onClose();
}
