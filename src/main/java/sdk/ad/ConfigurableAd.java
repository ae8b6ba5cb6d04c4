/*
 * Ad base whose only added step is initialisation with an AdListener.
 */
package sdk.ad;

import sdk.callback.AdListener;

/**
 * 可配置的广告
 * 
 *
 */
public abstract class ConfigurableAd extends AdBase {
	public abstract void onInit(AdListener callListener) ;
}
