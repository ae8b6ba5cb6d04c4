/*
 * Subclasses override only the hooks they need; onInit here never calls its SimpleCallback, so a
 * subclass that must signal completion has to override it.
 */
package sdk.ad;

import android.app.Activity;

import sdk.callback.SimpleCallback;

/**
 * SDK初始化接口的默认空实现
 * 
 * 
 */
public class SdkAdapter extends SdkInitListener {

	@Override
	public void onInit(SimpleCallback callListener) {

	}

	public void onActivitysInit(Activity context) {
	}

}
