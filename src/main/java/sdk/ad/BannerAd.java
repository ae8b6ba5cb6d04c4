/*
 * Banner ad contract: load with a ViewCreatedListener, expose the view through getView, and tear
 * down through destory.
 */
package sdk.ad;

import android.view.View;

import sdk.callback.ViewCreatedListener;

public abstract class BannerAd extends AdBase {
	
	public abstract void load(ViewCreatedListener callListener) ;
	
	public abstract void destory();
	
	public abstract View getView();

}
