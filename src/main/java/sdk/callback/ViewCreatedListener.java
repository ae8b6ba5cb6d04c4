/*
 * Single method taking the created View, so lambdas and anonymous classes fit.
 */
package sdk.callback;

import android.view.View;

/**
 * 信息流广告视图创建回调
 */
public interface ViewCreatedListener {
	public void onViewCreated(View view);
}
