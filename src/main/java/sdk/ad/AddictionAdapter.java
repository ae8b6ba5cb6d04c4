/*
 * SdkAdapter subclass adding an Activity-level init hook that does nothing by default.
 */
package sdk.ad;

import android.app.Activity;

public abstract class AddictionAdapter extends SdkAdapter {
	public void onAddictionApplictionInit(Activity context) {
		
	}
}
