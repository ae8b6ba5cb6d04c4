/*
 * Same shape as SdkInitHandler, one abstract onInit taking a SimpleCallback; SdkAdapter builds on
 * this one.
 */
package sdk.ad;

import sdk.callback.SimpleCallback;

/**
 * 初始化接口 <br/>
 * 将SDK的初始化回调抽离出来进行处理
 * 
 *
 */
public abstract class SdkInitListener {
	public abstract void onInit(SimpleCallback callListener);
}
