/*
 * Manually loaded and shown ad that must first be initialised with an AdListener.
 */
package sdk.ad;

import sdk.callback.AdListener;

/**
 * 需要初始化，并手动调用加载的广告
 * 
 *
 */
public abstract class InitAdUnit extends AdUnit {
	public abstract void onInit(AdListener callListener) ;
}
