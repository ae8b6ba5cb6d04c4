/*
 * Detects a notch through a system property and sizes it from framework dimension resources; only
 * the left width and top height are measured, while right and bottom are always 0.
 */
package sdk.notch;

import android.content.Context;

import java.lang.reflect.Method;

public class MiuiNotch implements NotchScreen
{
    private Context _context;

    @Override
    public int getBottomHeight() {
        return 0;
    }

    @Override
    public boolean isNotch() {
        int result = 0;
        try {
            // SystemProperties is a hidden platform class reached by reflection; getInt is static,
            // so the receiver passed to invoke is ignored, and any failure leaves result at 0,
            // meaning no notch.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("getInt", String.class, int.class);
            result = (Integer) method.invoke(clazz, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result == 1;
    }

    @Override
    public void init(Context context) {
        _context = context;
    }

    @Override
    public int getLeftWidth() {
        //获取刘海的宽度
        int width = 0;
        // getIdentifier returns 0 when the resource is missing, giving width 0; init must have run
        // first or _context is null.
        int resourceId = _context.getResources().getIdentifier("notch_width", "dimen", "android");
        if (resourceId > 0) {
            width = _context.getResources().getDimensionPixelSize(resourceId);
        }
        return width;
    }

    @Override
    public int getRightWidth() {
        return 0;
    }


    @Override
    public int getTopHeight() {
        //获取刘海的高度
        int height = 0;
        int resourceId = _context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            height = _context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

}
