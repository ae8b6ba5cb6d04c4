/*
 * Abstract base for ads that load and show only when called, with isLoaded exposing the state
 * between those two steps.
 */
package sdk.ad;

/**
 * 需要手动调用加载的广告
 * 
 *
 */
public abstract class AdUnit extends AdBase {
	public abstract Boolean isLoaded() ;
	/**
	 * 加载广告
	 */
	public abstract void onLoad() ;
	/**
	 * 显示广告
	 */
	public abstract void onShow() ;
}
