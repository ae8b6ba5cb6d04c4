/*
 * Abstract hook whose onInit receives a SimpleCallback to report back through.
 */
package sdk.ad;

import sdk.callback.SimpleCallback;

/**
 * 用于SDK初始化时调用 <br/>
 * 提供了回调接口
 * 
 *
 */
public abstract class SdkInitHandler {
	public abstract void onInit(SimpleCallback callListener);
}
