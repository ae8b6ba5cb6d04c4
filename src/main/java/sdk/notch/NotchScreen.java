/*
 * Per-device strategy for detecting a screen notch and measuring its inset on each edge in pixels;
 * init must precede queries.
 */
package sdk.notch;

import android.content.Context;

public interface NotchScreen
{
    /**
     * 返回是否存在刘海屏
     */
    boolean isNotch();


    void init(Context activity);

    /**
     * 获取刘海屏左边宽度
     */
    int getLeftWidth();

    /**
     * 获取刘海屏右边宽度
     */
    int getRightWidth();

    /**
     * 获取刘海屏顶边高度
     */
    int getTopHeight();
    /**
     * 获取刘海屏底边高度
     */
    int getBottomHeight();
}
