/*
 * Reads notch presence and safe insets through the platform display-cutout API of an activity's
 * window, and in init lets the window lay out into the short-edge cutout area.
 */
package sdk.notch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public class DisplayCutoutNotch implements NotchScreen
{
    private View _view;
    private Context _context;

    @Override
    public boolean isNotch() {
        boolean ret = false;
        // _view is set only by init on API 28 or later, so earlier devices or an uninitialized
        // object report no notch; a cutout with no bounding rects also counts as none.
        if(_view!=null&&_view.getRootWindowInsets().getDisplayCutout()!=null)
        {
            List<Rect> rects = _view.getRootWindowInsets().getDisplayCutout().getBoundingRects();
            if (rects == null || rects.size() == 0) {
                ret =  false;
            } else {
                ret = true;
            }
        }
        return ret;
    }
    @Override
    public void init(Context context) {
        // The cutout API and layoutInDisplayCutoutMode exist from API 28, so below that nothing is
        // stored and every query returns false or 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            _context = context;

            // The context must be an Activity; its decor view gives access to the root window
            // insets.
            _view = ((Activity) context).getWindow().getDecorView();

            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();

            //边框延伸到刘海安全区域
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    @Override
    public int getLeftWidth() {
        return _view == null ? 0 : _view.getRootWindowInsets().getDisplayCutout().getSafeInsetLeft();
    }

    @Override
    public int getRightWidth() {
        return _view == null ? 0 : _view.getRootWindowInsets().getDisplayCutout().getSafeInsetRight();
    }

    @Override
    public int getTopHeight() {
        return _view == null ? 0 : _view.getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
    }

    @Override
    public int getBottomHeight() {
        return _view == null ? 0 : _view.getRootWindowInsets().getDisplayCutout().getSafeInsetBottom();
    }


}
